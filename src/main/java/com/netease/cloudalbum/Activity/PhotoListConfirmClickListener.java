/*
 * On click, puts the photo grid into its refreshing state and sets the activity's result to
 * RESULT_OK. The activity is not finished here.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.view.View;

class PhotoListConfirmClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListConfirmClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshGrid.setRefreshing();
			activity.setResult(Activity.RESULT_OK);
		}
	}
