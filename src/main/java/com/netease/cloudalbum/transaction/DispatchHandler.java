/*
 * Unpacks the messages CallbackDispatcher posts and delivers each one twice: first to the owning
 * dispatcher's hook, then through the ListenerRegistry singleton. The values 1 and 2 match
 * MSG_RESULT and MSG_DATA, and every message is passed on to the base handler at the end.
 */
package com.netease.cloudalbum.transaction;

import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {

    final CallbackDispatcher owner;

    DispatchHandler(CallbackDispatcher callback) {

        this.owner = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            // result message
            case 1:
                // The cast expects onResult's param to be a TransactionResult.
                owner.onTaskResult(msg.arg1, msg.arg2, (TransactionResult) msg.obj);
                ListenerRegistry.getInstance().dispatchResult(msg.arg1, msg.arg2,
                        (TransactionResult) msg.obj);
                break;

            // data message
            case 2:
                owner.onTaskData(msg.arg1, msg.arg2, msg.obj);
                ListenerRegistry.getInstance().dispatchObject(msg.arg1, msg.arg2, msg.obj);
                break;
        }

        super.handleMessage(msg);
    }

}
