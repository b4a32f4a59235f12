package com.netease.cloudalbum.service.backup;

import com.netease.cloudalbum.service.PhotoAutoBackupService;

/**
 * Routes remote calls to the service. A target album change pauses backup, and a user login
 * resumes it.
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
        this.service.pauseBackup();
    }

    public void notifyUserLogin() {
        this.service.resumeBackup();
    }
}
