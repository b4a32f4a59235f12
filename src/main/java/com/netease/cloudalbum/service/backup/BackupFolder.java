/*
 * Models one backup folder as a path plus its last backup time. It converts to and from the
 * "version#time#path" string kept in preferences.
 */
package com.netease.cloudalbum.service.backup;

public class BackupFolder {

	public static final String DEFAULT_ENCODED = "1#0#";
	private static final int VERSION = 1;
	protected String path = null;
	protected long lastBackupTime = 0L;

	private static final long parseLongField(String field, long defVal) {
		if (field == null || field.trim().length() < 1) {
			return defVal;
		}

		long r;
		try {
			r = Long.valueOf(field.trim()).longValue();
		} catch (Exception e) {
			r = defVal;
		}

		return r;
	}

	// Encoded form is "version#lastBackupTime#path".
	public static final BackupFolder decode(String str, String defPath) {
		BackupFolder folder = new BackupFolder();
		folder.setPath(defPath == null ? null : defPath.trim());
		// Example: "1#5000#/a" with defPath "/b" gives time 5000 and path "/a". "1#0#" splits into
		// two fields, so the path stays defPath. The version field is not read, and an unparseable
		// time becomes 0.
		if (str != null && str.length() > 0) {
			String[] fields = str.trim().split("#");
			if (fields.length > 1) {
				folder.setLastBackupTime(Long.valueOf(parseLongField(
						fields[1], 0L)));
			}

			if (fields.length > 2) {
				folder.setPath(fields[2]);
			}
		}
		return folder;
	}

	public static final String encode(BackupFolder folder) {
		// A null folder encodes to the default form.
		return folder == null ? "1#0#" : "1#" + folder.getLastBackupTime() + "#"
				+ (folder.getPath() == null ? "" : folder.getPath());
	}

	public String getPath() {
		return this.path;
	}

	public void setLastBackupTime(Long lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getLastBackupTime() {
		return this.lastBackupTime;
	}

}
