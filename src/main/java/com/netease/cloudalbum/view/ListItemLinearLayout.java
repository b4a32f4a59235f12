/*
 * A LinearLayout that overrides setPressed with an empty body, so it never enters the pressed
 * state and shows no pressed feedback.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListItemLinearLayout extends LinearLayout{

	public ListItemLinearLayout(Context context) {
		super(context);
	}
	
	public ListItemLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// The pressed state is ignored.
	}
	
	
}
