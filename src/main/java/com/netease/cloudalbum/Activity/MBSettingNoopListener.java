package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

/**
 * Dialog button handler whose click takes no action; neither the dialog nor the button index is
 * used.
 */
class MBSettingNoopListener implements DialogInterface.OnClickListener {
	final MBSettingActivity activity;

	MBSettingNoopListener(MBSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// noop
	}
}
