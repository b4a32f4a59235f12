/*
 * Touch listener that passes every event to a GestureDetector built on
 * HorizontalFlingGestureListener, which posts scroll and fling messages to the given Handler.
 * ACTION_DOWN returns false. ACTION_UP resets the scroll state and sends MSG_TOUCH_UP for a
 * horizontal drag that was not flung. Every other event returns whether the gesture was judged
 * horizontal.
 */
package com.netease.cloudalbum.view;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 仅处理水平滑动.在MotionEvent.ACTION_DOWN时调用，返回值始终为false，以便事件继续传递。
 */

public class HorizontalGestureListener implements View.OnTouchListener {
	public static final int MSG_FLING = 4;
	public static final int MSG_IDLE = 3;

	public static final int MSG_SCROLL = 1;
	public static final int MSG_TOUCH_UP = 2;
	Handler handler;
	String debugTag = "GestureDebug";
	GestureDetector gestureDetector;
	float lastX;
	long lastTouchTime = 0;

	String logTag = "HoriGestureListener";
	boolean scrolling,horizontal,flung;
	public HorizontalGestureListener(Handler handler) {
		gestureDetector = new GestureDetector(new HorizontalFlingGestureListener(this));
		this.handler = handler;
		scrolling = false;
		horizontal = false;
		flung = false;

	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		lastTouchTime = System.currentTimeMillis();
		// The detector must see the event first, because it updates horizontal and flung, which
		// the checks below read.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			scrolling = false;
			lastX = 0;
			// A fling has already sent MSG_FLING, so a touch-up is reported only for horizontal
			// drags released without a fling.
			if (horizontal && !flung) {
				Message msg = new Message();
				msg.what = MSG_TOUCH_UP;
				handler.sendMessage(msg);
			}
		}
			return horizontal;
	}


}
