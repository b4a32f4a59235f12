package com.netease.cloudalbum.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the clear buttons and the login button on every edit of the password.
 */
class PasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	PasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateButtonStates();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
