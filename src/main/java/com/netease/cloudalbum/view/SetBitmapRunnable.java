/*
 * Defers a setBitmapWithReset call on an ImageViewTouchBase so it can be posted and run later.
 */
package com.netease.cloudalbum.view;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {

	final Bitmap bitmap;
	final boolean animate;
	final ImageViewTouchBase view;
	final boolean resetScale;

	SetBitmapRunnable(ImageViewTouchBase imageviewtouchbase, Bitmap bitmap1,
			boolean flag, boolean flag1) {
		view = imageviewtouchbase;
		bitmap = bitmap1;
		// The first flag is the reset-scale flag and the second is the animate flag, passed
		// through in that order.
		resetScale = flag;
		animate = flag1;
	}

	public void run() {
		view.setBitmapWithReset(bitmap, resetScale, animate);
	}

}
