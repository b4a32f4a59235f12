/*
 * Runs one frame of a timed zoom toward a fixed center. Each run caps the elapsed time at
 * durationMs and applies startScale plus deltaScale per millisecond. It reposts itself on the
 * view's handler until the duration is reached, then calls the listener once.
 */
package com.netease.cloudalbum.view;

class AnimatedZoomRunnable implements Runnable {
    final float centerX;
    final float centerY;
    final float deltaScale;
    final float durationMs;
    final OnFinishCallback listener;
    final float startScale;
    final long startTime;
    final ImageViewTouchBase view;
    final float totalDuration;
    AnimatedZoomRunnable(ImageViewTouchBase imagetouchbase, float f, long l, float f1, float f2, float f3,
                float f4, float f5, OnFinishCallback aa) {
        view = imagetouchbase;
        durationMs = f;
        startTime = l;
        startScale = f1;
        deltaScale = f2;
        centerX = f3;
        centerY = f4;
        totalDuration = f5;
        listener = aa;
    }

    @Override
    public void run() {
        long l = System.currentTimeMillis();
        // Example: startScale 1, deltaScale 0.002 and durationMs 500 give 1.5 at 250 ms; from 500
        // ms on, the scale is 2 and onFinish runs.
        float f = Math.min(durationMs, l - startTime);
        float f1 = startScale + deltaScale * f;
        view.zoomAndCenter(f1, centerX, centerY, deltaScale * f / totalDuration);
        if (f < durationMs)
            view.handler.post(this);
        else
            listener.onFinish();
    }
}
