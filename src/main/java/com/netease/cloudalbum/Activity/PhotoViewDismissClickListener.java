/*
 * Dismisses the dialog given at construction when its view is clicked, with no other effect.
 */
package com.netease.cloudalbum.Activity;

import android.app.Dialog;
import android.view.View;

class PhotoViewDismissClickListener implements View.OnClickListener {

	final PhotoViewActivity activity;
	final Dialog dialog;
	
	PhotoViewDismissClickListener(PhotoViewActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
