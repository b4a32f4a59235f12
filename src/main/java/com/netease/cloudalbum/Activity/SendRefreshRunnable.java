/*
 * Each run asks the send activity to start its slide-out animation.
 */
package com.netease.cloudalbum.Activity;

// 下一次向下掉动
class SendRefreshRunnable implements Runnable {
	final FileTransferSendActivity activity;

	SendRefreshRunnable(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startSlideOutAnimation();
	}
}
