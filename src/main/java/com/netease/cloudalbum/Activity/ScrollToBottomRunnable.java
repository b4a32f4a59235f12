package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Scrolls a view so that the bottom of its content is visible.
 */
class ScrollToBottomRunnable implements Runnable {

	final LoginActivity activity;
	final View scrollView;
	final View contentView;

	ScrollToBottomRunnable(LoginActivity activity, View scrollView, View contentView) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.contentView = contentView;
	}

	@Override
	public void run() {
		if (scrollView == null || contentView == null) {
			return;
		}

		// The distance is content height minus viewport height, clamped at 0: 900 px of content in
		// a 600 px view scrolls to 300.
		int dist = contentView.getMeasuredHeight() - scrollView.getHeight();
		if (dist < 0) {
			dist = 0;
		}
		scrollView.scrollTo(0, dist);
	}

}
