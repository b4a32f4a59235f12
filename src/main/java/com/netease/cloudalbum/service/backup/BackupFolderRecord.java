/*
 * Backup folder that copies path and time from another folder and adds a free-form label.
 */
package com.netease.cloudalbum.service.backup;

public class BackupFolderRecord extends BackupFolder {

	private String label = null;

	public BackupFolderRecord(BackupFolder origin) {
		this.setPath(origin.getPath());
		this.setLastBackupTime(origin.getLastBackupTime());
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
