/*
 * Chains animations on the receive screen: when the watched animation ends, it starts the envelope
 * animation; start and repeat events are ignored.
 */
package com.netease.cloudalbum.Activity;

import android.view.animation.Animation;

class ReceiveAnimationListener implements Animation.AnimationListener {
	final FileTransferReceiveActivity activity;

	ReceiveAnimationListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.startEnvelopeAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
