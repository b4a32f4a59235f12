/*
 * Click handler that does nothing; it stores the user list activity but never reads it.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

// 空界面点击事件，什么也不做
class UserListEmptyClickListener implements View.OnClickListener {
	final FileTransferUserListActivity activity;

	UserListEmptyClickListener(FileTransferUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
}
