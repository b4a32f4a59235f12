/*
 * Receives the event that ImageViewTouchController accepts as a single tap.
 */
package com.netease.cloudalbum.view;

public interface OnSingleTapListener {

	void onSingleTap(MotionEventWrapper e);
}
