/*
 * Static helpers for the backup code: lenient number parsing, path joining, image-name checks and
 * logging under one tag.
 */
package com.netease.cloudalbum.service.backup;

import android.util.Log;

import java.util.Arrays;

public class AutoBackupUtils {

	public static final String TAG = "netease-autobakup";

	/**
	 * Returns df for null, blank or unparseable input. Surrounding spaces are ignored, so " 42 "
	 * gives 42.
	 */
	public static final int parseIntOrDefault(String num, int df) {
		if (num == null || num.trim().length() < 1) {
			return df;
		}

		try {
			df = Integer.valueOf(num.trim()).intValue();
		} catch (Exception e) {
		}

		return df;
	}

	/**
	 * Same rules as parseIntOrDefault, for long values.
	 */
	public static final long parseLongOrDefault(String ts, long df) {
		if (ts == null || ts.trim().length() < 1) {
			return df;
		}

		try {
			df = Long.valueOf(ts.trim()).longValue();
		} catch (Exception e) {
		}

		return df;
	}

	/**
	 * An absolute name is returned unchanged. Otherwise exactly one slash joins the parts, so
	 * ("/a", "b.jpg") and ("/a/", "b.jpg") both give "/a/b.jpg". name must not be null.
	 */
	public static final String joinPath(String path, String name) {
		String s = name;
		if (!name.startsWith("/")) {
			if (path.endsWith("/")) {
				s = path + name;
			} else {
				s = path + "/" + name;
			}
		}

		return s;
	}

	// Debug logging is disabled.
	public static final void logDebug(String msg) {
	}

	public static final void logError(String msg, Throwable tw) {
		Log.e(TAG, msg, tw);
	}

	public static final boolean isImageFile(String name) {
		if (name != null && name.trim().length() >= 1) {
			String s = name.trim().toLowerCase();
			int pos = s.lastIndexOf(".");
			// The lowercased text from the last dot must equal one of the listed extensions. "IMG.JPG"
			// passes, and a name without a dot fails.
			return pos < 0 ? false : Arrays.asList(".jpg", ".png", ".jpeg").contains(s.substring(pos));
		} else {
			return false;
		}
	}
}
