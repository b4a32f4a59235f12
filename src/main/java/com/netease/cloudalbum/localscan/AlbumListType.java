package com.netease.cloudalbum.localscan;

/**
 * Which directories a scan covers; its value travels in Message.arg1 of the scan messages.
 */
public enum AlbumListType {
	WHITE_LIST_ONLY(0), CACHE_LIST_ONLY(1), ALL_DISK(2);

	private final int value;

	AlbumListType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static AlbumListType fromValue(int value) {
		for (AlbumListType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	public static AlbumListType fromCode(int code) {
		return fromValue(code);
	}
}
