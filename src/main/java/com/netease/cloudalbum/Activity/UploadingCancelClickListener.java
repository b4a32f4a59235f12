/*
 * Click handler for the uploading screen's cancel control; the clicked view itself is ignored.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadingCancelClickListener implements View.OnClickListener {

	final UploadingActivity activity;

	UploadingCancelClickListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	/**
	 * The cancel click calls the activity's close.
	 */
	public void onClick(View view) {
		activity.close();
	}
}
