/*
 * Progress dialog for the update download that treats releasing Back during an update as a cancel
 * request. While activity.updating is true, a Back key-up posts code 4, which UpdateHandler maps
 * to resetUpdateState, and zeroes this dialog's progress. The key event is still passed on to
 * ProgressDialog's own handling.
 */
package com.netease.cloudalbum.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.netease.log.Logger;

class UpdateProgressDialog extends ProgressDialog {

	final UpdateActivity activity;

	UpdateProgressDialog(UpdateActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (UpdateActivity.DEBUG) {
			Logger.debug(
					UpdateActivity.TAG9,
					(new StringBuilder("onKeyUp called, isStartUpdate == "))
							.append(activity.updating)
							.append(", keyCode == ").append(keyCode).toString());
		}
		if (activity.updating && KeyEvent.KEYCODE_BACK == keyCode) {
			if (UpdateActivity.DEBUG) {
				Logger.debug(UpdateActivity.TAG9,
						"enter dismiss dialog paragraph");
			}
			activity.handler.sendEmptyMessage(4);
			this.setProgress(0);
		}
		return super.onKeyUp(keyCode, event);
	}

}
