/*
 * Told by FlingAnimation.layoutPages of the new current page and of end-of-range moves.
 */
package com.netease.cloudalbum.view;

public interface PageNavigationListener {
	public abstract void onNextPage();

	public abstract void onPageChanged(int i);

	public abstract void onPreviousPage();
}
