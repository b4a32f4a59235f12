/*
 * Service callback for the album list. On success it stores the items in ItemRegistry. If the
 * activity holds a pending cloud-album intent, it resolves that intent's album id and rewrites the
 * intent's extras, the destination label and the saved last-upload album. On failure it shows the
 * error message only when no network is available.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.util.AlbumUtils;

import java.util.List;

class PhotoListAlbumCallback extends ServiceCallbackBase {

		final PhotoListActivity activity;

		PhotoListAlbumCallback(PhotoListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onEvent26(int clientId, List items) {
			ItemRegistry.setItems(items);
			if (activity.cloudAlbumIntent != null) {
				ImageItem selectAlbum = ItemRegistry.findById(activity.cloudAlbumIntent.getLongExtra("cloud_album_id", 0));
				if (selectAlbum != null) {
					// The id written back comes from the matched item's getCreateTime(), and the
					// auth type from its getHeight().
					long albumId = selectAlbum.getCreateTime();
					String albumName = selectAlbum.getTitle();
					int authType = selectAlbum.getHeight();
					activity.cloudAlbumIntent.putExtra("cloud_album_id", albumId);
					activity.cloudAlbumIntent.putExtra("cloud_album_name", albumName);
					activity.cloudAlbumIntent.putExtra("cloud_album_auth_type", authType);
					// The auth type is turned into a privacy label resource, which is shown in
					// parentheses after the album name.
					int authTypeStrId = AlbumUtils.getAlbumPrivacyResId(authType);
					String authTypeStr = activity.getString(authTypeStrId);
					activity.cloudAlbumText.setText("至：" + albumName + "(" + authTypeStr + ")");
					AppPreferences.saveLastUploadAlbum(activity, albumId, albumName, authType);
				} else {
					// When the requested id is not found, the saved last-upload album is reset to
					// id -1, an empty name and auth type -1.
					AppPreferences.saveLastUploadAlbum(activity, -1, "", -1);
				}
			}
		}

		@Override
		public void onEvent26(int clientId, int errorCode, String errorMsg) {
			if (!UpdateHelper.isNetworkAvailable(activity)) {
				activity.showToast(errorMsg, true);
			}
		}
	}
