/*
 * Handles a pick in PhotoViewActivity's album chooser dialog: it looks up the chosen album and the
 * photo at the current position, logs the album id, the photo's cover and its getStartTime()
 * value, and dismisses the dialog.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.model.PhotoInfoRef;

/**
 * 
 *         专辑选择点击监视器
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	PhotoViewActivity activity = null;
	AlertDialog dialog = null;

	AlbumItemClickListener(PhotoViewActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// When the activity reports a data error nothing happens and the dialog stays open.
		if (!activity.isDataError()) {
			PhotoInfoRef item = activity.albumPickerAdapter.getAlbumAt(arg2);
			LocalAlbumInfo photoInfo = (LocalAlbumInfo) activity.photoItems
					.get(activity.currentPosition);
			if (photoInfo != null) {
				// getAlbumAt returns null for an out-of-range position; in that case, or when the
				// photo slot is null, the dialog stays open.
				if (item != null) {
					long gAlbumId = item.getInfo().getId();

					String photoUrl = photoInfo.getCover();
					long photoId = photoInfo.getStartTime();

					Log.v("PhotoViewActivity", "gAlbumId = " + gAlbumId);
					Log.v("PhotoViewActivity", "photoUrl = " + photoUrl);
					Log.v("PhotoViewActivity", "photoId = " + photoId);
					dialog.dismiss();
				}

			}

		}

	}

}
