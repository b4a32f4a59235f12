/*
 * Starts the real send when the watched animation ends. It switches to the sending animation, then
 * executes the activity's transferTask, which as an AsyncTask may be executed only once.
 */
package com.netease.cloudalbum.Activity;

import android.view.animation.Animation;

class SendAnimationListener implements Animation.AnimationListener {
	final FileTransferSendActivity activity;

	SendAnimationListener(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.startSendingAnimation();
		activity.transferTask.execute();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
