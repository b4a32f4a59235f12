/*
 * Watches one directory and feeds new image files into the shared backup queue. Each relevant
 * event reaches handleFileEvent, which builds the full path. If the path is not already queued or
 * cached, it appends it and wakes the backup thread. The watching flag makes repeated start or
 * stop calls harmless.
 */
package com.netease.cloudalbum.service.backup;

import android.os.FileObserver;

import java.io.File;

public final class FolderObserver extends FileObserver {
	private volatile boolean watching = false;
	private final String folderPath;

	public FolderObserver(String root) {
		super(root);
		this.folderPath = root.trim();
	}

	public void handleFileEvent(String file) {
		if (file != null && file.trim().length() >= 1) {
			if (AutoBackupUtils.isImageFile(file)) {
				String path = AutoBackupUtils.joinPath(folderPath, file);
				// containsPath skips paths already queued, and enqueue itself refuses paths held
				// by BoundedCache.
				boolean next = !AutoBackupManager.INSTANCE.containsPath(path)
						&& AutoBackupManager.INSTANCE.enqueue(-1, path,
								folderPath);
				if (next) {
					PhotoBackupThread queue = AutoBackupManager.INSTANCE
							.getQueue();
					if (queue != null) {
						queue.interruptSleep();
					}

					String msg = "new file created, path="
							+ path
							+ (new File(path)).lastModified()
							+ ", finishing add to queue!";
					AutoBackupUtils.logDebug(msg);

				}
			}
		}
	}

	public boolean isWatching() {
		return this.watching;
	}

	public String getFolderPath() {
		return this.folderPath;
	}

	/**
	 * On garbage collection with a backup thread registered, starts a thread that resets it.
	 */
	protected void finalize() {
		super.finalize();
		if (AutoBackupManager.INSTANCE.getQueue() != null) {
			(new RestartWatcherThread(this)).start();
		}

	}

	public void onEvent(int event, String file) {
		// The codes are FileObserver's MODIFY, CLOSE_WRITE, MOVED_TO and CREATE. The test uses
		// equality, so a code combining other flags is ignored.
		if (8 == event || 128 == event || 2 == event || 256 == event) {
			handleFileEvent(file);
		}
	}

	public synchronized void startWatching() {
		if (!watching) {
			super.startWatching();
			this.watching = true;
			AutoBackupUtils.logDebug("folder:" + folderPath
					+ " start watching....");
		}

	}

	public synchronized void stopWatching() {
		if (this.watching) {
			super.stopWatching();
			this.watching = false;
			AutoBackupUtils.logDebug("folder:" + folderPath
					+ " stop watching....");
		}

	}

}
