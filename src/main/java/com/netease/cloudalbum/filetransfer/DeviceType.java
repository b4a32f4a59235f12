/*
 * Names the kinds of peer device carried in the mDNS service name; ipod prints as "ipod touch".
 */
package com.netease.cloudalbum.filetransfer;

public enum DeviceType {
	  androidphone, androidpad, iphone, ipad, ipod {
		@Override
		public String toString() {
			return "ipod touch";
		}
	};

	/**
	 * Lower-cases and trims the name, then matches a constant, so "ipod touch" maps to ipod. Null
	 * or unknown names return null instead of throwing.
	 */
	public static DeviceType paserString(String name) {
		if (name != null) {
			name = name.toLowerCase().trim();
		}

		DeviceType type = null;
		try {
			type = DeviceType.valueOf(name);
		} catch (Exception e) {

		}

		if (type == null) {
			if ("ipod touch".equals(name)) {
				type = DeviceType.ipod;
			}
		}

		return type;
	}
}
