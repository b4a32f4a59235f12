/*
 * Narrows the inherited directory filter by rejecting files found in the supplied set, compared
 * with File.equals on their abstract paths.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;
import java.util.HashSet;

/**
 * 排除指定文件的目录过滤器
 */
class ExcludeKnownFilter extends DirFilter {
    final PhotoScanner scanner;
    final HashSet excludedFiles;

    ExcludeKnownFilter(PhotoScanner scanner, HashSet excludedFiles) {
        this.scanner = scanner;
        this.excludedFiles = excludedFiles;
    }

    @Override
    public boolean accept(File pathname) {
        return super.accept(pathname) && !excludedFiles.contains(pathname);
    }
}
