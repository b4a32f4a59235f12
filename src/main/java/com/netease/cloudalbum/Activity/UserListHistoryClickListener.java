/*
 * Opens the transfer history screen, passing the activity's userName, true, and the manager's
 * session and receive start times.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.transfer.FastTransferManager;

/** 历史记录按钮点击事件 */
class UserListHistoryClickListener implements View.OnClickListener {
	final FileTransferUserListActivity activity;

	UserListHistoryClickListener(FileTransferUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FileTransferHistoryActivity.launch(activity, activity.userName, true,
				FastTransferManager.getSessionStartTime(),
				FastTransferManager.getReceiveStartTime());
	}
}
