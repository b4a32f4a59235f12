/*
 * Receives media-scanner events for a MediaScanner: once connected, it scans the paths stored in
 * the owner, then disconnects after as many completions as scans it started.
 */
package com.netease.cloudalbum.photoManager;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final MediaScanner owner;

    private final AtomicInteger pending = new AtomicInteger();

    ScanClient(MediaScanner owner){
        this.owner = owner;
    }

    /**
     * 当MeidaScanner连接被调用
     */
    @Override
    public void onMediaScannerConnected() {
        // Counts the scans before starting any, so onScanCompleted cannot reach zero early; e.g.
        // one filePath plus three filePaths adds 4.
        int count = owner.filePath != null ? 1 : 0;
        if (owner.filePaths != null) {
            count += owner.filePaths.length;
        }
        pending.addAndGet(count);
        if (owner.filePath != null)
            owner.connection.scanFile(owner.filePath, owner.mimeType);

        if (owner.filePaths != null) {
            for (String path : owner.filePaths) {
                owner.connection.scanFile(path, owner.mimeType);
            }
        }
        // Clears the request fields so a later connect scans only what is set afresh.
        owner.filePath = null;
        owner.mimeType = null;
        owner.filePaths = null;
    }

    /**
     * 当扫描结束时会回调这个方法
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects once every requested scan has completed.
        if (pending.decrementAndGet() <= 0) {
            owner.connection.disconnect();
        }
    }

}
