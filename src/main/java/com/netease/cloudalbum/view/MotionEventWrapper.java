package com.netease.cloudalbum.view;

import android.view.MotionEvent;

/**
 * A MotionEvent seen as a single pointer. wrap() gives the multi-touch form,
 * MaskedMotionEventWrapper, where the platform has the pointer API (Android 2.0 and later).
 */
public class MotionEventWrapper {

	public static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN;
	public static final int ACTION_POINTER_DOWN = POINTER_DOWN;
	public static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP;

	/** The pointer API (API level 5) exists. */
	public static final boolean multiTouchSupported = android.os.Build.VERSION.SDK_INT >= 5;

	protected final MotionEvent event;

	protected MotionEventWrapper(MotionEvent event) {
		this.event = event;
	}

	public static MotionEventWrapper wrap(MotionEvent event) {
		return multiTouchSupported ? new MaskedMotionEventWrapper(event) : new MotionEventWrapper(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	public float getX(int pointerIndex) {
		return event.getX();
	}

	public float getY(int pointerIndex) {
		return event.getY();
	}
}
