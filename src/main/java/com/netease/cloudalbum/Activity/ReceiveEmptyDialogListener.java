/*
 * Button handler whose click does nothing; it stores the receive activity, but onClick reads
 * neither that nor its arguments.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

// 提示对话框按钮，不做处理
class ReceiveEmptyDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveActivity activity;

	ReceiveEmptyDialogListener(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
