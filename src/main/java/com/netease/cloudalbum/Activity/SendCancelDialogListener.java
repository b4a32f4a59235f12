/*
 * Stop-sending button handler. If a session is running, it marks the stop as user-initiated and
 * closes the session. In either case it then opens the send-finished screen with the current
 * totals, reason and user name, and finishes this activity.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferTask;
import com.netease.util.StringUtils;

// 停止发送
class SendCancelDialogListener implements DialogInterface.OnClickListener {
	final FileTransferSendActivity activity;

	SendCancelDialogListener(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消发送
		TransferTask transferTask = FastTransferManager.getCurrentSession();
		if (transferTask != null) {
			// suppressNotification makes the background send task report the interrupted-sending
			// text rather than a network or partner error.
			activity.suppressNotification = true;
			// An existing failure reason is kept; only an empty one is replaced.
			activity.failureReason = StringUtils.isEmpty(activity.failureReason) ? "中断发送"
					: activity.failureReason;
			transferTask.close();
		}

		FileTransferSendFinishActivity.start(activity, activity.sumTotal,
				activity.finishCount, activity.failureReason,
				activity.userName);
		activity.finish();
	}
}
