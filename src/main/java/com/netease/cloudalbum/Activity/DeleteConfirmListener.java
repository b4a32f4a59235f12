/*
 * Delete confirmation button handler: any click, whatever button index, calls
 * PhotoViewActivity.deleteCurrentPhoto.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

/**
 * 
 *         删除确认回调类
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	PhotoViewActivity activity = null;

	DeleteConfirmListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteCurrentPhoto();
	}

}
