/*
 * Click handler for the backup action. It calls activity.startBackup only if getSelectedFiles() is
 * non-empty and the network check passes. Offline, it shows a short network-error toast instead.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.update.UpdateHelper;

class PhotoListBackupClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListBackupClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 有选中的相片时才备份，没网络时提示
			if (activity.getSelectedFiles().size() > 0) {
				if (!UpdateHelper.isNetworkAvailable(activity)) {
					activity.showToast(R.string.network_error_message, false);
				} else {
					activity.startBackup();
				}
			}
		}
	}
