/*
 * Protocol versions, each with a wire string and a numeric rank used to choose the lower of two
 * peers' versions.
 */
package com.netease.cloudalbum.filetransfer;

public enum Version {

	V10 {

		@Override
		public String getVersion() {
			return "1.0";
		}

		@Override
		public int intValue() {
			return 10;
		}

	};

	public abstract String getVersion();

	public abstract int intValue();

	/**
	 * Matches the wire string exactly, e.g. "1.0" gives V10; any other string, or null, gives
	 * null.
	 */
	public static Version VersionOf(String version) {
		Version ver = null;
		for (Version v : Version.values()) {
			if (v.getVersion().equals(version)) {
				ver = v;
				break;
			}
		}
		return ver;
	}

	/**
	 * Returns the version with the lower rank, or the non-null one when only one is given; throws
	 * when both are null.
	 */
	public static Version minVersion(Version v1, Version v2) {

		if (v1 == null && v2 == null) {
			throw new IllegalArgumentException("Version1 or Version2 == null");
		}

		if (v1 != null && v2 != null) {
			return v1.intValue() < v2.intValue() ? v1 : v2;
		} else {
			return v1 != null ? v1 : v2;
		}
	}

}
