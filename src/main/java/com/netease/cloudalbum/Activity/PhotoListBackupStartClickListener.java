/*
 * Switches the list into backup mode. If the list is already in backup mode, the network check is
 * skipped, so the switch succeeds even offline. Otherwise, with no network, it shows an error and
 * keeps the current mode.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.update.UpdateHelper;

class PhotoListBackupStartClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListBackupStartClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 切换到备份模式
			if (activity.isBackupMode()
					|| UpdateHelper.isNetworkAvailable(activity.getApplicationContext())) {
				activity.setMode(PhotoListMode.BACKUP);
			} else {
				activity.showToast(R.string.network_error_message, false);
			}
		}
	}
