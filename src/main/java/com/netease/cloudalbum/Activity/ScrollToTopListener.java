/*
 * Click handler that scrolls SelectBkAlbumListActivity's album list back to its first row.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * 
 *         滚动到顶部按钮监视器
 */
class ScrollToTopListener implements View.OnClickListener {

	SelectBkAlbumListActivity activity = null;

	ScrollToTopListener(SelectBkAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.albumList.setSelection(0);
	}

}
