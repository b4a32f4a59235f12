/*
 * Passes a click on the upload report's cloud album entry to the activity it was built with; the
 * clicked view is not read.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadReportCloudAlbumClickListener implements View.OnClickListener {

	final UploadReportActivity activity;

	UploadReportCloudAlbumClickListener(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The cloud album click calls the activity's openCloudAlbums.
	 */
	@Override
	public void onClick(View view) {
		activity.openCloudAlbums();
	}
}
