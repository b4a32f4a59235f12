/*
 * Ends the send-finished screen by calling finishAndReturn with true each time it runs.
 */
package com.netease.cloudalbum.Activity;

// 发送结束
class FinishSendRunnable implements Runnable {
	final FileTransferSendFinishActivity activity;

	FinishSendRunnable(FileTransferSendFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finishAndReturn(true);
	}
}
