/*
 * Dialog button handler selecting compressed mode: sets isOriginal false, saves it, checks
 * compressRadio and unchecks origRadio, leaving the activity open.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.app.AppPreferences;

/**
 * CloudAlbum 压缩图片选择
 */

class ModeOffDialogListener implements DialogInterface.OnClickListener {

	SelectBkModeActivity activity = null;

	ModeOffDialogListener(SelectBkModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isOriginal = false;
		AppPreferences.setCurBackupPattern(activity,
				activity.isOriginal);
		activity.compressRadio.setChecked(true);
		activity.origRadio.setChecked(false);
	}
}
