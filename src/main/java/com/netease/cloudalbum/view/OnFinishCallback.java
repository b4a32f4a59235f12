/*
 * Single-method callback for signalling that an operation has finished.
 */
package com.netease.cloudalbum.view;

public interface OnFinishCallback {

	void onFinish();
}
