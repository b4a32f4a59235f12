/*
 * Click handler for creating an album: when ItemRegistry already holds 1000 or more entries it
 * shows the limit message, otherwise it calls CreateOrSetAlbumActivity.launchCreate with 12.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;

/**
 * 
 *         创建点击监视器
 */
class SelectBkCreateAlbumClickListener implements View.OnClickListener {

	SelectBkAlbumListActivity activity = null;

	SelectBkCreateAlbumClickListener(SelectBkAlbumListActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		if (ItemRegistry.size() >= 1000) {
			activity.showToast(
					activity.getString(R.string.albums_count_eceeded), true);

		} else {
			CreateOrSetAlbumActivity.launchCreate(activity, 12);

		}

	}

}
