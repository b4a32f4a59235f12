/*
 * Runs on the looper ImageManager chose and turns its result messages into ImageCallback calls.
 */
package com.netease.cloudalbum.photoManager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
    final ImageManager owner;

    public ResultHandler(ImageManager owner, Looper looper){
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ImageManager.MSG_ERROR: {
                // MSG_ERROR carries the Object[] {Integer errorCode, ImageTask} built by
                // dispatchError.
                int errorCode = (Integer) ((Object[])msg.obj)[0];
                ImageTask item = (ImageTask) ((Object[])msg.obj)[1];
                if(item.callback != null){
                    // The callback receives the save path when one is set, otherwise the request
                    // path; downloads have savePath nulled first, so they report the URL.
                    item.callback.onError(errorCode, item.savePath==null?item.path:item.savePath);
                }
                break;
            }
            case ImageManager.MSG_LOADED: {
                ImageTask item = ((ImageTask)msg.obj);
                if(item.callback != null){
                    item.callback.onLoaded(item.bitmap, item.savePath==null?item.path:item.savePath);
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
