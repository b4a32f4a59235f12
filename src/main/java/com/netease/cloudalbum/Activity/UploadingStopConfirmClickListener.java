/*
 * Passes a click on the uploading screen's stop control to the activity it was built with; the
 * clicked view is not read.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadingStopConfirmClickListener implements View.OnClickListener {

	final UploadingActivity activity;

	UploadingStopConfirmClickListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	/**
	 * The stop click calls the activity's confirmStopUpload.
	 */
	public void onClick(View view) {
		activity.confirmStopUpload();
	}
}
