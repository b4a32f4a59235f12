/*
 * Client-side implementation of AlbumUiServiceApi for a service binder in another process. Each
 * method obtains two Parcels, writes the interface token and its arguments, and performs a
 * blocking transact with the matching AlbumUiServiceStub code. It then rethrows any remote
 * exception from the reply and recycles both Parcels in a finally block.
 * AlbumUiServiceStub.asInterface creates instances so that same-process binders skip marshalling.
 */
package com.netease.cloudalbum.Notification;

class AlbumUiServiceProxy implements AlbumUiServiceApi {
    private android.os.IBinder remote;

    /**
     * Holds the raw binder; nothing checks its interface until enforceInterface runs on the far
     * side during the first call.
     */
    AlbumUiServiceProxy(android.os.IBinder remote) {
        this.remote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "com.netease.cloudalbum.Notification.IAlbumUiService";
    }

    @Override
    public void stopService() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            // The token written first is what AlbumUiServiceStub.enforceInterface reads back.
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            this.remote.transact(AlbumUiServiceStub.TRANSACTION_stopService,
                    data, reply, 0);
            // Propagates an exception raised by the service during stopService; on success the
            // reply holds no exception.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerListener(AlbumUiServiceListener listener)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            // Sends the listener's binder, not the object. A null listener becomes a null binder,
            // which the stub turns back into a null listener and the service ignores.
            data.writeStrongBinder((((listener != null))
                    ? (listener.asBinder())
                    : (null)));
            this.remote.transact(
                    AlbumUiServiceStub.TRANSACTION_registerListener, data,
                    reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setForeground(boolean isForeground)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            // Booleans travel as the int 1 or 0, and the stub treats any non-zero value as true.
            data.writeInt(((isForeground) ? (1) : (0)));
            this.remote.transact(AlbumUiServiceStub.TRANSACTION_setForeground,
                    data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearForeground() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            this.remote.transact(
                    AlbumUiServiceStub.TRANSACTION_clearForeground, data,
                    reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterListener(AlbumUiServiceListener listener)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            // Unregistering sends the same binder as registering. RemoteCallbackList matches
            // entries by binder, so the fresh proxy the stub builds for this call still removes
            // the original registration.
            data.writeStrongBinder((((listener != null))
                    ? (listener.asBinder())
                    : (null)));
            this.remote.transact(
                    AlbumUiServiceStub.TRANSACTION_unregisterListener, data,
                    reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setBackground(boolean isBackground)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiService");
            data.writeInt(((isBackground) ? (1) : (0)));
            // Uses the same int encoding as setForeground; true makes the service post the upload
            // notification when the queue is non-empty.
            this.remote.transact(AlbumUiServiceStub.TRANSACTION_setBackground,
                    data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
