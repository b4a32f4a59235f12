/*
 * Turns GestureDetector callbacks into Handler messages for horizontal gestures, sharing the
 * owner's horizontal, flung, scrolling and lastX fields directly. onDown clears horizontal and
 * flung, but not scrolling, which the owner clears on ACTION_UP. The first onScroll of a gesture
 * fixes its direction from the total displacement. Later scrolls send only the x change since the
 * previous event. A horizontal fling sends its direction.
 */
package com.netease.cloudalbum.view;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalFlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	public static final String debugTag = "FlingGestureDetector";
	final HorizontalGestureListener listener;
	public HorizontalFlingGestureListener(HorizontalGestureListener listener) {
		this.listener = listener;
	}

	private boolean isHorizontalDrag(float dx, float dy) {
		// Ties count as horizontal: dx 5 and dy 5 give true.
		return !(Math.abs(dx) < Math.abs(dy));
	}
	

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return listener.horizontal;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		listener.horizontal = false;
		listener.flung = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		listener.flung = true;
		if (listener.horizontal) {
			Message msg = new Message();
			msg.what = HorizontalGestureListener.MSG_FLING;
			// The fling is left when the finger ended at a smaller raw x than where it went down.
			boolean isFlingLeft = (e2.getRawX() - e1.getRawX()) < 0 ? true : false;
			Bundle data = new Bundle();
			data.putBoolean(BundleKeys.KEY_IS_FLING_LEFT, isFlingLeft);
			msg.setData(data);
			listener.handler.sendMessage(msg);
		}
		return listener.horizontal;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float dx,dy;
		if (!listener.scrolling) {
			listener.scrolling = true;
			dx = e2.getRawX() - e1.getRawX();
			dy = e2.getRawY() - e1.getRawY();
			listener.horizontal = isHorizontalDrag(dx, dy);
		} else {
			// After the first scroll, dx is incremental and is measured from the previous event's
			// raw x.
			dx = e2.getRawX() - listener.lastX;
		}
		// lastX is updated before the threshold test, so small moves are dropped rather than
		// summed: from lastX 100 to 102, dx is 2 and nothing is sent.
		listener.lastX = e2.getRawX();
		float threshold = 3;
		if (Math.abs(dx) < threshold) {
			return false;
		}
		
		if (listener.horizontal) {
			Message msg = new Message();
			msg.what = HorizontalGestureListener.MSG_SCROLL;
			Bundle data = new Bundle();
			data.putFloat(BundleKeys.KEY_SCROLL_DISTANCE, dx);
			msg.setData(data);
			listener.handler.sendMessage(msg);
		} 
		return listener.horizontal;
	}


}
