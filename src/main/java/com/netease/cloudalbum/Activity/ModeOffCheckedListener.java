/*
 * When the compressed option becomes checked, unchecks the original radio, saves compressed mode
 * (isOriginal false) to AppPreferences and closes SelectBkModeActivity; unchecking does nothing.
 */
package com.netease.cloudalbum.Activity;

import android.widget.CompoundButton;

import com.netease.cloudalbum.app.AppPreferences;

/**
 * CloudAlbum 压缩图片选择
 */

class ModeOffCheckedListener implements CompoundButton.OnCheckedChangeListener {

	SelectBkModeActivity activity = null;

	ModeOffCheckedListener(SelectBkModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.origRadio.setChecked(false);
			activity.isOriginal = false;
			AppPreferences.setCurBackupPattern(activity, activity.isOriginal);
			activity.finish();
		}
	}

}
