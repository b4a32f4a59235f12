/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

/**
 * 
 *         关闭窗口
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	PhotoViewActivity activity = null;

	DismissDialogListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
