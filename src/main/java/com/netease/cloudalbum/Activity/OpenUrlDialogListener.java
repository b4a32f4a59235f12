package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.app.AppPreferences;

class OpenUrlDialogListener implements DialogInterface.OnClickListener {
	final MBSettingActivity activity;
	final String url;

	OpenUrlDialogListener(MBSettingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * Any button records url as a cancelled-focus account; nothing is opened here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppPreferences.addCancelFocusAccount(activity, url);
	}

}
