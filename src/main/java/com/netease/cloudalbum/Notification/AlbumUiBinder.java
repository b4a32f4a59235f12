/*
 * Binder handed to clients by AlbumUiService.onBind. Calls that arrive through
 * AlbumUiServiceStub.onTransact land here and are forwarded to the owning service instance for
 * stopping, listener registration and the background flag.
 */
package com.netease.cloudalbum.Notification;

public class AlbumUiBinder extends AlbumUiServiceStub {

    AlbumUiService service = null;

    /**
     * A new instance is created on each bind. The service must be non-null because each forwarding
     * method dereferences it.
     */
    AlbumUiBinder(AlbumUiService service) {
        this.service = service;
    }

    @Override
    public void stopService() {
        service.stopService();
    }

    @Override
    public void registerListener(AlbumUiServiceListener listener) {
        service.registerListener(listener);
    }

    @Override
    public void setForeground(boolean isForeground) {
    }

    @Override
    public void clearForeground() {
    }

    @Override
    public void unregisterListener(AlbumUiServiceListener listener) {
        service.unregisterListener(listener);
    }

    @Override
    public void setBackground(boolean isBackground) {
        service.setBackground(isBackground);
    }

}
