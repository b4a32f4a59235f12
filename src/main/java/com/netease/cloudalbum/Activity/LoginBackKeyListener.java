package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * On the progress dialog, Back dismisses the progress through the activity and is consumed, for
 * both down and up events since the action isn't checked. Other keys pass on.
 */
class LoginBackKeyListener implements DialogInterface.OnKeyListener {

	final LoginActivity activity;

	LoginBackKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			activity.dismissProgress();
			ret = true;
		}
		return ret;
	}
}
