/*
 * Handler that unpacks messages queued by ServiceCallbackBase and passes them back to its dispatch
 * methods, so every onEvent hook runs on this handler's thread, not the posting one.
 */
package com.netease.cloudalbum.service;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final ServiceCallbackBase owner;

    CallbackHandler(ServiceCallbackBase callbackBase) {
        this.owner = callbackBase;
    }

    @Override
    public void handleMessage(Message msg) {
        // message types as posted by ServiceCallbackBase.postCallback (1) and postCallbackObject (2)
        switch (msg.what) {
            case 1:
                // The Object[] holds {String, boxed int}: slot 1 becomes the third int argument
                // and slot 0 the String, so any other layout throws ClassCastException here.
                this.owner.dispatchCallback(msg.arg1, msg.arg2, ((Integer) ((Object[]) (Object[]) msg.obj)[1]).intValue(), (String) ((Object[]) (Object[]) msg.obj)[0]);
                break;
            case 2:
                this.owner.dispatchCallbackObject(msg.arg1, msg.arg2, msg.obj);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
