/*
 * Makes the flying envelope visible before the transfer thread starts, so the envelope is already
 * on screen when sending begins.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

// 动画播放结束，显示信封
class SendShowProgressRunnable implements Runnable {
	final FileTransferSendActivity activity;

	SendShowProgressRunnable(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.flyEnvelope.setVisibility(View.VISIBLE);
		// 开启图片发送线程
		activity.startTransferThread();
	}
}
