/*
 * Poll loop for the send screen: posts what 3 at once and then every three seconds until
 * transferDone becomes true.
 */
package com.netease.cloudalbum.Activity;

import android.os.Message;

// 发送结束前每隔3秒发送一次消息3
class SendPollRunnable implements Runnable {
	final FileTransferSendActivity activity;

	SendPollRunnable(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.transferDone) {
			try {
				Message msg = activity.handler
						.obtainMessage(3);
				activity.handler.sendMessage(msg);
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
