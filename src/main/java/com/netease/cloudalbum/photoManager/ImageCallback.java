/*
 * Callback contract through which ResultHandler reports the outcome of each image request, on the
 * looper of ImageManager's handler.
 */
package com.netease.cloudalbum.photoManager;

import android.graphics.Bitmap;

public interface ImageCallback {

    /**
     * 图片加载成功时回调
     */
    public void onLoaded(Bitmap bitmap, String url);

    /**
     * 图片加载失败时回调
     */
    public void onError(int errorCode, String url);
}
