package com.netease.cloudalbum.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Zoom in/out buttons in a panel window along the owner view's bottom edge, after the platform's
 * ZoomButtonsController: setVisible(true) shows them (once the owner has a window), auto-hide
 * hides them after the zoom-controls timeout, and button taps go to the ZoomCallback.
 */
public class ZoomControls {

	private static final int TIMEOUT = (int) ViewConfiguration.getZoomControlsTimeout();

	final View owner;
	final Handler handler = new ZoomHandler(this);
	ZoomCallback callback;
	boolean visible;
	private boolean autoHide = true;
	private final WindowManager windowManager;
	private final FrameLayout container;
	private final android.widget.ZoomControls controls;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private final ZoomReceiver configurationReceiver = new ZoomReceiver(this);
	private final Runnable visibleInitializer = new ZoomHideRunnable(this);

	public ZoomControls(View owner) {
		this.owner = owner;
		Context context = owner.getContext();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		container = new ZoomKeyFrameLayout(this, context);
		controls = new android.widget.ZoomControls(context);
		controls.setOnZoomInClickListener(new ZoomInClickListener(this));
		controls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		container.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.TRANSLUCENT;
	}

	public void setCallback(ZoomCallback callback) {
		this.callback = callback;
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public void setZoomInEnabled(boolean enabled) {
		controls.setIsZoomInEnabled(enabled);
	}

	public void setZoomOutEnabled(boolean enabled) {
		controls.setIsZoomOutEnabled(enabled);
	}

	public void setVisible(boolean show) {
		if (show) {
			// Without a window the show is retried once from the handler (message 4).
			if (owner.getWindowToken() == null) {
				if (!handler.hasMessages(4))
					handler.sendEmptyMessage(4);
				return;
			}
			resetTimeout(TIMEOUT);
		}
		if (visible == show)
			return;
		visible = show;
		if (show) {
			params.token = owner.getWindowToken();
			reset();
			windowManager.addView(container, params);
			owner.getContext().registerReceiver(configurationReceiver,
					new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
			handler.post(visibleInitializer);
		} else {
			owner.getContext().unregisterReceiver(configurationReceiver);
			windowManager.removeView(container);
			handler.removeCallbacks(visibleInitializer);
			if (callback != null)
				callback.onVisibilityChanged(false);
		}
	}

	/** Hides the buttons after timeout ms, when auto-hide is on. */
	void resetTimeout(int timeout) {
		if (autoHide) {
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, timeout);
		}
	}

	/** After a configuration change: places the buttons again and restarts the timeout. */
	void onTimeout() {
		resetTimeout(TIMEOUT);
		reset();
	}

	/** Places the window along the owner's bottom edge. */
	void reset() {
		int[] location = new int[2];
		owner.getLocationOnScreen(location);
		container.measure(0, 0);
		params.x = location[0];
		params.y = location[1] + owner.getHeight() - container.getMeasuredHeight();
		params.width = owner.getWidth();
		if (visible && container.getParent() != null)
			windowManager.updateViewLayout(container, params);
	}

	/** BACK hides the buttons; other keys restart the timeout and go on to the buttons. */
	boolean handleContainerKey(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP)
				setVisible(false);
			return true;
		}
		resetTimeout(TIMEOUT);
		return false;
	}
}
