/*
 * Handles the server-list reply for PushClient. A failure reports ERROR_NO_SERVER. A list is
 * stored on the client, a connection to its next entry begins, and this handler removes itself
 * from AlbumService.
 */
package com.netease.cloudalbum.service;

import android.util.Log;

import java.util.List;

class ServerListHandler extends ServiceCallbackBase {

    final PushClient client;

    ServerListHandler(PushClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onEvent115(int type, int result, String strJsonVal) {
        client.notifyError(PushClient.ERROR_NO_SERVER, null);
    }

    @Override
    public void onEvent115(int type, List list) {
        client.serverList = list;
        Log.v("onGetServerList", "list.size() = " + list.size());
        client.connectToNextServer();
        AlbumService.getInstance().removeListener(client.serverListener);
    }

}
