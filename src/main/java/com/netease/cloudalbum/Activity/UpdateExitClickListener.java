/*
 * Dialog button listener that finishes the update activity, whichever button index is passed.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class UpdateExitClickListener implements DialogInterface.OnClickListener {

	final UpdateActivity activity;

	UpdateExitClickListener(UpdateActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
