/*
 * Turns each IPushService call into a synchronous binder transaction: interface token, then the
 * callback's binder for the two callback calls, then transact and a check of the reply for a
 * remote exception. start and stop carry no arguments.
 */
package com.netease.cloudalbum.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IPushService when the service's binder lives in another process.
 */
class PushServiceProxy implements IPushService {

    private static final String DESCRIPTOR = "com.netease.cloudalbum.service.IPushService";

    private IBinder remote;

    PushServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void start() throws RemoteException {
        call(PushServiceStub.TRANSACTION_start, false, null);
    }

    @Override
    public void stop() throws RemoteException {
        call(PushServiceStub.TRANSACTION_stop, false, null);
    }

    @Override
    public void registerCallback(PushCallback cb) throws RemoteException {
        call(PushServiceStub.TRANSACTION_registerCallback, true, cb);
    }

    @Override
    public void unregisterCallback(PushCallback cb) throws RemoteException {
        call(PushServiceStub.TRANSACTION_unregisterCallback, true, cb);
    }

    /**
     * withCallback tells the argument-free calls from the callback ones. A null cb is written as a
     * null binder instead of failing here.
     */
    private void call(int code, boolean withCallback, PushCallback cb) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (withCallback) {
                data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            }
            // Flags 0 make this a blocking call that waits for the reply, not a oneway one.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the service side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
