/*
 * Hooks a DirectoryScanner calls around a scan. Subclasses must handle each directory that has
 * media files, while the start and end hooks do nothing by default.
 */
package com.netease.cloudalbum.localscan;

import android.util.Log;

import java.io.File;

/**
 * Directory scan callback
 */
public abstract class DirectoryScanCallback {

    /**
     * 当前扫描目录的文件
     */
    public abstract void onDirScanned(File dir, File[] files);

    /**
     * Default handling only logs.
     */
    public void onScanError(File dir, File[] files, Exception e) {
        Log.e("SCAN_PHOTO", "ScanDir exception dir=" + dir, e);
    }


    /**
     * 开始扫描
     * 
     * @param dirs 扫描的目录
     */
    public void onScanStart(Iterable dirs) {

    }

    /**
     * 扫描结束回调
     */
    public void onScanEnd(Iterable dirs) {

    }
}
