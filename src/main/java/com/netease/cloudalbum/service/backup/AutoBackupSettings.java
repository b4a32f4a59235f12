/*
 * Persists per-folder backup records in a private SharedPreferences file, with one string entry
 * per trimmed folder path, encoded by BackupFolder. setService must run first because it opens the
 * preferences every other method uses. getOrCreateFolder loads a record or creates one stamped
 * with the current time and saves it at once. A folder's first sighting therefore fixes its start
 * time.
 */
package com.netease.cloudalbum.service.backup;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.netease.cloudalbum.service.PhotoAutoBackupService;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

public final class AutoBackupSettings {

	public static final AutoBackupSettings INSTANCE = new AutoBackupSettings();

	private static final String PREFS_NAME = "cludealbum_autobackup_settings";
	private SharedPreferences prefs = null;
	private PhotoAutoBackupService service = null;

	private AutoBackupSettings() {
	}

	public PhotoAutoBackupService getService() {
		return service;
	}

	/**
	 * A missing key yields the default "1#0#", which decodes to time 0 and so returns null. Any
	 * record with a time below 1 counts as absent.
	 */
	public synchronized BackupFolder loadFolder(String backupPath) {
		String folder = backupPath == null ? null : backupPath.trim();
		String setting = folder != null && folder.length() > 0 ? prefs
				.getString(folder, "1#0#") : null;
		BackupFolder ret = BackupFolder.decode(setting, folder);
		if (ret == null || ret.getLastBackupTime() < 1L) {
			ret = null;
		}
		return ret;
	}

	public synchronized void setService(PhotoAutoBackupService service) {
		this.service = service;
		prefs = service.getSharedPreferences(PREFS_NAME, 0);
	}

	/**
	 * Keys are trimmed to match how saveFolders stores them, and all removals go through one
	 * commit.
	 */
	public synchronized void removeFolders(Set folders) {
		if (folders == null || folders.size() <= 0) {
			return;
		}

		Editor editor = prefs.edit();
		Iterator it = folders.iterator();
		while (it.hasNext()) {
			String folderStr = (String) it.next();
			AutoBackupUtils
					.logDebug("Delete auto-backup Folder:" + folderStr);
			editor.remove(folderStr.trim());
		}
		editor.commit();
	}

	public synchronized void saveFolders(BackupFolder... folders) {

		if (folders == null || folders.length <= 0) {
			return;
		}

		Editor editor = prefs.edit();
		for (BackupFolder folder : folders) {
			if (folder != null && folder.getPath() != null) {
				editor.putString(folder.getPath().trim(),
						BackupFolder.encode(folder));
			}
		}

		editor.commit();
	}

	public synchronized BackupFolder getOrCreateFolder(String path) {
		String folder = path == null ? null : path.trim();
		BackupFolder folderObj;
		if (folder == null || folder.length() < 1) {
			folderObj = new BackupFolder();
		} else {
			folderObj = this.loadFolder(folder);
			if (folderObj == null) {
				folderObj = new BackupFolder();
			}

			folderObj.setPath(folder);
			// Example: a folder never seen before loads as null and gets a new object with time 0.
			// It is stamped with the current time and written. A later call loads that stored time
			// unchanged.
			if (folderObj.getLastBackupTime() < 1L) {
				folderObj.setLastBackupTime(Long.valueOf(Calendar.getInstance()
						.getTimeInMillis()));
				Editor editor = prefs.edit();
				editor.putString(folder, BackupFolder.encode(folderObj));
				editor.commit();
			}
		}

		return folderObj;
	}
}
