/*
 * Click handler for RegistWebActivity that finishes the activity and then calls
 * LoginActivity.startLogin with 4.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * CloudAlbum RegistWebClickListener
 * 
 * @description RegistWebClickListener
 */

class RegistWebClickListener implements View.OnClickListener {

	RegistWebActivity activity = null;

	RegistWebClickListener(RegistWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		LoginActivity.startLogin(activity, 4);
	}

}
