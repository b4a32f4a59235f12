package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Enter hides the soft keyboard for the view's window and is consumed, on both key down and key
 * up. Other keys are passed on unhandled.
 */
class LoginEnterKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	LoginEnterKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {

			InputMethodManager inputManager = (InputMethodManager) (v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
			// hideSoftInputFromWindow is called only while the input method reports itself active.
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			ret = true;

		}
		return ret;
	}
}
