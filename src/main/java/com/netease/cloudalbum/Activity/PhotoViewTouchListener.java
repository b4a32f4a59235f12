/*
 * Consumes every touch on its view by returning true, so the view's own touch and click handling
 * never runs.
 */
package com.netease.cloudalbum.Activity;

import android.view.MotionEvent;
import android.view.View;

class PhotoViewTouchListener implements View.OnTouchListener {
	
	final PhotoViewActivity activity;
	
	PhotoViewTouchListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
