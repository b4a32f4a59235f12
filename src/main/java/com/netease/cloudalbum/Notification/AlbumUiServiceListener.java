/*
 * Callback interface for reporting progress, per-file status and final counts;
 * AlbumUiServiceListenerProxy and AlbumUiServiceListenerStub carry it across processes.
 */
package com.netease.cloudalbum.Notification;

public interface AlbumUiServiceListener extends android.os.IInterface {
    public void onProgress(int curCount, int totalCount)
            throws android.os.RemoteException;

    public void onMessage(String file, int status)
            throws android.os.RemoteException;

    public void onResult(int folderCount, int fileCount)
            throws android.os.RemoteException;
}
