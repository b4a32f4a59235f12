package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.share.sina.SinaShareClient;

/**
 * Shows the follow-in-progress waiting text, then asks the shared Sina client to follow a fixed
 * account id; the button index is ignored.
 */
class SinaFollowDialogListener implements DialogInterface.OnClickListener {
	final MBSettingActivity activity;

	SinaFollowDialogListener(MBSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showWaiting(activity.getString(R.string.album_sina_weibo_follow_ing));
		SinaShareClient.getInstance().follow("1234567890");
	}

}
