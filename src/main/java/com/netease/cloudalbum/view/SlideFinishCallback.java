/*
 * Completion callback that SlideGestureListener passes to zoomAtAnimated; its onFinish does
 * nothing.
 */
package com.netease.cloudalbum.view;

class SlideFinishCallback implements OnFinishCallback {
	final SlideGestureListener listener;

	SlideFinishCallback(SlideGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish() {
	}

}
