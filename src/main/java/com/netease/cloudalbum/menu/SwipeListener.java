package com.netease.cloudalbum.menu;

/**
 * Receives the direction of a detected swipe.
 */
public interface SwipeListener {
	
	/**
	 * On swipe.
	 *
	 * @param direction the direction
	 */
	void onSwipe(final SwipeDirection direction);
}
