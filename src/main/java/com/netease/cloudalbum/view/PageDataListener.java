/*
 * Receives results from page views; PageHolder registers the layout's flingListener through
 * DataListenerRegistrar.
 */
package com.netease.cloudalbum.view;

public interface PageDataListener {
	public abstract void onResult(int i, int j, Object obj);
}
