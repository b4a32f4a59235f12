package com.netease.cloudalbum.photoManager;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final MediaScanner owner;

    ScanClient(MediaScanner owner){
        this.owner = owner;
    }

    /**
     * 当MeidaScanner连接被调用
     */
    @Override
    public void onMediaScannerConnected() {
        // Both the single path and the batch are scanned with the same MIME type.
        if (owner.filePath != null)
            owner.connection.scanFile(owner.filePath, owner.mimeType);

        if (owner.filePaths != null) {
            for (String path : owner.filePaths) {
                owner.connection.scanFile(path, owner.mimeType);
            }
        }
        // Cleared so a later reconnect does not scan the same files again.
        owner.filePath = null;
        owner.mimeType = null;
        owner.filePaths = null;
    }

    /**
     * 当扫描结束时会回调这个方法
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects on the first completion callback received.
        owner.connection.disconnect();
    }

}
