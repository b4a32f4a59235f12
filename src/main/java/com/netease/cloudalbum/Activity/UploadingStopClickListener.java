/*
 * Stop-all dialog button that mutes notifications, detaches the pause observer, cancels every
 * queued upload, then opens the report.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class UploadingStopClickListener implements DialogInterface.OnClickListener {

	final UploadingActivity activity;

	UploadingStopClickListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.suppressNotify = true;
		// Removing the observer before cancelAll keeps the cancellations from reaching it.
		activity.uploadQueue.deleteObserver(activity.pauseObserver);
		activity.uploadQueue.cancelAll();
		activity.goToReport();
	}
}
