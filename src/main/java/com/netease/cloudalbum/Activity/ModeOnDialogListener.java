/*
 * Dialog button handler selecting original-image mode: sets isOriginal true, saves it, checks
 * origRadio and unchecks compressRadio, leaving the activity open.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.app.AppPreferences;

/**
 * CloudAlbum 原图选择对话框
 */

class ModeOnDialogListener implements DialogInterface.OnClickListener {

	SelectBkModeActivity activity = null;

	ModeOnDialogListener(SelectBkModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isOriginal = true;
		AppPreferences.setCurBackupPattern(activity, activity.isOriginal);
		activity.compressRadio.setChecked(false);
		activity.origRadio.setChecked(true);
	}
}
