package com.netease.cloudalbum.menu;

import android.os.Handler;
import android.view.View;

/**
 * Click listener that forwards the click and then disables the clicked view
 * for one second.
 */
class DebouncedClickListener implements View.OnClickListener {
	
	/** The listener. */
	final View.OnClickListener listener;

	/** The owner. */
	final ActionMenuBar owner;

	/**
	 * Instantiates a new debounced click listener.
	 *
	 * @param owner the owner
	 * @param listener the listener
	 */
	DebouncedClickListener(final ActionMenuBar owner,
			final View.OnClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(final View v) {
		// The wrapped listener runs before the view is disabled, so the first click is always
		// delivered. Clicks during the next second are ignored.
		this.listener.onClick(v);
		v.setEnabled(false);
		// 1秒后自动将按钮设置为可用状态
		final Handler handler = new Handler();
		final ReEnableRunnable rerun = new ReEnableRunnable(this, v);

		handler.postDelayed(rerun, 1 * 1000);
	}
}
