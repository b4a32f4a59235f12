package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

// 取消按钮，不做处理
class ReceiveCancelDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveActivity activity;

	ReceiveCancelDialogListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
