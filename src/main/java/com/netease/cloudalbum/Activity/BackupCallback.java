/*
 * Upload observer for PhotoViewActivity's backup: on success it refreshes the photo info; on
 * failure it shows the error, and for two specific error codes it clears the saved last-upload
 * album when that album is the activity's current one.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.upload.TypedUploadObserver;

/**
 * 
 *         备份回调
 */
class BackupCallback extends TypedUploadObserver {

	PhotoViewActivity activity = null;

	public BackupCallback(PhotoViewActivity activity) {
		super(2);
		this.activity = activity;
	}

	@Override
	public void onEvent10(int requestId, final AlbumDetail albumDetail) {
		activity.dismissWaiting();
		activity.showToast("图片备份成功", true);
		activity.updatePhotoInfo();
	}

	@Override
	public void onEvent10(int requestId, int errorCode, final String desp) {
		activity.dismissWaiting();
		if (errorCode == 1314817
				|| errorCode == 1323014) {
			if (AppPreferences.getLastUploadAlbumId(activity) == activity.albumId
					.longValue()) {
				// Resets both the stored preference and the activity's own albumId and albumName,
				// so later backups do not target that album.
				AppPreferences.saveLastUploadAlbum(activity, -1, "", -1);
				activity.albumId = -1L;
				activity.albumName = "";
			}
		}
		activity.showToast("图片备份失败，错误原因：" + desp, true);
	}

}
