/*
 * Click listener that dismisses the popup window it was built with, whichever view was clicked.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {

	final UploadingActivity activity;
	final PopupWindow window;

	PopupDismissClickListener(UploadingActivity uploadingactivity,
			PopupWindow popupwindow) {
		super();
		activity = uploadingactivity;
		window = popupwindow;
	}

	public void onClick(View view) {
		window.dismiss();
	}
}
