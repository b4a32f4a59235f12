/*
 * Image callback for ShareToSNSActivity: after a load it stores the cached big-image path for the
 * activity's photoUrl in localPath and dismisses the waiting dialog; on error it only dismisses
 * the dialog.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageUtil;

/**
 * 
 *         图片获取回调
 */
class ShareImageCallback implements ImageCallback {
	ShareToSNSActivity activity = null;

	ShareImageCallback(ShareToSNSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int requestId, String url) {
		activity.dismissWaiting();
	}

	@Override
	public void onLoaded(Bitmap bitmap, String url) {
		activity.localPath = ImageUtil.getCachedBigImagePath(activity,
				activity.photoUrl);
		activity.dismissWaiting();
	}
}
