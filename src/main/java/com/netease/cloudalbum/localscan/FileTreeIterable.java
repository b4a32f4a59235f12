/*
 * An iterable over the directory tree under baseDir. Each iterator is a new DirectoryIterator that
 * is given this iterable. A null baseDir is rejected at construction, and a null filter is
 * replaced by DirectoriesOnlyFilter. depthBetween counts how far a path lies below a base URI.
 */
package com.netease.cloudalbum.localscan;

import com.netease.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.net.URI;
import java.util.Iterator;

public class FileTreeIterable implements Iterable<Object> {

    final File baseDir;
    final FileFilter filter;

    public FileTreeIterable(final File baseDir, final FileFilter filter) {
        if (baseDir == null) {
            throw new NullPointerException("Base dir is null");
        }
        this.baseDir = baseDir;
        this.filter = filter == null ? new DirectoriesOnlyFilter(this) : filter;
    }


    @Override
    public Iterator<Object> iterator() {
        return new DirectoryIterator(this, 0x0003);
    }


	// Number of path segments of pathURI below baseURI; 0 when it is not below it.
	static int depthBetween(URI baseURI, URI pathURI) {
		// For example, base file:/sdcard/ and path file:/sdcard/DCIM/Camera relativize to
		// DCIM/Camera, which gives 1 plus one slash, so 2. A trailing slash counts as well, so
		// DCIM/Camera/ gives 3. Equal URIs give an empty string and 0.
		int result = 0;
		URI relativized = baseURI.relativize(pathURI);
	    if (!relativized.isAbsolute()) {
	        String spec = relativized.toString();
	        if (StringUtils.isNotBlank(spec)) {
	            result = 1;
	            for (char c : spec.toCharArray()) {
	                if (c == '/') {
	                    result++;
	                }
	            }
	        }
	    }
	    return (result);
	}
}
