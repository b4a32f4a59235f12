/*
 * Sends the selected photos to the peer of the current fast-transfer session, and disables the
 * transfer button first. With no session or no device, it logs a warning and shows the disconnect
 * dialog. Otherwise, if anything is selected, it opens the send screen with the count, the list
 * and the peer's user name, then finishes this activity.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;
import android.view.View;

import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferTask;

import java.util.ArrayList;

class PhotoListSendClickListener implements View.OnClickListener {

		final PhotoListActivity activity;

		PhotoListSendClickListener(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.transferButton.setEnabled(false);
			ArrayList selectedList = activity.getSelectedFiles();
			TransferTask current = FastTransferManager.getCurrentSession();
			if (current == null || current.getDevice() == null) {
				Log.w("PhotoListActivity", "Current Session or device is null , session = " + current);
				activity.showDisconnectDialog();
				return;
			}
			if (selectedList.size() > 0) {
				FileTransferSendActivity.start3(activity, selectedList.size(), selectedList, current.getDevice().getUserName());
				activity.finish();
			}
		}
	}
