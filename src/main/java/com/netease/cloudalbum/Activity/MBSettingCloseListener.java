package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Closes the settings activity when its view is clicked; the clicked view is ignored.
 */
class MBSettingCloseListener implements View.OnClickListener {
	final MBSettingActivity activity;

	MBSettingCloseListener(MBSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
