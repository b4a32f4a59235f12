/*
 * Returns the list to plain show mode. It clears the selection, relabels the right menu button
 * when that button is a TextView, sets normalMode, and switches the mode to SHOW.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;

class PhotoListShowDialogRunnable implements Runnable {

		final PhotoListActivity activity;

		PhotoListShowDialogRunnable(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.clearSelection();
			View view = activity.getMenuRightButton();
			if (view instanceof TextView) {
				((TextView) view).setText(R.string.show_select_dialog);
			}
			activity.normalMode = true;
			activity.setMode(PhotoListMode.SHOW);
		}
	}
