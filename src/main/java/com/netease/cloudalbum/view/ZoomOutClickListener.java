/*
 * Handles a zoom-out button click: it restarts the controller's timeout with 500 and asks the
 * callback, if one is set, to zoom out.
 */
package com.netease.cloudalbum.view;

import android.view.View;

class ZoomOutClickListener implements android.view.View.OnClickListener {

	final ZoomControls zoomController;

	ZoomOutClickListener(ZoomControls zoomControl) {
		zoomController = zoomControl;
	}

	public void onClick(View v) {
		zoomController.resetTimeout(500);
		if (zoomController.callback != null)
			zoomController.callback.onZoomRequested(false);
	}
}
