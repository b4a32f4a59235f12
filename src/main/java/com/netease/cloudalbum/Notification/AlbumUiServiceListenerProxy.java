/*
 * Caller-side half of the listener callback channel. Each method packs its arguments into a Parcel
 * after the interface token and runs a blocking transact on the remote binder, which
 * AlbumUiServiceListenerStub.onTransact unpacks in the same order.
 * AlbumUiServiceListenerStub.asInterface creates instances when the binder lives in another
 * process.
 */
package com.netease.cloudalbum.Notification;

class AlbumUiServiceListenerProxy implements AlbumUiServiceListener {
    private android.os.IBinder remote;

    AlbumUiServiceListenerProxy(android.os.IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns the wrapped binder, so passing this proxy onward sends the original remote object.
     */
    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }

    /**
     * Uses the same string that the stub checks with enforceInterface; a mismatch makes the
     * receiving side reject every call.
     */
    public String getInterfaceDescriptor() {
        return "com.netease.cloudalbum.Notification.IAlbumUiServiceListener";
    }

    @Override
    public void onProgress(int curCount, int totalCount)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiServiceListener");
            // The write order, curCount then totalCount, must match the stub's read order, since a
            // Parcel carries no field names.
            data.writeInt(curCount);
            data.writeInt(totalCount);
            // Flags 0 make this a two-way call that blocks until the listener returns.
            this.remote
                    .transact(AlbumUiServiceListenerStub.TRANSACTION_onProgress,
                            data, reply, 0);
            // Rethrows any exception the stub recorded in the reply; on success the stub writes
            // none.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onMessage(String file, int status)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiServiceListener");
            data.writeString(file);
            data.writeInt(status);
            this.remote
                    .transact(AlbumUiServiceListenerStub.TRANSACTION_onMessage,
                            data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onResult(int folderCount, int fileCount)
            throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.netease.cloudalbum.Notification.IAlbumUiServiceListener");
            data.writeInt(folderCount);
            data.writeInt(fileCount);
            this.remote
                    .transact(AlbumUiServiceListenerStub.TRANSACTION_onResult,
                            data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
