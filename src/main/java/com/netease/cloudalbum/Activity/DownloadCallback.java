/*
 * Image callback for downloading one photo in PhotoViewActivity: when the load for its own url
 * arrives it has the media scanner index the saved file, clears the waiting dialog, shows a
 * success toast and submits a request for the current account; on error it clears the dialog and
 * shows a failure toast.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.photoManager.MediaScanner;
import com.netease.cloudalbum.service.AlbumService;

/**
 * 
 *         下载图片回调类
 */
class DownloadCallback implements ImageCallback {

	private PhotoViewActivity activity = null;
	private String url = "";
	private String photoName = "";

	DownloadCallback(PhotoViewActivity activity, String url, String photoName) {
		this.activity = activity;
		this.url = url;
		this.photoName = photoName;
	}

	@Override
	public void onError(int requestId, String url) {
		activity.dismissWaiting();
		activity.showToast("下载失败", false);
	}

	@Override
	public void onLoaded(Bitmap item, String url) {
		// Loads for other urls are ignored, so the waiting dialog stays until the matching one
		// arrives.
		if (this.url.equals(url)) {

			// The extension runs from the first dot of the url's last path segment, so
			// ".../x/pic.tar.gz" gives ".tar.gz" and a segment without a dot gives none; the
			// scanned path joins PHOTO_DIR, photoName and that extension.
			String[] splits = this.url.split("/");
			String name = splits[splits.length - 1];
			int dot = name.indexOf(".");
			String type = dot >= 0 ? name.substring(dot) : "";
			String path = ImageUtil.PHOTO_DIR + "/" + photoName + type;
			MediaScanner.broadcastScan(activity, path);
			activity.dismissWaiting();
			String message = String.format("成功下载到sdcard/163photo");
			activity.showToast(message, false);

			String account = AccountDao.getInstance(activity).getCurrentAccount();
			AlbumService.getInstance().submitWithFlags(account, 1, true);
		}
	}
}
