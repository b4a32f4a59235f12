/*
 * Puts the activity's pull-to-refresh grid into its refreshing state on click. Nothing else
 * happens here, despite the class name.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoListCloseClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListCloseClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshGrid.setRefreshing();
		}
	}
