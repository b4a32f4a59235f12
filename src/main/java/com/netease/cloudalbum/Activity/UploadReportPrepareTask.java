/*
 * Background task whose only work is to post an empty message to the activity's handler, which
 * then handles it on that handler's thread.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;

class UploadReportPrepareTask extends AsyncTask<Void, Void, Void> {

	final UploadReportActivity activity;

	UploadReportPrepareTask(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... avoid) {
		activity.handler.obtainMessage().sendToTarget();
		return null;
	}
}
