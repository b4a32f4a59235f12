/*
 * Notified by ZoomStepRunnable after each pinch zoom step is applied.
 */
package com.netease.cloudalbum.view;

public interface OnZoomEndListener {

	void onZoomEnd();
}
