/*
 * Posts an empty what-0 message to the activity's observerHandler each time it runs.
 */
package com.netease.cloudalbum.Activity;

class ActivityBaseRunnable implements Runnable {
	final ActivityBase activity;

	ActivityBaseRunnable(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.observerHandler.obtainMessage(0).sendToTarget();
	}
}
