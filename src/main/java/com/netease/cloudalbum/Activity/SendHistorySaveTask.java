/*
 * Sends the selected files off the UI thread and records history. Each file reported sent is
 * stored as a success through SendTransferListener. If sending throws, every file after the last
 * reported index is stored as a failure. Both the no-session path and the session path end by
 * posting what 7 with the error text.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.netease.cloudalbum.db.FileTransferDao;
import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transfer.ConnectionBrokenException;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferTask;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.http.util.CollectionUtils;

import java.io.File;

class SendHistorySaveTask extends AsyncTask<Void, Void, Void> {
	final FileTransferSendActivity activity;
	/**
	 * Index of the last file confirmed by SendTransferListener; -1 means none, so a failure before
	 * any progress marks every file as failed.
	 */
	int lastSentIndex = -1;

	SendHistorySaveTask(FileTransferSendActivity activity) {
		this.activity = activity;
	}

	// 保存传输历史
	void saveTransferRecord(TransferTask session, File file, boolean success) {
		// 本地添加历史记录
		FastTransferManager manager = FastTransferManager.getInstance();
		String partnerName = session.getRemoteDevice().getUserName();
		DeviceType deviceType = session.getRemoteDevice().getDeviceType();
		String senderName = manager.getUserName();

		FileTransferDao database = FileTransferDao.getInstance();

		final FileTransferRecord record = new FileTransferRecord();
		record.timestamp = System.currentTimeMillis();
		record.localPath = file.getAbsolutePath();
		record.progress = (int) (file.length() / 1024);

		// Only an iphone partner changes the default 'A' to 'P'.
		char acceptType = 'A';
		if (deviceType == DeviceType.iphone) {
			acceptType = 'P';
		}
		record.acceptState = acceptType;
		record.partnerName = partnerName;
		// The result state follows the success argument; the reply state 'S' differs from the 'R'
		// written on the receiving side.
		record.resultState = success ? 'S' : 'F';
		record.replyState = 'S';
		record.userName = senderName;

		database.insert(record);
	}

	@Override
	protected Void doInBackground(final Void... params) {
		String error = null;
		TransferTask transferTask = FastTransferManager.getCurrentSession();
		// Without a session nothing is sent, saved or closed; the UI is told at once with the
		// interrupted-sending text.
		if (transferTask == null) {
			Message msg = activity.handler.obtainMessage(7);
			msg.obj = "中断发送";
			activity.handler.sendMessage(msg);
		} else {
			try {
				if (CollectionUtils.isNotEmpty(activity.fileList)) {
					transferTask.sendFiles(activity.fileList,
							new SendTransferListener(this, transferTask));
				}
				error = null;
			} catch (final Exception e) {
				error = "网络异常";
				// A broken connection is put down to the user's stop, to lost network, or
				// otherwise to the partner; any other exception keeps the network-error text.
				if (e instanceof ConnectionBrokenException) {
					if (activity.suppressNotification) {
						error = "中断发送";
					} else if (!UpdateHelper.isNetworkAvailable(activity
							.getApplicationContext())) {
						error = "网络异常";
					} else {
						error = "对方中断接收";
					}
				}
				// 未发送的文件记为失败
				try {
					// Example: with five files and lastSentIndex 1, the files at indices 2, 3 and
					// 4 are saved as failed.
					for (int i = lastSentIndex + 1; i < activity.fileList
							.size(); i++) {
						saveTransferRecord(transferTask,
								activity.fileList.get(i), false);
					}
				} catch (Exception e1) {
					Log.w("FileTransferSendActivity",
							"Save Transfer History fail", e1);
				}
			} finally {
				// 提交传输错误数量
				if (activity.sumTotal - activity.finishCount > 0) {
					AlbumService.getInstance()
							.submitErrorCount(activity);
				}
				transferTask.close();
				final Message msg = activity.handler
						.obtainMessage(7);
				// A user stop that let sendFiles return normally still reports the
				// interrupted-sending text instead of null.
				if (activity.suppressNotification && error == null) {
					msg.obj = "中断发送";
				} else {
					msg.obj = error;
				}
				activity.handler.sendMessage(msg);
			}
		}
		return null;
	}
}
