/*
 * Click listener that scrolls the activity's photo grid back to its first item by selecting
 * position 0.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadingScrollToTopListener implements View.OnClickListener {

	final UploadingActivity activity;

	UploadingScrollToTopListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	public void onClick(View view) {
		activity.photoGrid.setSelection(0);
	}
}
