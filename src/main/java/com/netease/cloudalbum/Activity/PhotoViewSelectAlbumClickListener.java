/*
 * Opens the album picker with the activity's current albumId. albumId must be non-null, because it
 * is unboxed with longValue.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoViewSelectAlbumClickListener implements View.OnClickListener {

	final PhotoViewActivity activity;

	PhotoViewSelectAlbumClickListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SelectBkAlbumListActivity.launch(activity, activity.albumId.longValue());
	}
}
