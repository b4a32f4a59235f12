package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadReportCancelClickListener implements View.OnClickListener {

	final UploadReportActivity activity;

	UploadReportCancelClickListener(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The cancel click calls the activity's openCloudAlbums.
	 */
	@Override
	public void onClick(View view) {
		activity.openCloudAlbums();
	}
}
