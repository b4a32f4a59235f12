/*
 * Main-thread dispatcher for the update flow: background code posts message codes, and this
 * handler turns them into notification changes, toasts and activity calls. Small numbers are
 * internal commands: -1 starts the download, 0 installs, 1 shows the notification, 2 updates
 * progress, 3 cancels it and 4 resets state. String resource ids act as codes whose text is
 * toasted, and both success codes schedule code 0 three seconds later.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.Notification.NotificationBarManager;

class UpdateHandler extends Handler {

	final UpdateActivity activity;
	/**
	 * Keeps the last delayed install message that was scheduled.
	 */
	private Message pendingMessage = null;

	UpdateHandler(UpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			NotificationBarManager.getInstance(AlbumApp.getInstance())
					.updateDownloadProgress(msg.arg1);
			break;
		case 1:
			NotificationBarManager.getInstance(AlbumApp.getInstance())
					.showUpdateNotification(0);
			break;
		case 3:
			NotificationBarManager.getInstance(AlbumApp.getInstance())
					.cancelUpdateNotification();
			break;
		case 4:
			activity.resetUpdateState();
			break;
		case -1:
			activity.startDownload();
			break;
		case 0:
			activity.installPackage();
			break;
		case R.string.package_already_exist_install_directly:
			// msg.what is itself the string resource id handed to makeText.
			Toast.makeText(activity, msg.what, Toast.LENGTH_LONG).show();
			pendingMessage = obtainMessage(0);
			// Installation starts three seconds later through code 0, after the toast has had time
			// to show.
			sendMessageDelayed(pendingMessage, 3000L);
			break;
		case R.string.sd_card_save_ok_start_install:
			Toast.makeText(activity, msg.what, Toast.LENGTH_LONG).show();

			pendingMessage = obtainMessage(0);
			sendMessageDelayed(pendingMessage, 3000L);
			break;
		case R.string.sd_card_save_failed_install_cancel:
			// arg1 carries the download's start offset; only a failed resumed download (offset
			// above 0) deletes the package, and -1 keeps it.
			if (msg.arg1 > 0) {
				activity.deletePackage();
			}
			break;
		case R.string.net_not_available_download_fail:
		case R.string.sd_card_save_failed_as_stream_exceed:
		case R.string.new_package_download_md5_error:
		case R.string.network_time_out:
		case R.string.download_fail_retry_later:
			Toast.makeText(activity, msg.what, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
