/*
 * Sends each AutoBackupNotify call as a synchronous binder transaction with no arguments, told
 * apart only by its transaction code.
 */
package com.netease.cloudalbum.service.backup;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of AutoBackupNotify when the service's binder is in another process.
 */
class AutoBackupNotifyProxy implements AutoBackupNotify {
	private final IBinder remote;

	AutoBackupNotifyProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// All four notifications send this same token ahead of an otherwise empty parcel.
			data.writeInterfaceToken("com.netease.cloudalbum.service.autobackup.IAutoBackupNotifyService");
			remote.transact(code, data, reply, 0);
			// A failure reported by the service comes back here as a thrown exception.
			reply.readException();
		} finally {
			// Both parcels are recycled in finally, also when transact throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void notifyUpdateFolderSetting() throws RemoteException {
		call(AutoBackupNotifyStub.TRANSACTION_notifyUpdateFolderSetting);
	}

	@Override
	public void notifySwitchStartSetting() throws RemoteException {
		call(AutoBackupNotifyStub.TRANSACTION_notifySwitchStartSetting);
	}

	@Override
	public void notifyChangeTargetAlbum() throws RemoteException {
		call(AutoBackupNotifyStub.TRANSACTION_notifyChangeTargetAlbum);
	}

	@Override
	public void notifyUserLogin() throws RemoteException {
		call(AutoBackupNotifyStub.TRANSACTION_notifyUserLogin);
	}
}
