/*
 * Checked exception for auto-backup failures that logs itself when built: message-only at debug
 * level, with a cause as an error.
 */
package com.netease.cloudalbum.service.backup;

public final class AutoBackupException extends Exception {
	private static final long serialVersionUID = -1829675256876549897L;

	public AutoBackupException(String msg) {
		super(msg);
		AutoBackupUtils.logDebug(msg);
	}

	public AutoBackupException(String msg, Throwable err) {
		super(msg, err);
		AutoBackupUtils.logError(msg, err);
	}
}
