package com.netease.cloudalbum.upload;

import java.io.File;

/**
 * An upload submitted by UploadManager, kept under its transaction id until its result arrives.
 * uploadType is the upload type that picks the observer of the result.
 */
class UploadTask {
	final UploadManager owner;
	final int uploadType;
	final File compressedFile;
	final File file;
	final long albumId;

	UploadTask(UploadManager owner, int uploadType, File compressedFile, File file, long albumId) {
		this.owner = owner;
		this.uploadType = uploadType;
		this.compressedFile = compressedFile;
		this.file = file;
		this.albumId = albumId;
	}
}
