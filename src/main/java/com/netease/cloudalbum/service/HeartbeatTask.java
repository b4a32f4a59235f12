/*
 * Timer task that hands each firing to the push client's heartbeat timeout check, which either
 * sends an echo or reconnects.
 */
package com.netease.cloudalbum.service;

import android.util.Log;

import com.netease.http2.Task;

class HeartbeatTask implements Task {

    final PushClient client;

    HeartbeatTask(PushClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        Log.v("PushService", "runTimerTask");
        client.onHeartbeatTimeout();
    }

}
