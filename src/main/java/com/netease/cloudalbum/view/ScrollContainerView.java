/*
 * Layout that watches touches headed for its children and takes them over once a horizontal drag
 * is flagged, reporting the drag's end to a Handler. Both touch entry points feed handleTouch,
 * which passes every event to a GestureDetector whose ScrollGestureListener gets this view; the
 * drag flags, reset on each ACTION_DOWN, are the state they share.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ScrollContainerView extends LinearLayout
{
	public static final int MSG_DRAG_START = 1;

	public static final int MSG_DRAG_END = 2;

	public static final int MSG_SCROLL_LEFT = 3;

	public static final int MSG_SCROLL_RIGHT = 4;

	String gestureLogTag = "HoriGestureListener";

	String debugTag = "GestureDebug";

	Handler eventHandler;

	GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));

	float dragOffset;

	boolean isScrolling = false;

	boolean isHorizontalDrag = false;

	boolean isTouchConsumed = false;

	public ScrollContainerView(Context context)
	{
		super(context);
		this.setLongClickable(true);
	}

	public ScrollContainerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setLongClickable(true);
	}

	public void setEventHandler(Handler eventHandler)
	{
		this.eventHandler = eventHandler;
	}

	/**
	 * Returns isHorizontalDrag, so touches are intercepted and consumed only after that flag is
	 * set. On ACTION_UP, a horizontal drag not marked consumed sends MSG_DRAG_END; this needs
	 * eventHandler set, which both callers check first.
	 */
	public boolean handleTouch(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			dragOffset = 0;
			if (isHorizontalDrag && !isTouchConsumed)
			{
				Message msg = new Message();
				msg.what = MSG_DRAG_END;
				eventHandler.sendMessage(msg);
			}
		}
		return isHorizontalDrag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			default:
				if (eventHandler != null)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						isHorizontalDrag = false;
						isTouchConsumed = false;
						isScrolling = false;
					}
					return handleTouch(event);
				}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (eventHandler == null)
			return false;

		return handleTouch(event);
	}
}
