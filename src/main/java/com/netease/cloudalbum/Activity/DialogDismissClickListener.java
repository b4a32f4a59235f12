/*
 * Dialog button handler that dismisses whichever dialog was clicked, whatever the button index,
 * and does nothing else.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

		final PhotoListActivity activity;

		DialogDismissClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
