package com.netease.cloudalbum.view;

import android.graphics.Bitmap;

/**
 * Single callback that receives the bitmap once it has loaded.
 */
public interface BitmapLoadCallback {
    /*
     * Execute when bitmap loaded.
     */
    abstract void onBitmapLoaded(Bitmap bitmap);
}
