package com.netease.cloudalbum.service.backup;

import com.netease.cloudalbum.service.PhotoAutoBackupService;

/**
 * Routes remote calls to the service: target album changes, user logins and setting changes
 * are passed on to it.
 */
public class AutoBackupNotifyBinder extends AutoBackupNotifyStub {
    private final PhotoAutoBackupService service;

    public AutoBackupNotifyBinder(PhotoAutoBackupService service) {
        this.service = service;
    }

    public void notifyUpdateFolderSetting() {
        this.service.notifyFolderSettingChanged();
    }

    public void notifySwitchStartSetting() {
        this.service.notifyAutoBackupSwitchedOn();
    }

    public void notifyChangeTargetAlbum() {
        this.service.notifyTargetAlbumChanged();
    }

    public void notifyUserLogin() {
        this.service.notifyUserLoggedIn();
    }
}
