package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Forwards a click on the row's login or exit button to the same onAccountClicked handler that a
 * row click uses.
 */
class WeiboLoginClickListener implements View.OnClickListener {

	final WeiboAccountAdapter adapter;
	final WeiboAccount account;

	WeiboLoginClickListener(WeiboAccountAdapter adapter, WeiboAccount account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.onAccountClicked(account);
	}
}
