/*
 * Accepts a file only when it is a directory; FileTreeIterable uses it when it is given no filter.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;
import java.io.FileFilter;

class DirectoriesOnlyFilter implements FileFilter {

	final FileTreeIterable owner;

	DirectoriesOnlyFilter(final FileTreeIterable owner) {
		this.owner = owner;
	}


	@Override
	public boolean accept(final File candidate) {
		return candidate.isDirectory();
	}
}
