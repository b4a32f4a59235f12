/*
 * Requires a network connection, then tries to refresh the saved login. If the refresh fails, it
 * opens the login screen with argument -1. Otherwise it opens the album picker for the activity's
 * current cloud album id.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.update.UpdateHelper;

class PhotoListLoginClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListLoginClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (!UpdateHelper.isNetworkAvailable(activity)) {
				activity.showToast(R.string.network_error_message, false);
				return;
			}
			boolean refreshResult = AccountDao.getInstance(activity).refreshLogin();
			if (!refreshResult) {
				LoginActivity.startLogin(activity, -1);
			} else {
				SelectBkAlbumListActivity.launch(activity, activity.getCloudAlbumId());
			}
		}
	}
