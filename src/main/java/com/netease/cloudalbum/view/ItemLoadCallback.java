/*
 * Passes a requestDecoded result for one slide position back to its owner. On success or error it
 * posts MSG_LOAD_IMAGE to the owner's handler, so the view update runs on the handler's thread.
 * arg1 holds the position, and obj holds the bitmap, or null on error.
 */
package com.netease.cloudalbum.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.netease.cloudalbum.photoManager.ImageCallback;

class ItemLoadCallback implements ImageCallback {
    final PhotoSlideViewItem owner;
    final int position;

    ItemLoadCallback(PhotoSlideViewItem owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onError(int status, String imagePath) {
        // Once the owner is released, results are dropped so no message reaches a torn-down item.
        if (!owner.released) {
            Message msg = Message.obtain();
            msg.arg1 = position;
            msg.what = PhotoSlideViewItem.MSG_LOAD_IMAGE;
            msg.obj = null;
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoaded(Bitmap bmp, String imagePath) {
        if (!owner.released) {
            Message msg = Message.obtain();
            // arg1 carries the requested position so handleImageMessage can discard a result for a
            // page the item has since left.
            msg.arg1 = position;
            msg.what = PhotoSlideViewItem.MSG_LOAD_IMAGE;
            msg.obj = bmp;
            owner.handler.sendMessage(msg);
        }
    }
}
