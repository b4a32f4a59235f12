/*
 * Receiving side of PushCallback over Binder. onTransact checks the interface token, reads three
 * ints and a string in order, and calls the matching abstract method. The transaction codes start
 * at FIRST_CALL_TRANSACTION with success before error, and the sending proxy must use the same
 * codes, the same argument order and the same DESCRIPTOR.
 */
package com.netease.cloudalbum.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushCallbackStub extends Binder implements PushCallback {

	private static final String DESCRIPTOR = "com.netease.cloudalbum.service.IPushCallBack";
	/**
	 * Success is FIRST_CALL_TRANSACTION and error the code after it; renumbering either breaks
	 * callers built against these codes.
	 */
	static final int TRANSACTION_onTransactionSuccess =IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onTransactionError =IBinder.FIRST_CALL_TRANSACTION+1;

	/** Construct the stub and attach it to the interface. */
	public PushCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IPushCallBack interface, generating a
	 * proxy if needed.
	 */
	public static PushCallback asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null)) && (iin instanceof PushCallback)) {
			return (PushCallback) iin;
		}
		return new PushCallBackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** IPC. Called when the client calls a remote method */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the standard interface query with the descriptor string.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onTransactionSuccess: {
			// enforceInterface rejects a parcel written under a different descriptor before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			// The arguments are read as requestId, action, progress and data, in the order the
			// interface declares them.
			_arg0 = data.readInt();
			int _arg1;
			_arg1 = data.readInt();
			int _arg2;
			_arg2 = data.readInt();
			String _arg3;
			_arg3 = data.readString();
			this.onTransactionSuccess(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onTransactionError: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			int _arg1;
			_arg1 = data.readInt();
			int _arg2;
			_arg2 = data.readInt();
			String _arg3;
			_arg3 = data.readString();
			this.onTransactionError(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes fall through to the Binder default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
