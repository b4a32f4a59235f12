/*
 * Hides PhotoViewActivity's controls: makes the backup button unclickable, collapses the bars
 * through toggleBars only when the top bar is visible, hides the zoom controls and clears the
 * ready flag.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 *CloudAlbum_Android
 *@description 隐藏控件Runnable
 */
class HideControlsRunnable implements Runnable{
	
	PhotoViewActivity activity = null;
	
	HideControlsRunnable(PhotoViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backupButton.setClickable(false);
		if (activity.topBar.getVisibility() == View.VISIBLE) {
			activity.toggleBars();
		}
		activity.zoomControls.setVisible(false);
		activity.ready = false;
	}
	
}
