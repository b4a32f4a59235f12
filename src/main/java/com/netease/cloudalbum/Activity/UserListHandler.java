/*
 * Main-thread handler for the user list screen. Every message first completes the refresh on
 * userListView. A user-list message then rebuilds the adapter, and a network-state message
 * refreshes the network UI.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.cloudalbum.filetransfer.DeviceInfo;

import java.util.List;

/**
 * 消息处理接口
 */
class UserListHandler extends Handler {
	final FileTransferUserListActivity activity;

	UserListHandler(FileTransferUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.userListView.onRefreshComplete();
		switch (msg.what) {
		case FileTransferUserListActivity.MSG_USER_LIST:
			@SuppressWarnings("unchecked")
			List<DeviceInfo> list = (List<DeviceInfo>) msg.obj;
			Log.d("FileTransferUserListActivity", "handleMessage list.size="
					+ list.size());
			activity.adapter.clear();
			// An empty list leaves the adapter cleared and skips the local user; hasUser then
			// drives the content refresh.
			boolean hasUser = !list.isEmpty();
			if (hasUser) {
				// 加入本机用户
				activity.addLocalUser(list);
				activity.adapter.addAll(list);
			}
			activity.refreshContentUIByNetwork(hasUser,
					activity.networkName, RefreshReason.USERLISTCHANGE);
			break;
		case FileTransferUserListActivity.MSG_NETWORK_STATE:
			activity.refreshUIByNetwork(RefreshReason.NETWORKCHANGE);
			break;
		}
	}
}
