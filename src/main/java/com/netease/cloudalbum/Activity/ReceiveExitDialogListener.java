/*
 * Exit confirmation button: cancels the current receive batch first, then slides the receive
 * screen out and finishes it.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

// 退出提示
class ReceiveExitDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveActivity activity;

	ReceiveExitDialogListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelBatch();
		activity.slideOutAndFinish();
	}
}
