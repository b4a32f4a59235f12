/*
 * Callback that reports how far one file transfer has got, as current out of max.
 */
package com.netease.cloudalbum.filetransfer;

import java.io.File;

public interface FileProgressListener {
	public void onProgress(File file, int current, int max);
}
