/*
 * Handles a zoom-in button click: it restarts the controller's timeout with 500 and asks the
 * callback, if one is set, to zoom in.
 */
package com.netease.cloudalbum.view;

import android.view.View;

class ZoomInClickListener implements android.view.View.OnClickListener {

	final ZoomControls zoomController;

	ZoomInClickListener(ZoomControls zoomControl) {
		zoomController = zoomControl;
	}

	public void onClick(View v) {
		zoomController.resetTimeout(500);
		if (zoomController.callback != null)
			zoomController.callback.onZoomRequested(true);
	}
}
