/*
 * Starts a FileTransferConnectTask for the tapped device in the user list, unless the tapped entry
 * is the local user.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.cloudalbum.filetransfer.DeviceInfo;

/** 网络列表中ListView的item点击事件 */
class UserItemClickListener implements AdapterView.OnItemClickListener {
	final FileTransferUserListActivity activity;

	UserItemClickListener(FileTransferUserListActivity activity) {
		this.activity = activity;
	}

	private void loadUserHistory(DeviceInfo deviceInfo) {
		new FileTransferConnectTask(this, deviceInfo).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeviceInfo deviceInfo = (DeviceInfo) parent.getItemAtPosition(position);
		// Compared by reference, so only the localUser object itself is skipped, not an equal
		// copy.
		if (deviceInfo == FileTransferUserListActivity.localUser) {
			// Do nothing
		} else {
			loadUserHistory(deviceInfo);
		}
	}
}
