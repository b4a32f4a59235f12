package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class MBSettingUnbindListener implements DialogInterface.OnClickListener {

	final MBSettingActivity activity;

	MBSettingUnbindListener(MBSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared before clearSelection runs, so that call sees the unbound state.
		activity.bound = false;

		activity.clearSelection();
	}
}
