/*
 * Dialog button listener on the receive-finished screen. It opens the social-network share picker
 * with the file source type and the user list's shared image URL, and it does not read which
 * button was pressed.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

// 分享到社交网络
class FinishShareDialogListener implements DialogInterface.OnClickListener {
	final FileTransferReceiveFinishActivity activity;

	FinishShareDialogListener(FileTransferReceiveFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 弹出分享选择列表
		ShareToSNSActivity.launch(activity, ShareToSNSActivity.SOURCE_FILE,
				null, FileTransferUserListActivity.SHARE_IMAGE_URL, null,
				"http://photo.example/cloudphotos/", null);
	}
}
