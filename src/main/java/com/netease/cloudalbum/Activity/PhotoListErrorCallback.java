/*
 * On a transfer error, stops the current transfer session if one exists. It then sends an empty
 * message with what 0 to the activity's handler, so the reaction runs on that handler's thread.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferListener;
import com.netease.cloudalbum.transfer.TransferTask;

class PhotoListErrorCallback extends TransferListener {

		final PhotoListActivity activity;

		PhotoListErrorCallback(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(Exception ex) {
			TransferTask current = FastTransferManager.getCurrentSession();
			if (current != null) {
				current.stop();
			}
			activity.handler.sendEmptyMessage(0);
		}
	}
