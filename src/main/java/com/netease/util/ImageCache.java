package com.netease.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.WeakLruCache;

/**
 * The thumbnail cache: WeakLruCache typed to bitmaps by key, keeping the 60 most recently used.
 */
public class ImageCache extends WeakLruCache {

    public ImageCache(Context context, String name) {
        super(60);
    }

    public Bitmap get(String key) {
        return (Bitmap) super.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        super.put(key, bitmap);
    }
}
