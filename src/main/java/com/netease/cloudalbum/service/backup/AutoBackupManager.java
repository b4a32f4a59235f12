/*
 * Holds the process-wide state of the auto-backup pipeline as a singleton. That state is an
 * ordered list of pending photo paths, a map from each queued path to the folder it came from, the
 * watched-folder map, the backup thread and per-folder last-run times. Folder observers add paths
 * with enqueue, and a consumer drains them with pollPath and finds their folder with lookupPath.
 * The list and path map are created lazily on the first enqueue. reset drops both, while folders,
 * the thread and run times survive.
 */
package com.netease.cloudalbum.service.backup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AutoBackupManager {
	public static final AutoBackupManager INSTANCE = new AutoBackupManager();

	/**
	 * Static and keyed by folder id, so run times outlive reset and last as long as the process.
	 */
	private static final Map lastRunTimes = new HashMap();
	private PhotoBackupThread queue;
	private Map pathMap = null;
	private List pendingPaths = null;
	private Map folders = null;

	private AutoBackupManager() {
	}

	public synchronized String pollPath() {
		return pendingPaths == null || pendingPaths.size() < 1 ? null
				: (String) pendingPaths.remove(0);
	}

	public synchronized String lookupPath(String path) {
		return path == null || path.trim().length() <= 0 || pathMap == null ? null
				: (String) pathMap.get(path.trim());
	}

	public void setQueue(PhotoBackupThread queue) {
		this.queue = queue;
	}

	public final synchronized void setFolders(Map folders) {
		this.folders = folders;
	}

	/**
	 * Returns false without queuing when BoundedCache already holds the path. A negative index or
	 * one past the end appends, so -1 means append and 0 means head. pendingPaths is not checked
	 * for the path, so FolderObserver calls containsPath first.
	 */
	public final synchronized boolean enqueue(int index, String path,
			String folder) {
		if (BoundedCache.INSTANCE.contains(path)) {
			return false;
		}

		if (pathMap == null) {
			pathMap = new HashMap();
		}

		if (pendingPaths == null) {
			pendingPaths = new LinkedList();
		}

		if (index < 0 || index > pendingPaths.size()) {
			pendingPaths.add(path);
		} else {
			pendingPaths.add(index, path);
		}

		pathMap.put(path, folder);
		return true;
	}

	// True when the last recorded run is missing or older than 24 hours.
	public synchronized boolean isTimeDue(int folderId, boolean setFlag) {
		boolean ret = false;
		Long lt = (Long) lastRunTimes.get(folderId);
		if (lt == null || lt < 1L
				|| System.currentTimeMillis() - lt > (long) 86400000) {
			ret = true;
		}

		// With setFlag true the current time is stored even when the run was not due, so every
		// such call starts a fresh 24-hour window.
		if (setFlag) {
			lastRunTimes.put(folderId,
					Long.valueOf(System.currentTimeMillis()));
		}

		return ret;
	}

	public synchronized void reset() {
		pathMap = null;
		pendingPaths = null;
	}

	public synchronized void removePath(String path) {
		if (pathMap == null || path == null) {
			return;
		}

		pathMap.remove(path.trim());
	}

	public final synchronized int pendingCount() {
		return pendingPaths == null ? 0 : pendingPaths.size();
	}

	public synchronized boolean containsPath(String path) {
		return path == null || pathMap == null ? false : pathMap
				.containsKey(path);
	}

	public final synchronized Map getFolders() {
		// The fresh empty map is not stored, so changes to it are lost.
		return folders == null ? new HashMap() : folders;
	}

	public final synchronized Set getFolderKeys() {
		return folders == null || folders.size() < 1 ? new HashSet() : folders
				.keySet();
	}

	public final synchronized void clearFolders() {
		folders = null;
	}

	public PhotoBackupThread getQueue() {
		return queue;
	}

}
