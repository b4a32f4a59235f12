/*
 * Holds a RotateBitmap and two flags so that setBitmapDisplay can be called on the view later, for
 * example when this runnable is posted to a handler.
 */
package com.netease.cloudalbum.view;

class DeferredStateRunnable implements Runnable {
    final RotateBitmap state;
    final ImageViewTouchBase view;
    final boolean  animate;
    final boolean  notify;
    DeferredStateRunnable(ImageViewTouchBase imagetouchbase, RotateBitmap rotatebitmap, boolean flag, boolean flag1) {
        view = imagetouchbase;
        state = rotatebitmap;
        animate = flag;
        notify = flag1;
    }

    @Override
    public void run() {
        view.setBitmapDisplay(state, animate, notify);
    }
}
