/*
 * When the original-image option becomes checked, unchecks the compressed radio, saves original
 * mode (isOriginal true) and closes SelectBkModeActivity; unchecking does nothing.
 */
package com.netease.cloudalbum.Activity;

import android.widget.CompoundButton;

import com.netease.cloudalbum.app.AppPreferences;

/**
 * CloudAlbum 原图选择
 */

class ModeOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

	SelectBkModeActivity activity = null;

	ModeOnCheckedListener(SelectBkModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.compressRadio.setChecked(false);
			activity.isOriginal = true;
			AppPreferences.setCurBackupPattern(activity, activity.isOriginal);

			activity.finish();
		}
	}

}
