/*
 * Starts the wifi search animation and shows its image once the main thread's message queue goes
 * idle. Returning false removes this idle handler after that first run.
 */
package com.netease.cloudalbum.Activity;

import android.os.MessageQueue;
import android.util.Log;
import android.view.View;

/**
 * 主线程空闲时再显示动画
 */
class WifiAnimationIdleHandler implements MessageQueue.IdleHandler {
	final FileTransferUserListActivity activity;

	WifiAnimationIdleHandler(FileTransferUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean queueIdle() {
		activity.wifiAnimation.start();
		activity.wifiSearchImage.setVisibility(View.VISIBLE);
		Log.d("FileTransferUserListActivity", "startWifiAnimation");
		return false;
	}
}
