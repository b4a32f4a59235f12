/*
 * Heartbeat for the waiting phase of the receive screen. Every three seconds, while isWaiting
 * stays true, it posts currentCount as the message code and flips it between 0 and 1.
 */
package com.netease.cloudalbum.Activity;

import android.os.Message;

// 等待期间每隔3秒交替发送消息0和1
class ReceiveHeartbeatRunnable implements Runnable {
	final FileTransferReceiveActivity activity;

	ReceiveHeartbeatRunnable(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.isWaiting) {
			try {
				Thread.sleep(3000);
				// Rechecked after the sleep, so nothing is posted if waiting ended during it.
				if(activity.isWaiting){
					Message msg = activity.uiHandler.obtainMessage(activity.currentCount);
					activity.uiHandler.sendMessage(msg);
					activity.currentCount = 1 - activity.currentCount;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
