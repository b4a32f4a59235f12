package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Forwards a click on an account row to the settings activity, reached through the adapter, along
 * with the account bound at creation.
 */
class WeiboItemClickListener implements View.OnClickListener {

	final WeiboAccountAdapter adapter;
	final WeiboAccount account;

	WeiboItemClickListener(WeiboAccountAdapter adapter, WeiboAccount account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.onAccountClicked(account);
	}

}
