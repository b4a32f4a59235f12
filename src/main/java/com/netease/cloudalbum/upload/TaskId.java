package com.netease.cloudalbum.upload;

/**
 * Id of an upload handed to UploadManager; -1 when nothing was submitted.
 */
public class TaskId {
	private final int taskId;

	public TaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}
}
