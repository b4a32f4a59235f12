/*
 * Image load callback that puts a loaded bitmap into the activity's translateImageView; load
 * errors are ignored, so the view keeps what it showed before.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;

class SendPhotoLoadCallback implements ImageCallback {
	final FileTransferSendActivity activity;

	SendPhotoLoadCallback(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
	}

	@Override
	public void onLoaded(Bitmap bm, String filePath) {
		activity.translateImageView.setImageBitmap(bm);
	}
}
