/*
 * UI-thread dispatcher for the send screen: what 3 plays the fly-up animation, what 6 passes on
 * the finished count, and what 7 ends the transfer.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

class SendHandler extends Handler {
	final FileTransferSendActivity activity;

	SendHandler(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.startFlyUpAnimation();
			break;
		case 6:
			activity.updateFinishCount(msg.arg1);
			break;
		case 7:
			// Setting transferDone ends the three-second poll loop. While the encrypt lock is
			// active, the finish is deferred through finishPending.
			activity.transferDone = true;
			activity.failureReason = (String) msg.obj;
			if (activity.isEncryptLocked()) {
				activity.finishPending = true;
			} else {
				activity.finishTransfer();
			}
			break;
		}
	}
}
