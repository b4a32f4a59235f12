/*
 * One frame of a timed zoom. The value is startValue plus delta per elapsed millisecond, with the
 * time capped at durationMs, and it is applied through zoomTo around a fixed center. The runnable
 * reposts itself until the duration has passed, with no completion callback. Example: 1, 0.004 and
 * 250 ms end at 2.
 */
package com.netease.cloudalbum.view;

class ZoomToRunnable implements Runnable {
    final float centerX;
    final float centerY;
    final float durationMs;
    final float delta;
    final long startTime;
    final float startValue;
    final ImageViewTouchBase view;

    ZoomToRunnable(ImageViewTouchBase imagetouchbase, float f, long l, float f1, float f2, float f3,
                float f4) {
        view = imagetouchbase;
        durationMs = f;
        startTime = l;
        startValue = f1;
        delta = f2;
        centerX = f3;
        centerY = f4;
    }

    @Override
    public void run() {
        long l = System.currentTimeMillis();
        float f = Math.min(durationMs, l - startTime);
        float f1 = startValue + delta * f;
        view.zoomTo(f1, centerX, centerY);
        if (f < durationMs)
            view.handler.post(this);
    }
}
