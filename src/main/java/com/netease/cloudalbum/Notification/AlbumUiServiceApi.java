/*
 * Remote interface of AlbumUiService: AlbumUiServiceProxy implements it by sending Binder
 * transactions, AlbumUiServiceStub receives them, and AlbumUiBinder carries them out. Each method
 * may throw RemoteException when the call crosses processes.
 */
package com.netease.cloudalbum.Notification;

public interface AlbumUiServiceApi extends android.os.IInterface {
    public void stopService() throws android.os.RemoteException;

    public void registerListener(AlbumUiServiceListener listener)
            throws android.os.RemoteException;

    public void setForeground(boolean isForeground)
            throws android.os.RemoteException;

    public void clearForeground() throws android.os.RemoteException;

    public void unregisterListener(AlbumUiServiceListener listener)
            throws android.os.RemoteException;

    public void setBackground(boolean isBackground)
            throws android.os.RemoteException;
}
