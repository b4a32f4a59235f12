/*
 * Reloads the local photo list in three steps. On the UI thread it empties both the static
 * photoItems list and the adapter. It scans off the UI thread. Back on the UI thread it adds the
 * results to both, resets the title and refreshes the bottom bar.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.view.StateRecord;

import java.util.List;

// 异步读取图片列表
class PhotoListLoadTask extends AsyncTask<Void, Void, List<StateRecord>> {

	final PhotoListActivity activity;

	PhotoListLoadTask(PhotoListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		PhotoListActivity.photoItems.clear();
		activity.photoAdapter.clear();
	}

	@Override
	protected List<StateRecord> doInBackground(Void... params) {
		return activity.scanLocalPhotos();
	}

	@Override
	protected void onPostExecute(List<StateRecord> photos) {
		PhotoListActivity.photoItems.addAll(photos);
		activity.photoAdapter.addAll(photos);
		String listVal = activity.buildTitle(activity.getString(R.string.check_selected));
		activity.getMenuTitleView().setText(listVal);
		activity.updateBottomBar();
	}
}
