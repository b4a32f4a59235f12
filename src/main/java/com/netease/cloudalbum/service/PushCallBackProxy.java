/*
 * Proxy for a PushCallback in another process: each call becomes a blocking binder transaction on
 * the wrapped IBinder. Each call writes, in this order, the interface token, three ints and the
 * message string, and the receiving side must read them back the same way. Success uses
 * transaction code 1 and error uses code 2.
 */
package com.netease.cloudalbum.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PushCallBackProxy implements PushCallback {

    private IBinder remote;

    PushCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    public String getInterfaceDescriptor() {
        return "com.netease.cloudalbum.service.IPushCallBack";
    }

    @Override
    public void onTransactionSuccess(int type, int progress, int total, String msg)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.netease.cloudalbum.service.IPushCallBack");
            _data.writeInt(type);
            _data.writeInt(progress);
            _data.writeInt(total);
            _data.writeString(msg);
            // Flag 0 makes the call wait for the reply; readException then rethrows any exception
            // the remote side wrote into it.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels go back to the pool in finally, even when transact throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onTransactionError(int type, int code, int progress, String msg)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.netease.cloudalbum.service.IPushCallBack");
            _data.writeInt(type);
            _data.writeInt(code);
            _data.writeInt(progress);
            _data.writeString(msg);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
