/*
 * Shows the second layer of the receive screen only if the activity is still waiting when this
 * runs.
 */
package com.netease.cloudalbum.Activity;

// 提示展开
class ReceiveStatusRunnable implements Runnable {
	final FileTransferReceiveActivity activity;

	ReceiveStatusRunnable(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isWaiting) {
			activity.showSecondLayer();
		}
	}
}
