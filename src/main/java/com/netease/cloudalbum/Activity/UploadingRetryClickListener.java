package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadingRetryClickListener implements View.OnClickListener {

	final UploadingActivity activity;

	UploadingRetryClickListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	/**
	 * The retry click calls the activity's confirmStopUpload.
	 */
	public void onClick(View view) {
		activity.confirmStopUpload();
	}
}
