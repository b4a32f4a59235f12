/*
 * Checks whether the package file at packagePath already matches the md5 from the activity's
 * extras, then messages the handler. A match leads to the install-directly code. Otherwise it
 * sends -1, which UpdateHandler turns into startDownload.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.R;
import com.netease.log.Logger;

class UpdateCheckRunnable implements Runnable {

	final UpdateActivity activity;

	UpdateCheckRunnable(UpdateActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		String md5 = activity.extras.getString("md5");
		boolean alreadyDownloaded = activity.verifyMd5(activity.packagePath, md5);
		if (alreadyDownloaded) {
			if (UpdateActivity.DEBUG) {
				Logger.debug(UpdateActivity.TAG9,
						"new package already exists and has correct md5 value, no need to download again.");
			}
			activity.handler.sendEmptyMessage(R.string.package_already_exist_install_directly);
		} else {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
