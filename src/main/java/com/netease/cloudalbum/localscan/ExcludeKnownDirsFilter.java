/*
 * Directory filter that also rejects any path in a given set. Set membership uses File.equals, so
 * only identical abstract paths are excluded.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;
import java.util.HashSet;

/**
 * 排除指定目录的目录过滤器
 */
class ExcludeKnownDirsFilter extends DirFilter {
    final PhotoScanner scanner;
    final HashSet excludedDirs;

    ExcludeKnownDirsFilter(PhotoScanner scanner, HashSet excludedDirs) {
        this.scanner = scanner;
        this.excludedDirs = excludedDirs;
    }

    @Override
    public boolean accept(File pathname) {
        return super.accept(pathname) && !excludedDirs.contains(pathname);
    }

}
