/*
 * Timer task that makes the push client submit one echo transaction each time it fires.
 */
package com.netease.cloudalbum.service;

import android.util.Log;

import com.netease.http2.Task;

class EchoTask implements Task {

    final PushClient client;

    EchoTask(PushClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        Log.v("PushService_CheckTimer", "runTimerTask");
        client.sendEcho();
    }

}
