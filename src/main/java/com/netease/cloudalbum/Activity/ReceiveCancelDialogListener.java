/*
 * Dialog button handler that only sets the receive activity's refusedByUser flag back to false; it
 * reads neither the dialog nor the button index.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

// 取消按钮：用户保留传输，撤销拒绝标记
class ReceiveCancelDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveActivity activity;

	ReceiveCancelDialogListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.refusedByUser = false;
	}
}
