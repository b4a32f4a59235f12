/*
 * Drives a linear zoom by reposting itself on the view's handler until the duration has elapsed.
 */
package com.netease.cloudalbum.view;

class ZoomAnimationRunnable implements Runnable {

	final float duration;
	final long startTime;
	final float startValue;
	final float velocity;
	final float focusX;
	final float focusY;
	final ImageViewTouchBase view;

	ZoomAnimationRunnable(ImageViewTouchBase imageviewtouchbase, float f,
			long l, float f1, float f2, float f3, float f4) {
		view = imageviewtouchbase;
		duration = f;
		startTime = l;
		startValue = f1;
		velocity = f2;
		focusX = f3;
		focusY = f4;
	}

	public void run() {
		long l = System.currentTimeMillis();
		// Elapsed milliseconds are capped at duration, and the scale is startValue plus velocity
		// times that value. For example, start 1.0, velocity 0.002 and duration 500 end at scale
		// 2.0.
		float f = Math.min(duration, l - startTime);
		float f1 = startValue + velocity * f;
		view.zoomTo(f1, focusX, focusY);
		// The final frame lands exactly at duration and is not reposted.
		if (f < duration) {
			view.handler.post(this);
		}
	}

}
