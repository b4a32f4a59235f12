/*
 * Handles a pull-to-refresh by calling loadLocalPhotos. It marks the refresh complete as soon as
 * that call returns, without waiting for any loading it starts.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class PhotoListRefreshListener implements PullToRefreshListener {

		final PhotoListActivity activity;

		PhotoListRefreshListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Do work to refresh the list here.
			activity.loadLocalPhotos();
			activity.refreshGrid.onRefreshComplete();
		}
	}
