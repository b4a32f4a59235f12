/*
 * Progress listener for sendFiles. For each reported file, it stores the index in the task, saves
 * a success history record and tells the UI thread how many files are done.
 */
package com.netease.cloudalbum.Activity;

import android.os.Message;

import com.netease.cloudalbum.filetransfer.FileProgressListener;
import com.netease.cloudalbum.transfer.TransferTask;

import java.io.File;

class SendTransferListener implements FileProgressListener {
	final SendHistorySaveTask sendTask;
	final TransferTask connection;

	SendTransferListener(SendHistorySaveTask sendTask, TransferTask connection) {
		this.sendTask = sendTask;
		this.connection = connection;
	}

	@Override
	public void onProgress(File file, int index, int total) {
		sendTask.lastSentIndex = index;
		sendTask.saveTransferRecord(connection, file, true);
		final Message msg = sendTask.activity.handler
				.obtainMessage(6);
		// The index is zero-based, so the first file (index 0) reports a finished count of 1.
		msg.arg1 = index + 1;
		sendTask.activity.handler.sendMessage(msg);
	}
}
