/*
 * Routes handler messages back to the owning slide item; MSG_LOAD_IMAGE goes to handleImageMessage
 * and every other what code is ignored.
 */
package com.netease.cloudalbum.view;

import android.os.Handler;
import android.os.Message;

class ItemMessageHandler extends Handler {
    final PhotoSlideViewItem owner;

    ItemMessageHandler(PhotoSlideViewItem owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PhotoSlideViewItem.MSG_LOAD_IMAGE:
                owner.handleImageMessage(msg);
                break;
        }
    }
}
