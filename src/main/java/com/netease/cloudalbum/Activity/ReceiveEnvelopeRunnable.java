/*
 * Loop that keeps the envelope moving on the receive screen. It posts what 2 to the uiHandler and
 * then sleeps three seconds, for as long as the activity is neither waiting nor finished.
 */
package com.netease.cloudalbum.Activity;

import android.os.Message;
import android.util.Log;

// 每隔一段时间，掉动一次信封
class ReceiveEnvelopeRunnable implements Runnable {
	final FileTransferReceiveActivity activity;

	ReceiveEnvelopeRunnable(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!activity.isWaiting && !activity.isFinished) {
			try {
				Log.i("ReceivePageActivity", "envelopeAnimationStart");
				Message msg = activity.uiHandler.obtainMessage(2);
				activity.uiHandler.sendMessage(msg);
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
