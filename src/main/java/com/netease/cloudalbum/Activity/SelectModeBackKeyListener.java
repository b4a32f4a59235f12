/*
 * Dialog key listener that, while the activity is in download mode, handles the back key by
 * leaving that mode and consuming the event. Every other key, and every key outside download mode,
 * is left unhandled.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SelectModeBackKeyListener implements DialogInterface.OnKeyListener {
    final CloudPhotoListsActivity activity;

    SelectModeBackKeyListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        CloudPhotoListsActivity activity = this.activity;
        if (activity.inDownloadMode) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                activity.exitDownloadMode();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
