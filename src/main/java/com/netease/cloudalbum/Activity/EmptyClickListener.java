/*
 * Dialog button handler that does nothing, leaving the click to the dialog's own default behavior.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

/**
 * 
 *         对话框空响应
 */
class EmptyClickListener implements DialogInterface.OnClickListener {

	PhotoViewActivity activity = null;

	EmptyClickListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
