/*
 * Finishes the photo list activity whenever the dialog it is attached to is dismissed, by any
 * means.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class PhotoListDismissListener implements DialogInterface.OnDismissListener {

		final PhotoListActivity activity;

		PhotoListDismissListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			activity.finish();
		}
	}
