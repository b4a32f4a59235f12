/*
 * Handles the server-list reply that follows PushServiceImpl.start, using the serviceStub client
 * set there. A non-empty list makes its first entry the push server. On either outcome the client
 * then refreshes its login and the service registers its connectivity receiver. Only the list
 * outcome removes connectionListener from AlbumService.
 */
package com.netease.cloudalbum.service;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.netease.cloudalbum.model.LabelCount;

import java.util.List;

class StartupListener extends ServiceCallbackBase {

    final PushManagerService service;

    StartupListener(PushManagerService service) {
        super();
        this.service = service;
    }

    @Override
    public void onEvent115(int type, int result, String strJsonVal) {
        service.serviceStub.refreshLogin();
        service.registerReceiver(service.clientStub, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onEvent115(int type, List list) {
        Log.v("onGetServerList", "list.size() = " + list.size());
        if (list.size() > 0) {
            LabelCount response = ((LabelCount) list.get(0));
            Log.v("onGetServerList", "response.getmStrAddress() = " + response.getLabel());
            Log.v("onGetServerList", "response.getnPort() = " + response.getCount());
            // The address is set before refreshLogin so that the connect it submits goes to this
            // entry.
            service.serviceStub.setServer(response.getLabel(), response.getCount());
        }
        service.serviceStub.refreshLogin();
        service.registerReceiver(service.clientStub, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        AlbumService.getInstance().removeListener(service.connectionListener);

    }
}
