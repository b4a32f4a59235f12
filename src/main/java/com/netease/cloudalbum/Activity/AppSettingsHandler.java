package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.app.AppPreferences;

class AppSettingsHandler extends Handler {
    
    final AlbumListActivity activity;
    
    AppSettingsHandler(AlbumListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Handles the same what value 2002 as AlbumListMessageHandler, marking the app
        // initialized. Other messages are ignored.
        if (msg.what == 2002) {
            AppPreferences.markAppInitialized(activity
                                               .getApplicationContext());
        }
    }
}
