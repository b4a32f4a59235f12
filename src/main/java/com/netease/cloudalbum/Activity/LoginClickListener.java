package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Click listener tied to the login activity; its onClick takes no action.
 */
class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
