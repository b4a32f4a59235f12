/*
 * Implements IPushService on the binder side by driving the shared PushClient for
 * PushManagerService. start creates the client if needed, wires its status listener and requests
 * the server list. stop resets and drops the client and unregisters the connectivity receiver.
 * Null callbacks are ignored when registering and unregistering.
 */
package com.netease.cloudalbum.service;

import com.netease.log.Logger;

class PushServiceImpl extends PushServiceStub {

    final PushManagerService service;

    PushServiceImpl(PushManagerService service) {
        super();
        this.service = service;
    }

    @Override
    public void start() {
        if (service.serviceStub == null) {
            service.serviceStub = PushClient.getInstance();
        }
        service.serviceStub.setStatusListener(service.pushListener);
        // connectionListener is added before the request so it is in place to handle the
        // server-list reply.
        AlbumService.getInstance().addListener(service.connectionListener);
        AlbumService.getInstance().submitServerListRequest();
    }

    @Override
    public void registerCallback(PushCallback cb) {
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    @Override
    public void stop() {
        if (service.serviceStub != null) {
            service.serviceStub.reset();
        }
        service.serviceStub = null;
        Logger.info(PushManagerService.class.getSimpleName(), "stop");
        service.unregisterReceiver(service.clientStub);

    }

    @Override
    public void unregisterCallback(PushCallback cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }

}
