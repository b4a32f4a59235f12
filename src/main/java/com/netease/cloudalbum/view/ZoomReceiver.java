/*
 * On any broadcast while the controls are visible, replaces a pending timeout message with an
 * immediate one, so ZoomHandler runs onTimeout at once.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class ZoomReceiver extends android.content.BroadcastReceiver {

	final ZoomControls zoomController;

	ZoomReceiver(ZoomControls zoomControl2) {
		zoomController = zoomControl2;
	}

	public void onReceive(Context context, Intent intent) {
		if (zoomController.visible) {
			Handler handler = zoomController.handler;
			handler.removeMessages(2);
			Handler handler2 = zoomController.handler;
			handler2.sendEmptyMessage(2);
		}
	}
}
