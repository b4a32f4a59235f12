/*
 * Observes UploadQueue and maps each command status notification onto counters in the queue's
 * current UploadStats. Each call reads queue.statistics afresh, so after a reset the new
 * statistics object receives updates. Only WAITING, CANCLE, FAIL, SUCCESS and UPLOADING are
 * handled; any other status changes nothing.
 */
package com.netease.cloudalbum.upload;

import java.util.Observable;
import java.util.Observer;

class UploadStatusObserver implements Observer {

	final UploadQueue queue;

	UploadStatusObserver(UploadQueue queue) {
		this.queue = queue;
	}

	@Override
	public void update(Observable observable, Object data) {
		UploadCommand command = (UploadCommand) data;
		if (command.getStatus() == UploadStatus.WAITING) {
			// Every waitUpload call lands here, including repeat calls from restart.
			queue.statistics.incrementPending();
		} else if (command.getStatus() == UploadStatus.CANCLE) {
			queue.statistics.decrementPending();
			queue.statistics.incrementUploading();
		} else if (command.getStatus() == UploadStatus.FAIL) {
			queue.statistics.onFail();
			queue.statistics.markEnd();
			// Failed commands are added to the statistics along with the end mark.
			queue.statistics.addTask(command);
		} else if (command.getStatus() == UploadStatus.SUCCESS) {
			queue.statistics.onSuccess();
			// Successes are split by the autoRetry option: true adds to the retry counter, false
			// to the cancelled counter.
			if (command.getParams().isAutoRetry()) {
				queue.statistics.incrementRetry();
			} else {
				queue.statistics.incrementCancelled();
			}
			// The byte count is the size ResultObserver set, which is the whole file length.
			queue.statistics.addBytes(command.getActualUploadSize());
			queue.statistics.markEnd();
		} else if (command.getStatus() == UploadStatus.UPLOADING) {
			queue.statistics.incrementActive();
			queue.statistics.markStart();
		}
	}
}
