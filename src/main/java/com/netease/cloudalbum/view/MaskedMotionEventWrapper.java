/*
 * Reads the action with ACTION_MASK so that pointer-index bits are dropped and it compares against
 * plain action constants, and passes per-pointer coordinates straight to the wrapped event.
 */
package com.netease.cloudalbum.view;

import android.view.MotionEvent;

public class MaskedMotionEventWrapper extends MotionEventWrapper {

	public MaskedMotionEventWrapper(MotionEvent motionEvent) {
		super(motionEvent);
	}

	@Override
	public float getX(final int pointerIndex) {
		return this.event.getX(pointerIndex);
	}

	@Override
	public int getAction() {
		return event.getAction() & MotionEvent.ACTION_MASK;
	}
	
	@Override
	public float getY(final int pointerIndex) {
		return this.event.getY(pointerIndex);
	}

}
