package com.netease.cloudalbum.Activity;

/**
 * One microblog account row: its share type, display name and login state.
 */
class WeiboAccount {
	final MBSettingActivity activity;

	WeiboAccount(MBSettingActivity activity) {
		this.activity = activity;
		loggedIn = false;
	}

	int type;
	String name;
	boolean loggedIn;
}
