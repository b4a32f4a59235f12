/*
 * Single-method callback that receives one int when a page settles.
 */
package com.netease.cloudalbum.view;

public interface PageSettledListener {
	public abstract void onPageSettled(int i);
}
