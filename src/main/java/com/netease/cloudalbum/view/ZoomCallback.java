package com.netease.cloudalbum.view;

/**
 * Receives zoom control events; in is true from the zoom in button.
 */
public interface ZoomCallback {

	public abstract void onVisibilityChanged(boolean visible);

	public abstract void onZoomRequested(boolean in);

	
}
