package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadReportRetryClickListener implements View.OnClickListener {

	final UploadReportActivity activity;

	UploadReportRetryClickListener(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The retry click calls the activity's openLocalAlbums.
	 */
	@Override
	public void onClick(View view) {
		activity.openLocalAlbums();
	}
}
