/*
 * Asks the media scanner to index files in two ways. The static methods send a scan broadcast for
 * one file, or recursively for every file under a directory. The instance methods store the path
 * or paths and the MIME type in package fields, then connect; ScanClient reads those fields once
 * connected, starts the scans and clears the fields.
 */
package com.netease.cloudalbum.photoManager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner {
    MediaScannerConnection connection = null;

    private ScanClient client = null;

    String filePath = null;

    String mimeType = null;

    String[] filePaths = null;

    public MediaScanner(Context context){
        if (client == null)
            client = new ScanClient(this);
        if (connection == null)
            connection = new MediaScannerConnection(context, client);
    }

    /**
     * 扫描某个文件
     */
    public static void broadcastScan(Context context, String path) {
        // Builds a file URI by prefixing the path unchanged.
        Uri uri = Uri.parse("file://" + path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 扫描多个文件，这个方法有点打扰性能
     */
    public static void scanDirectory(Context context, String dirpath) {
        File df = new File(dirpath);
        if (df.isDirectory()) {
            // listFiles returns null on an I/O error or when the path cannot be read; that case
            // ends this directory's scan silently.
            File[] mfarr = df.listFiles();
            if (mfarr == null)
                return;
            // Each file gets its own broadcast and each subdirectory recurses, so the call depth
            // follows the tree depth.
            for (int i = 0; i < mfarr.length; i++) {
                File mmf = mfarr[i];
                if (mmf.isFile())
                    broadcastScan(context, mmf.getAbsolutePath());
                else
                    scanDirectory(context, mmf.getAbsolutePath());
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void scanFile(String filePath, String mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        // The scan itself starts in ScanClient.onMediaScannerConnected, which reads the fields set
        // just above.
        this.connection.connect();
    }

    public void scanFiles(String[] paths, String mimeType) {
        this.filePaths = paths;
        this.mimeType = mimeType;
        this.connection.connect();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
