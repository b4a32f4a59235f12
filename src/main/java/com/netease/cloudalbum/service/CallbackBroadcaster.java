/*
 * Fans transaction outcomes out to every PushCallback registered with the owning
 * PushManagerService. Progress reports become onTransactionSuccess and results become
 * onTransactionError. Each passes the three ints through unchanged and casts the data object to
 * String. Both methods wrap the loop in beginBroadcast and finishBroadcast on the service's shared
 * callback list; that pair must close before another broadcast can begin.
 */
package com.netease.cloudalbum.service;

import android.os.RemoteException;

import com.netease.transaction.TransactionCallback;
import com.netease.log.Logger;

class CallbackBroadcaster implements TransactionCallback {

    final PushManagerService service;

    CallbackBroadcaster(PushManagerService service) {
        this.service = service;
    }

    @Override
    public void onProgress(int type, int result, int extra, Object data) {
        Logger.info(PushManagerService.class.getSimpleName(), "onTransactionMessage");
        // beginBroadcast takes a snapshot of the registered callbacks and n counts that snapshot,
        // so a callback added during the loop is not reached.
        final int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            final PushCallback cb = (PushCallback) service.callbacks.getBroadcastItem(i);
            try {
                cb.onTransactionSuccess(type, result, extra, (String) data);
            } catch (RemoteException e) {
                // The RemoteCallbackList will take care of removing
                // the dead object for us.
            }
        }
        service.callbacks.finishBroadcast();
    }

    @Override
    public void onResult(int type, int result, int extra, Object data) {
        Logger.info(PushManagerService.class.getSimpleName(), "onTransactionError");
        final int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            final PushCallback cb = (PushCallback) service.callbacks.getBroadcastItem(i);
            try {
                cb.onTransactionError(type, result, extra, (String) data);
            } catch (RemoteException e) {
                // The RemoteCallbackList will take care of removing
                // the dead object for us.
            }
        }
        service.callbacks.finishBroadcast();
    }

}
