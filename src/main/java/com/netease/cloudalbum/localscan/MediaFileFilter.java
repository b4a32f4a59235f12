/*
 * Accepts regular files whose names AutoBackupUtils recognises as images. With MIN_LENGTH at 0,
 * the length check also admits empty files.
 */
package com.netease.cloudalbum.localscan;

import com.netease.cloudalbum.service.backup.AutoBackupUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 媒体文件过滤器
 */
public class MediaFileFilter implements FileFilter {
    /** 最小文件长度 */
    public static final long MIN_LENGTH = 0L;
    
    
    public MediaFileFilter() {
        super();
    }
  


    // ~ public methods
    @Override
    public boolean accept(File file) {
        // Delegates to the static test, which other code can call without an instance.
        return isMediaFile(file);
    }

    /**
     * 判断文件是否为媒体文件
     */
    public static final boolean isMediaFile(File file) {
        return file != null && file != null && file.isFile() && AutoBackupUtils.isImageFile(file.getName()) && file.length() >= MIN_LENGTH;
    }
}
