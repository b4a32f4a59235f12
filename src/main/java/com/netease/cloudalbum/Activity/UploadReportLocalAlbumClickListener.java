/*
 * Passes a click on the upload report's local album entry to the activity it was built with; the
 * clicked view is not read.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class UploadReportLocalAlbumClickListener implements View.OnClickListener {

	final UploadReportActivity activity;

	UploadReportLocalAlbumClickListener(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The local album click calls the activity's openLocalAlbums.
	 */
	@Override
	public void onClick(View view) {
		activity.openLocalAlbums();
	}
}
