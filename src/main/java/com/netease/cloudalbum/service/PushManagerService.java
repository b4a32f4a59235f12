/*
 * Bound Android service that returns the same PushServiceImpl binder to every client. That binder,
 * a ConnectivityReceiver, a CallbackBroadcaster and a StartupListener are each built with this
 * service while it is constructed, before onCreate runs.
 */
package com.netease.cloudalbum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.netease.log.Logger;
import com.netease.transaction.TransactionCallback;

public class PushManagerService extends Service {
    PushClient serviceStub;

    /**
     * RemoteCallbackList keys registered callbacks by their binder and drops those whose process
     * dies.
     */
    RemoteCallbackList<PushCallback> callbacks = new RemoteCallbackList<PushCallback>();
    ConnectivityReceiver clientStub = new ConnectivityReceiver(this);
    private PushServiceStub binder = new PushServiceImpl(this);
    TransactionCallback pushListener = new CallbackBroadcaster(this);
    ServiceCallbackBase connectionListener = new StartupListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("PushManagerService", "onBind");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("PushManagerService", "service onCreate");
    }

    @Override
    public void onDestroy() {
        Logger.debug("PushManagerService", "onDestroy");

        super.onDestroy();
    }
}
