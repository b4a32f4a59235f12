package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.util.NetworkUtils;

class PhotoListBackupStartClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListBackupStartClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 切换到备份模式
			if (activity.isBackupMode()
					|| NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
				// In backup mode the switch goes ahead even when offline. Entering backup mode
				// from another mode needs a network connection.
				activity.switchMode(PhotoListMode.BACKUP);
			} else {
				activity.showToast(R.string.network_error_message, false);
			}
		}
	}
