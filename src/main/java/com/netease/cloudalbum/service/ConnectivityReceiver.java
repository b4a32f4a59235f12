/*
 * Asks the push client to reconnect and log in again whenever a connectivity broadcast reports a
 * usable network. A network reported as CONNECTED triggers reconnectAndLogin at once. A
 * DISCONNECTED one triggers it only when the extras also report another network as connected.
 * Other states cause no action, and nothing happens while the service holds no push client.
 */
package com.netease.cloudalbum.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.netease.log.Logger;

class ConnectivityReceiver extends BroadcastReceiver {

    final PushManagerService service;

    ConnectivityReceiver(PushManagerService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            NetworkInfo info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            String who = "Connectivity alert for " + info.getTypeName();
            NetworkInfo.State state = info.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                Logger.info(PushManagerService.class.getSimpleName(), who + " CONNECTED");
                if (service.serviceStub != null) {
                    service.serviceStub.reconnectAndLogin();
                }
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                who += " DISCONNECTED";
                // A disconnect can arrive with a fallback network that is already up, so the check
                // moves on to that network's info.
                info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                if ((info != null) && info.getState() == NetworkInfo.State.CONNECTED) {
                    Logger.info(PushManagerService.class.getSimpleName(), who
                            + " (OTHER CONNECTED)");
                    if (service.serviceStub != null) {
                        service.serviceStub.reconnectAndLogin();
                    }
                } else {
                    Logger.info(PushManagerService.class.getSimpleName(), who);
                }
            }
        }
    }

}
