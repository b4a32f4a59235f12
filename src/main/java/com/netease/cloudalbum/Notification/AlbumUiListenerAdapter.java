/*
 * Listener base whose progress, message and result callbacks all do nothing, so a subclass
 * overrides only the ones it uses.
 */
package com.netease.cloudalbum.Notification;

public class AlbumUiListenerAdapter extends AlbumUiServiceListenerStub {

    @Override
    public void onProgress(int curCount, int totalCount) {
    }

    @Override
    public void onMessage(String file, int status) {

    }

    @Override
    public void onResult(int folderCreated, int fileCount) {
        
    }

}
