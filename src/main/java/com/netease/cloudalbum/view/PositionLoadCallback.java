/*
 * Passes a requestProfile result for one position back to its owner. On success or error it posts
 * MSG_LOAD_IMAGE to the owner's handler, with the position in arg1 and the bitmap, or null, in
 * obj, unless the owner has been released.
 */
package com.netease.cloudalbum.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.netease.cloudalbum.photoManager.ImageCallback;

class PositionLoadCallback implements ImageCallback {
    final PhotoSlideViewItem owner;
    final int position;

    PositionLoadCallback(PhotoSlideViewItem owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onError(int status, String imagePath) {

        // The released check keeps a late error from reaching an item that has already been
        // released.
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
            msg.arg1 = position;
            msg.what = PhotoSlideViewItem.MSG_LOAD_IMAGE;
            msg.obj = bmp;
            owner.handler.sendMessage(msg);
        }
    }
}
