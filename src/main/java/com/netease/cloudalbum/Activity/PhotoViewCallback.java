/*
 * Service callback for PhotoViewActivity that reacts to description updates, deletions, user-info
 * errors, share errors and photo-list results. Most handlers dismiss the waiting dialog, then
 * update the activity's photoItems, currentPosition or dialogs. The delete path keeps
 * currentPosition inside the shrunken list and finishes the activity once no photos remain.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.service.ServiceCallbackBase;

import java.util.List;

/**
 * 
 *         PhotoViewActivity的Service回调类
 */
class PhotoViewCallback extends ServiceCallbackBase {

	PhotoViewActivity activity = null;

	PhotoViewCallback(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent11(int requestId) {
		// Writes the text saved by CommentSubmitListener into the current photo item, then
		// refreshes the shown info.
		activity.dismissWaiting();
		((LocalAlbumInfo) activity.photoItems.get(activity.currentPosition)).setPath(
				activity.pendingDescription);
		activity.updatePhotoInfo();
		activity.showToast("修改描述成功", true);

	}

	public void onShareError(int requestId, int errorCode, String desp) {
		activity.dismissWaiting();
		activity.showToast(desp, true);
	}

	@Override
	public void onEvent11(int requestId, int errorCode, String desp) {
		activity.dismissWaiting();
		activity.showToast(desp, true);
	}

	public void onGroupUserInfoError(int requestId, int errorCode, String desp) {

		// Reacts only when the request id matches pendingPosition; error 6296065 just dismisses
		// the dialog and keeps pendingPosition, other errors show the message and reset it to -1.
		if (activity.pendingPosition == requestId) {
			Log.v("PhotoViewActivity", "获取用户信息失败");
			if (errorCode == 6296065) {
				Log.v("PhotoViewActivity",
						"onGetGroupUserInfoError AlbumServiceCode.GROUPUSER_NOT_EXIST");
				activity.dismissWaiting();

			} else {
				activity.dismissWaiting();
				activity.showToast(desp, true);
				activity.pendingPosition = -1;
			}

		}

	}

	@Override
	public void onEvent12(int requestId, int errorCode, String desp) {
		activity.dismissWaiting();
		activity.showToast(desp, true);
	}

	@Override
	public void onEvent12(int requestId, ImageItem photoitem) {
		activity.dismissWaiting();
		activity.showToast("删除照片成功", true);

		// With a data error the activity closes instead of editing the list.
		if (activity.isDataError()) {
			activity.finish();
		} else {
			// Removes the item, passes its position to CloudPhotoListsActivity.refreshAdapter and
			// lowers the album's count in ItemRegistry by one.
			activity.photoItems.remove(activity.currentPosition);
			CloudPhotoListsActivity.refreshAdapter(activity.currentPosition);

			// delete，修正相册数
			ItemRegistry.updateCount(activity.albumId.longValue(), -1);

			// Clamps the position: deleting the last of 5 items (position 4) leaves 4, so position
			// becomes 3; deleting the only item gives -1, and the size check below then finishes
			// the activity.
			if (activity.photoItems.size() <= activity.currentPosition) {
				activity.currentPosition = activity.photoItems.size() - 1;
			}
			if (activity.photoItems.size() == 0) {
				activity.finish();
			} else {
				activity.updatePhotoInfo();
				activity.photoSlideView.deleteCurrentView();

				ItemRegistry.updateDetails(photoitem.getCreateTime(),
						photoitem.getCaption(), photoitem.getThumbPath(),
						photoitem.getHash());
			}
		}
	}

	public void onPhotoListLoaded(int requestId, List photoList) {
		if (photoList != null) {
			// An empty list calls showPushAlbumDialog with false and a non-empty one with true; a
			// null list shows nothing.
			if (photoList.size() == 0) {
				activity.showPushAlbumDialog(false, photoList);
			} else {
				activity.showPushAlbumDialog(true, photoList);
			}

		}
	}
}
