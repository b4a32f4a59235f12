/*
 * Runnable that calls the owner's checkMaxZoom; the owner posts it to its handler to run the check
 * again later.
 */
package com.netease.cloudalbum.view;

class ZoomCheckRunnable implements Runnable {
    final PhotoSlideViewItem owner;

    ZoomCheckRunnable(PhotoSlideViewItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkMaxZoom();
    }
}
