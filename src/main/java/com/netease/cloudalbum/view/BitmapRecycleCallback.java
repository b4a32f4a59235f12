/*
 * Recycles a bitmap handed back after loading, but only when it is non-null and not already
 * recycled, and logs each recycle under the slide item's tag.
 */
package com.netease.cloudalbum.view;

import android.graphics.Bitmap;
import android.util.Log;

class BitmapRecycleCallback implements BitmapLoadCallback {
    final PhotoSlideViewItem owner;

    BitmapRecycleCallback(PhotoSlideViewItem owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.v("PhotoSlideViewItem", "内存被回收");
            bitmap.recycle();
        }
    }
}
