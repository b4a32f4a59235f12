package com.netease.cloudalbum.service.backup;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls that tell the auto-backup service that its settings changed.
 */
public interface AutoBackupNotify extends IInterface {
	void notifyUpdateFolderSetting() throws RemoteException;

	void notifySwitchStartSetting() throws RemoteException;

	void notifyChangeTargetAlbum() throws RemoteException;

	void notifyUserLogin() throws RemoteException;
}
