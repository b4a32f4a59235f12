/*
 * Popup action for one upload row. A waiting upload is cancelled, removed from the adapter if it
 * still sits at the remembered position, and the title is refreshed. The popup is dismissed in
 * every case.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadStatus;

class UploadingItemActionListener implements View.OnClickListener {

	final UploadingActivity activity;
	final UploadCommand item;
	final int position;
	final PopupWindow window;

	UploadingItemActionListener(UploadingActivity uploadingactivity,
			UploadCommand uploadcommand, int i, PopupWindow popupwindow) {
		super();
		activity = uploadingactivity;
		item = uploadcommand;
		position = i;
		window = popupwindow;
	}

	public void onClick(View view) {
		// Uploads in any other status are left alone; only the popup closes.
		if (item.getStatus() == UploadStatus.WAITING) {
			item.cancel();
			synchronized (activity.uploadAdapter) {
				UploadCommand cmd = (UploadCommand) activity.uploadAdapter
						.getItem(position);
				// The position was captured when the popup opened; the equals check stops a
				// shifted list from losing a different row.
				if (item.equals(cmd)) {
					activity.uploadAdapter.removeAt(position);
				}
			}
			activity.updateTitle();
		}
		window.dismiss();
	}
}
