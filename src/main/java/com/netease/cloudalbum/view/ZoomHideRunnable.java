/*
 * Resets the zoom controller, then reports visibility true to the callback if one is set.
 */
package com.netease.cloudalbum.view;

class ZoomHideRunnable implements Runnable {

	final ZoomControls zoomController;

	ZoomHideRunnable(ZoomControls zoomControl) {
		zoomController = zoomControl;
	}

	public void run() {
		zoomController.reset();
		if (zoomController.callback != null)
			zoomController.callback.onVisibilityChanged(true);
	}
}
