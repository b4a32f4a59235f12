package com.netease.cloudalbum.Activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * CloudAlbum 按键背景触摸监听器
 */

public class PressStateTouchListener implements View.OnTouchListener {

	private final ViewGroup group;

	public PressStateTouchListener(ViewGroup group) {
		this.group = group;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Copies the press state to every child. Up, outside or cancel clears it; any other action sets
		// it. Returns false so the view still handles the touch.
		int count = group.getChildCount();
		for (int i = 0; i < count; i++)
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				group.getChildAt(i).setPressed(false);
			} else {
				group.getChildAt(i).setPressed(true);
			}
		return false;
	}

}
