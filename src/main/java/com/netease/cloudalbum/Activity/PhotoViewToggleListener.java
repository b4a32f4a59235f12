/*
 * Zoom callback for PhotoViewActivity's slide view: zooming in resets the current view's touch
 * state, zooming out fits it to the screen, and both, like becoming visible, refresh the zoom
 * buttons.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.view.ZoomCallback;

/**
 * 
 *         PhotoViewSlideView的切换监视器
 */
class PhotoViewToggleListener implements ZoomCallback {

	PhotoViewActivity activity = null;

	PhotoViewToggleListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			activity.updateZoomButtons();
		}
	}

	@Override
	public void onZoomRequested(boolean in) {
		if (in) {
			activity.photoSlideView.getCurrentView().resetTouch();
		} else {
			activity.photoSlideView.getCurrentView().fitToScreen();
		}
		activity.updateZoomButtons();
	}

}
