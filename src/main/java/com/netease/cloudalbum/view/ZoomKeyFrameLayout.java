/*
 * Container frame that offers each key event to the zoom controller first, passing it to normal
 * dispatch only when the controller does not consume it.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class ZoomKeyFrameLayout extends FrameLayout {

	final ZoomControls zoomController;

	public ZoomKeyFrameLayout(ZoomControls zoomControl, Context context) {
		super(context);
		zoomController = zoomControl;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return zoomController.handleContainerKey(event) ? true : super
				.dispatchKeyEvent(event);
	}
}
