/*
 * Walks a directory tree depth-first from the owner's base directory, using an explicit stack.
 * Each call hands out one directory and queues the children that the owner's filter accepts. An
 * entry that is not a directory is popped and returned as null, so callers must skip nulls;
 * hasNext only reports whether the stack still holds entries.
 */
package com.netease.cloudalbum.localscan;

import com.netease.http.util.ArrayUtils;

import java.io.File;
import java.net.URI;
import java.util.Iterator;
import java.util.Stack;

/**
 * 如果指定了深度为1，表示：
 * /0123<br>
 * |<br>
 * ----->/0123/56<br>
 * ......................|<br>
 * ......................--->/*<br>
 */
final class DirectoryIterator implements Iterator {
    final FileTreeIterable owner;
    private final Stack pendingFiles;

    private URI rootUri;
    private final int maxDepth;

    DirectoryIterator(FileTreeIterable owner, int maxDepth) {
        this.owner = owner;
        pendingFiles = new Stack();
        this.maxDepth = maxDepth;
        rootUri = owner.baseDir.toURI();
        pendingFiles.push(owner.baseDir);
    }

    public File nextFile() {
        File shiftDir = null;
        if (!pendingFiles.isEmpty()) {
            shiftDir = (File) pendingFiles.pop();
            if (!shiftDir.isDirectory()) {
                shiftDir = null;
            } else if (maxDepth >= 0 && FileTreeIterable.depthBetween(rootUri, shiftDir.toURI()) > maxDepth) {
                // 如果当前目录的深度大于指定的最大深度，则不再继续向下扫描了
            } else {
                // Reached only when maxDepth is negative (no limit) or the directory lies within
                // it. A directory beyond the limit is still returned, but its children are not
                // queued.
                File[] filteredFiles = shiftDir.listFiles(owner.filter);
                if (ArrayUtils.isNotEmpty(filteredFiles)) {
                    for (File file : filteredFiles) {
                        pendingFiles.push(file);
                    }
                }
            }

        }
        return shiftDir;
    }

    public boolean hasNext() {
        return !pendingFiles.isEmpty();
    }

    @Override
    public Object next() {
        return nextFile();
    }

    @Override
    public void remove() {

    }

}
