/*
 * Stop button handler: cancels the receive batch, then calls finishToResult with the localized
 * stop-receiving string resource.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.R;

// 停止接收对话框
class ReceiveStopDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveActivity activity;

	ReceiveStopDialogListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelBatch();
		activity.finishToResult(activity.getString(R.string.filetransfer_stop_receiving));
	}
}
