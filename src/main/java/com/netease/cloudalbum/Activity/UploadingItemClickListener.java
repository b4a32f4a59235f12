/*
 * Forwards a tap on an upload grid item to the activity's item menu, passing the upload adapter
 * along with the tapped position.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

class UploadingItemClickListener implements AdapterView.OnItemClickListener {

	final UploadingActivity activity;

	UploadingItemClickListener(UploadingActivity uploadingactivity) {
		super();
		activity = uploadingactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.showItemMenu(adapterview, view, i, activity.uploadAdapter);
	}
}
