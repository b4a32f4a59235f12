/*
 * Turns GestureDetector callbacks into page moves on a FlingLayout. onDown records the touch
 * origin in cachedX and cachedY and resets the direction state. onScroll either pans a zoomed
 * photo or drags the three slots by a speed-limited amount. onFling switches page with showNext or
 * showPrevious when the horizontal velocity and travel pass fixed thresholds. All state lives in
 * layout fields, so call order matters: onScroll captures its starting scroll offset only while
 * dragRight is false.
 */
package com.netease.cloudalbum.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final FlingLayout layout;

	FlingGestureListener(FlingLayout l) {
		layout = l;
	}

	/**
	 * True only when the x travel since down exceeds touchSlop and the x distance from the cached
	 * point is at least the y distance; e.g. dx 40 with dy 30 qualifies.
	 */
	private boolean isHorizontalFling(MotionEvent motionevent,
			MotionEvent motionevent1) {

		boolean flag = false;
		if ((int) Math.abs(motionevent1.getX() - motionevent.getX()) > layout.touchSlop)
			if ((int) Math.abs(motionevent1.getX() - layout.cachedX) >= (int) Math
					.abs(motionevent1.getY() - layout.cachedY))
				flag = true;
		return flag;
	}

	/**
	 * Here f is the vertical scroll distance, and flingEnabled stores its sign; each sign flip
	 * moves the cached point to the current event. The result is true only when x travel beyond
	 * the slop is met and y drift from the cached point is under half the x drift. For example, dx
	 * 100 with dy 40 passes, while dy 60 fails.
	 */
	private boolean isHorizontalScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f) {
		boolean flag = true;
		boolean flag1 = false;
		if (f > 0.0F)
			flag1 = flag;
		else
			flag1 = false;
		if (layout.flingEnabled != flag1) {
			layout.flingEnabled = flag1;
			layout.cachedX = motionevent1.getX();
			layout.cachedY = motionevent1.getY();
		}
		if ((int) Math.abs(motionevent1.getX() - motionevent.getX()) > layout.touchSlop) {
			if (!((int) Math.abs(motionevent1.getY() - layout.cachedY) < (int) Math
					.abs(motionevent1.getX() - layout.cachedX) * 0.5D)) {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * The layout's listener may consume the double tap before the default handling is consulted.
	 */
	public boolean onDoubleTap(MotionEvent motionevent) {
		boolean result = false;
		if (layout.listener != null)
			result = (result | layout.listener.consumeDoubleTap());
		if (result || super.onDoubleTap(motionevent)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean onDown(MotionEvent motionevent) {

		layout.dragLeft = false;
		layout.direction = 0;
		Log.v("FlingGallery", "onDown onDown");
		layout.cachedX = motionevent.getX();
		layout.cachedY = motionevent.getY();
		layout.flingEnabled = true;

		return false;
	}

	/**
	 * Here f is the x velocity, and a page changes only past 600 and with more than 90 of travel.
	 * For example, velocity -800 with dx -120 calls showNext, while dx -60 does nothing.
	 */
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {

		float f2 = 0.0F;
		boolean flag = false;
		if (isHorizontalFling(motionevent, motionevent1)) {
			f2 = motionevent1.getX() - motionevent.getX();
			if (f < 0.0F && (int) f < -600) {
				if (f2 < -90F) {
					layout.showNext();
					flag = true;
				}
			} else if (f > 0.0F && (int) f > 600 && f2 > 90F) {
				layout.showPrevious();
				flag = true;
			}
		}

		return flag;
	}

	public void onLongPress(MotionEvent motionevent) {
		layout.direction = 0;
		layout.settle();
	}

	/**
	 * Only ACTION_MOVE events drag; any other action returns false untouched.
	 */
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {

		boolean result = false;
		if (motionevent1.getAction() != MotionEvent.ACTION_MOVE) {
			return result;
		}

		// In reversed mode, a zoomed photo takes the scroll distances as a pan instead of a page
		// drag.
		if (layout.reversed && layout.slots[layout.getCurrentSlot()].isZoomed()) {
			layout.slots[layout.getCurrentSlot()].panPhoto(f, f1);
			return result;
		}

		// When locked, dragging starts only after a horizontal scroll is seen; dragged then stays
		// true. Until then, dragRight is set and nothing moves.
		if (layout.locked) {
			if (isHorizontalScroll(motionevent, motionevent1, f1)
					|| layout.dragged) {
				layout.dragged = true;
			} else {
				layout.dragRight = true;
				layout.dragLeft = false;
				return result;
			}
		}

		// This is the first move of a drag: it stamps the time and takes the current slot's scroll
		// offset as the base for all later moves.
		if (!layout.dragRight) {
			layout.dragLeft = false;
			layout.dragRight = true;
			layout.direction = 0;
			layout.lastEventTime = System.currentTimeMillis();
			layout.dragOffset = layout.slots[layout.currentSlot]
					.getScrollOffset();
		}

		// The cap is width per duration in seconds times elapsed seconds. For example, width 480
		// and duration 400 give 1200 per second, so after 100 ms the drag may move at most 120.
		float f2 = layout.width
				/ ((float) layout.duration / 1000F);
		long l = System.currentTimeMillis() - layout.lastEventTime;
		f2 *= (float) l / 1000F;
		// The total x travel since down is first minus second, so a leftward finger move is
		// positive; it is then clamped to plus or minus the cap.
		f1 = motionevent.getX() - motionevent1.getX();
		if (f1 < -1F * f2)
			f = -1F * f2;
		else if (f1 > f2)
			f = f2;
		else
			f = f1;

		l = Math.round((float) layout.dragOffset + f);

		int i = (int) l;
		// Without looping, overscroll is held to 50 past the last page going forward and to -50
		// past the first page going back.
		if (!layout.looping) {
			if (layout.currentPage == layout.getMaxIndex() && f > 0.0F) {
				if (i > 50)
					i = 50;
			} else {
				if (layout.currentPage == layout.getMinIndex() && f < 0.0F
						&& i < -50)
					i = -50;
				else
					i = (int) l;
			}
		} else {
			i = (int) l;
		}
		// The final offset never exceeds one page width in either direction.
		if (i >= layout.width)
			i = layout.width;
		else if (i <= layout.width * -1)
			i = layout.width * -1;
		// The slot behind the motion is not scrolled; a zero move scrolls no slot but still
		// returns true.
		for (int j = 0; j < 3; j++)
			if ((f < 0.0F && j != layout.nextSlot(layout.currentSlot))
					|| (f > 0.0F && j != layout.previousSlot(layout.currentSlot)))
				layout.slots[j].scrollPageTo(i, 0, layout.currentSlot);

		result = true;
		return result;
	}

	public void onShowPress(MotionEvent motionevent) {
	}

	public boolean onSingleTapUp(MotionEvent motionevent) {
		layout.direction = 0;
		return false;
	}
}
