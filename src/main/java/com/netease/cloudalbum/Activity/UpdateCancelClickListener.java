/*
 * Dialog button that resets the update activity's state and sets its progress dialog back to zero.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {

	final UpdateActivity activity;

	UpdateCancelClickListener(UpdateActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.resetUpdateState();
		(activity.progressDialog).setProgress(0);
	}
}
