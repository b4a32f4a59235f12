/*
 * Server-side binder base for IPushService: subclasses supply the four operations, and this class
 * decodes incoming transactions into calls on them. asInterface returns the object itself to a
 * caller in the same process and wraps a remote binder in PushServiceProxy otherwise. Each handled
 * call checks the interface token, runs the method and writes an empty success reply.
 */
package com.netease.cloudalbum.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushServiceStub extends Binder implements IPushService {

    /**
     * Codes are counted from FIRST_CALL_TRANSACTION; the calling side must use the same numbers or
     * a call reaches the wrong method.
     */
    static final int      TRANSACTION_start            = IBinder.FIRST_CALL_TRANSACTION + 0;

    static final int      TRANSACTION_stop             = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int      TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int      TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * Token written by callers and checked by enforceInterface, which rejects a mismatched call.
     */
    private static final String DESCRIPTOR             = "com.netease.cloudalbum.service.IPushService";

    public PushServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IPushService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // queryLocalInterface is non-null only for a binder attached in this process, so local
        // callers skip marshaling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IPushService))) {
            return ((IPushService) iin);
        }
        return new PushServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_start: {
                data.enforceInterface(DESCRIPTOR);
                this.start();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                PushCallback _arg0;
                // The callback arrives as a raw binder and is wrapped by
                // PushCallbackStub.asInterface before use.
                _arg0 = PushCallbackStub.asInterface(data.readStrongBinder());
                this.registerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stop: {
                data.enforceInterface(DESCRIPTOR);
                this.stop();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(DESCRIPTOR);
                PushCallback _arg0;
                _arg0 = PushCallbackStub.asInterface(data.readStrongBinder());
                this.unregisterCallback(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unrecognised codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
