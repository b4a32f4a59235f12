/*
 * Click handler that puts the activity's pull-to-refresh grid into its refreshing state, as the
 * close and confirm handlers also do.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoListRefreshClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListRefreshClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshGrid.setRefreshing();
		}
	}
