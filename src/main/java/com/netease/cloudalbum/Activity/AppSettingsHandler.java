package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;

class AppSettingsHandler extends Handler {
    
    final AlbumListActivity activity;
    
    AppSettingsHandler(AlbumListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Handles the same what value MSG_SCAN_DONE as AlbumListMessageHandler, marking the app
        // initialized. Other messages are ignored.
        if (msg.what == ScanStatusNotifier.MSG_SCAN_DONE) {
            AppPreferences.markAppInitialized(activity
                                               .getApplicationContext());
        }
    }
}
