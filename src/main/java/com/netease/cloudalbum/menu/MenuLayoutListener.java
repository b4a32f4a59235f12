package com.netease.cloudalbum.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Global layout listener that lays out the menu items once the scroll view
 * has been measured and then scrolls to the first visible item.
 */
class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/** The container. */
	final ViewGroup container;
	
	/** The items. */
	final View[] items;
	
	/** The callback. */
	final MenuLayoutCallback callback;
	
	/** The visible count. */
	final int visibleCount;
	
	/** The scroll view. */
	final MenuSlidingHorizontalScrollView scrollView;
	
	/** The scroll offset. */
	int scrollOffset;
	
	/** The scroll runnable. */
	Runnable scrollRunnable;

	/**
	 * Instantiates a new menu layout listener.
	 *
	 * @param scrollView the scroll view
	 * @param container the container
	 * @param items the items
	 * @param visibleCount the visible count
	 * @param callback the callback
	 */
	public MenuLayoutListener(
			final MenuSlidingHorizontalScrollView scrollView,
			final ViewGroup container, final View[] items,
			final int visibleCount, final MenuLayoutCallback callback) {
		this.scrollView = scrollView;
		this.scrollOffset = 0;
		this.scrollRunnable = new ScrollRunnable(this);

		this.container = container;
		this.items = items;
		this.visibleCount = visibleCount;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		final HorizontalScrollView view = this.scrollView;
		final ViewTreeObserver obs = view.getViewTreeObserver();
		// Removed first so this runs once; adding children below triggers further layouts.
		obs.removeGlobalOnLayoutListener(this);

		this.callback.onBeforeLayout();

		// Assumes the container's first items.length children are these items. This removal does
		// not request a new layout.
		this.container.removeViewsInLayout(0, this.items.length);
		final int hostWidth = view.getMeasuredWidth();
		final int hostHeight = view.getMeasuredHeight();

		// Example: hostWidth 720 and menuWidth 600 give menuIndex 120.
		HorzScrollWithListMenu.menuIndex = hostWidth
				- HorzScrollWithListMenu.menuWidth;
		this.callback.onWidthChanged(HorzScrollWithListMenu.menuIndex);

		final int bounds[] = new int[2];
		this.scrollOffset = 0;

		for (int i = 0; i < this.items.length; i++) {
			// The callback fills bounds[0] with the width and bounds[1] with the height, used by
			// addView.
			this.callback.computeItemBounds(i, hostWidth, hostHeight, bounds);
			this.items[i].setVisibility(View.VISIBLE);
			this.container.addView(this.items[i], bounds[0], bounds[1]);
			// Sums the widths of the first visibleCount items. Widths 120 and 720 with
			// visibleCount 1 give 120.
			if (i < this.visibleCount) {
				this.scrollOffset += bounds[0];
			}
		}

		// At most one scroll is pending, and it runs after this layout pass completes.
		this.scrollView.handler.removeCallbacks(this.scrollRunnable);
		this.scrollView.handler.post(this.scrollRunnable);
	}
}
