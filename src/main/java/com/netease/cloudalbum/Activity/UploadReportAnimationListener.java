/*
 * After a slide animation ends, moves the view for real to where the animation left it. The top
 * shifts by startY - endY, e.g. startY 0 and endY 250 moves the top up by 250 pixels. A
 * zero-distance translation replaces the finished animation before the new layout is applied.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class UploadReportAnimationListener implements Animation.AnimationListener {

	final UploadReportActivity activity;
	final View view;
	final float startY;
	final float endY;

	UploadReportAnimationListener(UploadReportActivity activity, View view,
			float startY, float endY) {
		super();
		this.activity = activity;
		this.view = view;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int left = view.getLeft();
		// Position and size are read before clearAnimation so the layout uses the view's pre-move
		// bounds.
		int top = view.getTop() + (int) (startY - endY);
		int width = view.getWidth();
		int height = view.getHeight();
		view.clearAnimation();
		TranslateAnimation translateanimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, 0.0F);
		view.setAnimation(translateanimation);
		view.layout(left, top, left + width, top + height);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
