/*
 * Handler that shows the activity's disconnect dialog for every message, ignoring the message's
 * what and contents.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

class PhotoListHandler extends Handler {

		final PhotoListActivity activity;

		PhotoListHandler(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.showDisconnectDialog();
		}
	}
