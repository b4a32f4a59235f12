package com.netease.cloudalbum.Activity;

class SendMessageRunnable implements Runnable {
	final UploadStatusHandler owner;

	SendMessageRunnable(UploadStatusHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The bar stays up for 1.5 s; this thread waits, not the handler's looper thread.
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {

		}
		// Sends MSG_HIDE_BAR to the owning handler, which processes it on its own looper thread.
		owner.obtainMessage(UploadStatusHandler.MSG_HIDE_BAR).sendToTarget();
	}
}
