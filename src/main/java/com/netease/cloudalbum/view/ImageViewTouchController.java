/*
 * Turns raw touches on an ImageViewTouch into one-finger panning, two-finger pinch zoom and single
 * taps. onTouchEvent wraps each event and sends it to the handler for its action; the handlers
 * share the mode, the down position and the moved and dragged flags. Pans go straight to
 * translateBy2, while each pinch step is posted to the handler as a ZoomStepRunnable that reads
 * the factor and midPoint.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouchController {
	
	private static final int STATE_DRAG = 1;
	private static final int STATE_ZOOM = 2;
	private static final int STATE_NONE = 0;
	private int mode = STATE_NONE;
	private PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	private float oldScale = 1f;
	private float startY;
	private float startX;
	private boolean moved = false;
	private boolean dragged = false;
	private MotionEventWrapper previousEvent = null;
	
	private Handler handler;

	private Context context;
	
	private int touchSlop;
	private int touchSlopSquare;
	ImageViewTouch imageView;
	OnZoomEndListener zoomEndListener;
	private OnSingleTapListener singleTapListener;

	public ImageViewTouchController(Context context, ImageViewTouch imageView) {
		super();
		this.imageView = imageView;
		this.handler = new Handler();
		this.context = context;
		// A null context falls back to the static, unscaled touch slop; the square is kept so that
		// distance checks can skip the square root.
		if (this.context == null) {
			touchSlop = ViewConfiguration.getTouchSlop();
		}else {
			touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
		}
		touchSlopSquare = touchSlop * touchSlop;
	}

	private void calculateMidPoint(final PointF m, MotionEventWrapper e) {
		m.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
	}
	
	private void onTouchUp(MotionEventWrapper e) {
		// A drag, or a second finger on a device that reports multi-touch, suppresses the tap;
		// both flags are reset either way for the next gesture.
		if (dragged || (moved && MotionEventWrapper.multiTouchSupported)) {
			dragged = false;
			moved = false;
		}else {
			dragged = false;
			moved = false;
			if (singleTapListener != null && isWithinTapSlop(previousEvent, e)) {
				singleTapListener.onSingleTap(e);
			}
		}
	}
	
	private boolean isWithinTapSlop(MotionEventWrapper e1, MotionEventWrapper e2) {
		// Coordinates are truncated to int before subtracting, and the test is strict, so a move
		// of exactly the slop is not a tap.
		int dx = (int) e1.getX() - (int) e2.getX();
		int dy = (int) e1.getY() - (int) e2.getY();
		return (dx * dx + dy * dy) < this.touchSlopSquare; 
	}

	private void onTouchDown(MotionEventWrapper e) {
		previousEvent = e;
		lastPoint.set(e.getX(), e.getY());
		// startX receives the down Y and startY the down X; onTouchMove reads them crossed the
		// same way, so its distance is still measured from the down point.
		startX = e.getY();
		startY = e.getX();
		mode = STATE_DRAG;
	}

	private void onPointerDown(MotionEventWrapper e) {
		// Set even when zoom mode is not entered, so on multi-touch devices any second finger
		// cancels the tap.
		moved = true;
		oldScale = getSpacing(e);
		if (oldScale > 10f) {
			calculateMidPoint(midPoint, e);
			mode = STATE_ZOOM;
		}
	}
	
	private void onTouchMove(MotionEventWrapper e) {
		int dx = (int) (startY - e.getX());
		int dy = (int) (startX - e.getY());
		// Nothing pans or zooms until the finger leaves the slop circle around the down point.
		if (dx * dx + dy * dy >= this.touchSlopSquare) {
			dragged = true;
			if (mode == STATE_DRAG) {
				imageView.translateBy2(e.getX() - lastPoint.x, e.getY() - lastPoint.y);
			    lastPoint.set(e.getX(), e.getY());
			}else if (mode == STATE_ZOOM) {
				float newScale = getSpacing(e);
				if (newScale > 10f) {
					// The factor is relative to the previous move, e.g. spacing 100 then 120 gives
					// 1.2.
					float scaleFactor = newScale / oldScale;
					handler.post(new ZoomStepRunnable(this, scaleFactor));
				}
				oldScale = newScale;
			}
		}
	
	}

	private float getSpacing(MotionEventWrapper e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return FloatMath.sqrt((x * x + y * y));
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		this.singleTapListener = listener;
	}

	public void setOnZoomEndListener(OnZoomEndListener listener) {
		this.zoomEndListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		MotionEventWrapper e = MotionEventWrapper.wrap(event);
		final int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN){
			onTouchDown(e);
		}else if (action == (MotionEventWrapper.POINTER_DOWN)){
			onPointerDown(e);
		}else if (action == MotionEvent.ACTION_UP){
			onTouchUp(e);
		}else if (action == MotionEventWrapper.POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
			// After a finger lifts or the gesture is cancelled, moves neither pan nor zoom until
			// the next down.
			mode = STATE_NONE;
		}else if (action == MotionEvent.ACTION_MOVE){
			onTouchMove(e);
		}
		// Always true, so the view keeps receiving the rest of every gesture.
		return true;
	}

}
