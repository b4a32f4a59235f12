/*
 * Receives the album list result for SelectBkAlbumListActivity. A non-empty list is registered in
 * ItemRegistry, wrapped in a new AlbumSelectAdapter set on the activity's list, and paired with a
 * click listener; an empty list only shows the empty view; an error shows the message. The
 * non-empty and error paths remove the activity's listener from AlbumService, the empty path does
 * not.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

import java.util.List;

/**
 * 
 *         专辑列表获取回调
 */
class AlbumListCallback extends ServiceCallbackBase {

	SelectBkAlbumListActivity activity = null;

	AlbumListCallback(SelectBkAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent26(int requestId, List data) {
		activity.dismissWaiting();

		// data is dereferenced directly, so the service must deliver a list, possibly empty, never
		// null.
		if (data.size() == 0) {
			// 若用户没有云相册
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			ItemRegistry.setItems(data);
			activity.emptyView.setVisibility(View.GONE);
			if (activity.emptyView.getVisibility() == View.VISIBLE) {
				activity.emptyView.setVisibility(View.INVISIBLE);
			}
			activity.albumAdapter = new AlbumSelectAdapter(activity, activity,
					data);
			activity.albumList.setAdapter(activity.albumAdapter);
			// The click listener receives this callback and reaches the activity through its
			// activity field.
			activity.albumList
					.setOnItemClickListener(new AlbumSelectItemClickListener(
							this));
			AlbumService.getInstance().removeListener(activity.albumListener);
		}
	}

	@Override
	public void onEvent26(int requestId, int errorCode, String desp) {
		activity.dismissWaiting();
		activity.showToast(desp, true);
		AlbumService.getInstance().removeListener(activity.albumListener);
	}

}
