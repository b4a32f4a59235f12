/*
 * Orders files by descending modification time. For times 2000 and 1000, compare returns -1 and
 * puts the 2000 file first; equal times return 0.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;
import java.util.Comparator;

/**
 * 按修改时间倒序排列，修改时间最近的文件排在最前面
 */
final class NewestFirstComparator implements Comparator {
    public int compareNewestFirst(File f1, File f2) {
        if (f1.equals(f2) || f1.lastModified() == f2.lastModified()) {
            return 0;
        }
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNewestFirst((File) o1, (File) o2);
    }
}
