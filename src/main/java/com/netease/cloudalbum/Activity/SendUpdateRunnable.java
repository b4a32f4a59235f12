/*
 * Each run asks the send activity to start its fly animations.
 */
package com.netease.cloudalbum.Activity;

// 开始飞行动画
class SendUpdateRunnable implements Runnable {
	final FileTransferSendActivity activity;

	SendUpdateRunnable(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startFlyAnimations();
	}
}
