package com.netease.cloudalbum.Activity;

import android.database.ContentObserver;
import android.os.Handler;

class MBSettingDataObserver extends ContentObserver {

	final MBSettingActivity activity;

	public MBSettingDataObserver(MBSettingActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Requeries only an open cursor, then reloadAccounts runs before the base handling.
		if (activity.cursor != null && !activity.cursor.isClosed()) {
			activity.cursor.requery();
		}
		activity.reloadAccounts();
		super.onChange(selfChange);
	}
}
