/*
 * Despite its name, this uploads the current photo through uploadCurrentPhoto and then dismisses
 * the dialog it was built with.
 */
package com.netease.cloudalbum.Activity;

import android.app.Dialog;
import android.view.View;

class PhotoViewHideClickListener implements View.OnClickListener {

		final PhotoViewActivity activity;
		final Dialog dialog;

		PhotoViewHideClickListener(PhotoViewActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			activity.uploadCurrentPhoto();
			dialog.dismiss();
		}
	}
