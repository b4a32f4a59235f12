package com.netease.cloudalbum.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * When the finger lifts, asks the activity to post a delayed transition for the login scroll view.
 * Returning false leaves the normal touch handling in place.
 */
class LoginTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.postDelayedTransition(activity.loginScrollView, activity.scrollViewInner);
		}
		return false;
	}
}
