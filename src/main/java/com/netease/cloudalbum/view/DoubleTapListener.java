/*
 * Consulted first by FlingGestureListener.onDoubleTap; returning true marks the double tap as
 * handled.
 */
package com.netease.cloudalbum.view;

public interface DoubleTapListener {
	public abstract boolean consumeDoubleTap();
}
