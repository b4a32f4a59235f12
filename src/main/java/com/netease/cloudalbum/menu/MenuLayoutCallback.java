package com.netease.cloudalbum.menu;

/**
 * Callback used while the menu items are being laid out.
 */
public interface MenuLayoutCallback {
	
	/**
	 * On before layout.
	 */
	void onBeforeLayout();

	/**
	 * On width changed.
	 *
	 * @param newWidth the new width
	 */
	void onWidthChanged(int newWidth);

	/**
	 * Compute item bounds.
	 *
	 * @param index the index
	 * @param hostWidth the host width
	 * @param hostHeight the host height
	 * @param bounds the bounds
	 */
	void computeItemBounds(int index, int hostWidth, int hostHeight,
			int[] bounds);
}
