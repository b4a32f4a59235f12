package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.app.AppPreferences;

class RecordCancelFollowDialogListener implements DialogInterface.OnClickListener {
	final MBSettingActivity activity;
	final String followKey;

	RecordCancelFollowDialogListener(MBSettingActivity activity, String followKey) {
		this.activity = activity;
		this.followKey = followKey;
	}

	/**
	 * Any button records followKey as a cancelled-focus account; nothing is opened here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppPreferences.addCancelFocusAccount(activity, followKey);
	}

}
