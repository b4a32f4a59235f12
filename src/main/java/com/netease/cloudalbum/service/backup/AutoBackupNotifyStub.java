/*
 * Receives remote notification calls over Android Binder and turns each transaction code into a
 * call on the AutoBackupNotify methods a subclass implements. toNotifyInterface gives callers the
 * local object when the binder lives in the same process, or otherwise an AutoBackupNotifyProxy
 * wrapping it.
 */
package com.netease.cloudalbum.service.backup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AutoBackupNotifyStub extends Binder implements
		AutoBackupNotify {

	private static final String DESCRIPTOR = "com.netease.cloudalbum.service.autobackup.IAutoBackupNotifyService";
	/**
	 * Codes 1 to 4 select the four notify methods and must match what the calling side sends.
	 */
	static final int TRANSACTION_notifyUpdateFolderSetting = 1;
	static final int TRANSACTION_notifySwitchStartSetting = 2;
	static final int TRANSACTION_notifyChangeTargetAlbum = 3;
	static final int TRANSACTION_notifyUserLogin = 4;

	public AutoBackupNotifyStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static AutoBackupNotify toNotifyInterface(IBinder obj) {
		if (obj == null) {
			return null;
		} else {
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin != null && iin instanceof AutoBackupNotify ? (AutoBackupNotify) iin
					: new AutoBackupNotifyProxy(obj);
		}
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case TRANSACTION_notifyUpdateFolderSetting:
			// Throws if the parcel's interface token differs from DESCRIPTOR, so parcels meant for
			// another interface are rejected.
			data.enforceInterface(DESCRIPTOR);
			this.notifyUpdateFolderSetting();
			reply.writeNoException();
			return true;
		case TRANSACTION_notifySwitchStartSetting:
			data.enforceInterface(DESCRIPTOR);
			this.notifySwitchStartSetting();
			reply.writeNoException();
			return true;
		case TRANSACTION_notifyChangeTargetAlbum:
			data.enforceInterface(DESCRIPTOR);
			this.notifyChangeTargetAlbum();
			reply.writeNoException();
			return true;
		case TRANSACTION_notifyUserLogin:
			data.enforceInterface(DESCRIPTOR);
			this.notifyUserLogin();
			reply.writeNoException();
			return true;
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		default:
			break;
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
