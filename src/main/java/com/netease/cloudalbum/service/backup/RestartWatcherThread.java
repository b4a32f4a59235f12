/*
 * Background thread that resets the registered backup thread, if any, and is started from
 * FolderObserver.finalize.
 */
package com.netease.cloudalbum.service.backup;

class RestartWatcherThread extends Thread {
	final FolderObserver owner;

	RestartWatcherThread(FolderObserver owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		PhotoBackupThread queue = AutoBackupManager.INSTANCE.getQueue();
		if (queue != null) {
			queue.reset();
		}

	}

}
