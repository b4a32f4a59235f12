/*
 * Dispatches ZoomControls timer messages: 2 runs onTimeout, 3 hides the controls and 4 shows them.
 */
package com.netease.cloudalbum.view;

import android.os.Message;
import android.util.Log;

class ZoomHandler extends android.os.Handler {

	final ZoomControls zoomController;

	ZoomHandler(ZoomControls zoomControl) {
		zoomController = zoomControl;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			zoomController.onTimeout();
			break;
		case 3:
			zoomController.setVisible(false);
			break;
		case 4:
			// Showing needs the owner view attached to a window; otherwise only an error is
			// logged.
			if (zoomController.owner.getWindowToken() == null)
				Log.e("ZoomButtonsController",
						"Cannot make the zoom controller visible if the owner view is not attached to a window.");
			else
				zoomController.setVisible(true);
			break;
		}
	}
}
