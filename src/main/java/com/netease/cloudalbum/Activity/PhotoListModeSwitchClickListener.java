package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * The original/fast backup switch of the photo grid's backup bar.
 */
class PhotoListModeSwitchClickListener implements View.OnClickListener {

	final PhotoListActivity activity;

	PhotoListModeSwitchClickListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleOriBackup();
	}
}
