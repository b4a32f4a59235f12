/*
 * Click handler that opens the activity's more-options menu through showMoreMenu.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoListOptionClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListOptionClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showMoreMenu();
		}
	}
