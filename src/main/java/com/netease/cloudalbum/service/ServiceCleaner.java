/*
 * Tears down app-wide state: cancels queued and pending uploads, clears the caches, finishes
 * activities, then closes fast transfers on a background thread. resetService stops the service
 * first, so releaseResources' upload cancellation runs on a newly built instance.
 */
package com.netease.cloudalbum.service;

import android.content.Context;

import com.netease.cloudalbum.Activity.NormalActivityManager;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.upload.UploadQueue;

public class ServiceCleaner {

    public static void releaseResources(Context context) {
        UploadQueue.getInstance()
                .cancelAll();

        AlbumService.getInstance()
                .cancelTransfers();

        ItemRegistry.clear();

        NormalActivityManager.getInstance()
                .finishAll();
        BitmapQueueCache.getInstance()
                .clear();

        // closeAll runs on a new thread, so this method returns without waiting for it.
        new CleanupThread().start();
    }

    public static void resetService(Context context) {
        AlbumService.getInstance()
                .reset();
        releaseResources(context);
    }
}
