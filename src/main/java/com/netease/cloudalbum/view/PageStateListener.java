/*
 * Single-method callback receiving two ints and a flag for a state change.
 */
package com.netease.cloudalbum.view;

public interface PageStateListener {
	public abstract void onStateChanged(int i, int j, boolean flag);
}
