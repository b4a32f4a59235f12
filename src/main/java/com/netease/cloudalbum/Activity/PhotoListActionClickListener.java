/*
 * Click handler that reloads the local photo list by calling loadLocalPhotos on the owning
 * activity.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoListActionClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListActionClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadLocalPhotos();
		}
	}
