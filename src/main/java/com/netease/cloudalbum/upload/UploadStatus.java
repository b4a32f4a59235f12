package com.netease.cloudalbum.upload;

/**
 * State of one UploadCommand in the upload queue.
 */
public enum UploadStatus {
	WAITING, UPLOADING, SUCCESS, FAIL, CANCLE
}
