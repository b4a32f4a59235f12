/*
 * Receiving half of the listener channel: a Binder whose onTransact decodes each incoming parcel
 * and calls the matching abstract callback on the subclass. asInterface chooses between this local
 * object and an AlbumUiServiceListenerProxy for binders from another process.
 */
package com.netease.cloudalbum.Notification;

public abstract class AlbumUiServiceListenerStub extends android.os.Binder
        implements
            AlbumUiServiceListener {

    private static final String DESCRIPTOR = "com.netease.cloudalbum.Notification.IAlbumUiServiceListener";

    /**
     * AlbumUiServiceListenerProxy uses these same codes, so both ends must stay identical; their
     * order does not need to follow the method order.
     */
    static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    public AlbumUiServiceListenerStub() {
        // attachInterface lets queryLocalInterface return this object itself, which asInterface
        // relies on for same-process calls.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static AlbumUiServiceListener asInterface(android.os.IBinder obj) {
        // A null binder maps to a null listener, which AlbumUiService.registerListener then
        // ignores.
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // In the same process the object is used directly, with no parcelling.
        if (((iin != null) && (iin instanceof AlbumUiServiceListener))) {
            return ((AlbumUiServiceListener) iin);
        }
        return new AlbumUiServiceListenerProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
            android.os.Parcel reply, int flags)
            throws android.os.RemoteException {

        switch (code) {
            default :
                // Unknown codes fall through to Binder, which handles its own system codes and
                // returns false for the rest.
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION :
                reply.writeString(AlbumUiServiceListenerStub.DESCRIPTOR);
                return true;

            case TRANSACTION_onProgress : {
                // Fails the call if the caller's interface token differs from DESCRIPTOR.
                data.enforceInterface(AlbumUiServiceListenerStub.DESCRIPTOR);
                int curCount = data.readInt();
                int totalCount = data.readInt();
                this.onProgress(curCount, totalCount);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onResult : {
                data.enforceInterface(AlbumUiServiceListenerStub.DESCRIPTOR);
                int folder = data.readInt();
                int file = data.readInt();
                this.onResult(folder, file);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onMessage : {
                data.enforceInterface(AlbumUiServiceListenerStub.DESCRIPTOR);
                String file = data.readString();
                int status = data.readInt();
                this.onMessage(file, status);
                reply.writeNoException();
                return true;
            }
        }
    }
}
