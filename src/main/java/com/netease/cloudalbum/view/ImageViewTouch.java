/*
 * An ImageViewTouchBase whose touch handling can be handed to an ImageViewTouchController;
 * gestures stay off until setGesturesEnabled(true) creates that controller, and until then touches
 * go to the ImageView default.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewTouch extends ImageViewTouchBase
{
	private ImageViewTouchController gestureHandler;
	private boolean gesturesEnabled = false;

	public ImageViewTouch(Context context)
	{
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void translateBy2(float dx, float dy)
	{
		super.translateBy(dx, dy);
		center(true, true);
	}

	public void setDoubleTapEnabled(boolean value)
	{
	}

	public void setGestureListener(OnSingleTapListener listener)
	{
		// Needs setGesturesEnabled(true) first, since the controller is only created there.
		gestureHandler.setOnSingleTapListener(listener);
	}

	public void setScaleListener(OnZoomEndListener listener)
	{
		if (gesturesEnabled && gestureHandler != null)
		{
			gestureHandler.setOnZoomEndListener(listener);
		}
	}

	/**
	 * 设置手势是否生效, 默认是false
	 */
	public void setGesturesEnabled(boolean value)
	{
		gesturesEnabled = value;
		// Each enabling call builds a new controller, so listeners set on an earlier one are
		// dropped.
		if (gesturesEnabled)
			this.gestureHandler = new ImageViewTouchController(this.getContext(), this);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (gesturesEnabled && gestureHandler != null)
			return gestureHandler.onTouchEvent(event);
		else
			return super.onTouchEvent(event);
	}
}
