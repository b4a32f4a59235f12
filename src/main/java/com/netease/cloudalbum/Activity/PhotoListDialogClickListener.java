/*
 * Handles a choice from a selection dialog. Index 0 selects all items and index 1 calls
 * selectUnbackedItems. Any other index does nothing.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class PhotoListDialogClickListener implements DialogInterface.OnClickListener {

		final PhotoListActivity activity;

		PhotoListDialogClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				activity.selectAllItems();
				break;
			case 1:
				activity.selectUnbackedItems();
				break;
			}
		}
	}
