/*
 * Counts how an upload run went: int counters raised or lowered one at a time, a byte total, start
 * and end times in epoch milliseconds, and the list of commands added. The methods have no
 * synchronization and no bounds checks.
 */
package com.netease.cloudalbum.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Counters of an upload queue run, updated by UploadStatusObserver and read by the upload report.
 */
public class UploadStats implements Serializable {

	private static final long serialVersionUID = 1L;
	private int pending;
	private int uploading;
	private int active;
	private int success;
	private int fail;
	private int retry;
	private int cancelled;
	private int skipped;
	/**
	 * Zero means no start has been recorded yet, so after the first markStart every later call
	 * leaves this value unchanged.
	 */
	private long startTime;
	/**
	 * Every markEnd overwrites this, so it holds the time of the latest call.
	 */
	private long endTime;
	private long totalBytes;
	/**
	 * Nothing here clears this list, and getTasks returns this same instance, so a caller that
	 * edits that list edits these stats.
	 */
	private final List<UploadCommand> tasks = new ArrayList<UploadCommand>();

	public void incrementPending() {
		pending++;
	}

	public void decrementPending() {
		// There is no check against zero: a decrement with no increment before it leaves pending
		// at -1.
		pending--;
	}

	public void incrementUploading() {
		uploading++;
	}

	public void incrementActive() {
		active++;
	}

	/**
	 * Keeps the first start of the run.
	 */
	public void markStart() {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
	}

	public void markEnd() {
		endTime = System.currentTimeMillis();
	}

	public void onSuccess() {
		success++;
	}

	public void onFail() {
		fail++;
	}

	public void addTask(UploadCommand command) {
		tasks.add(command);
	}

	public void incrementRetry() {
		retry++;
	}

	public void incrementCancelled() {
		cancelled++;
	}

	public void addBytes(long bytes) {
		// The given bytes are added as they are, so a run that uploads 300 and then 200 bytes
		// reports 500.
		totalBytes += bytes;
	}

	public void incrementSkipped() {
		skipped++;
	}

	public int getFailCount() {
		return fail;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getSuccessCount() {
		return success;
	}

	public int getSkippedCount() {
		return skipped;
	}

	/**
	 * The count that incrementUploading raises.
	 */
	public int getActiveCount() {
		return uploading;
	}

	public List<UploadCommand> getTasks() {
		return tasks;
	}
}
