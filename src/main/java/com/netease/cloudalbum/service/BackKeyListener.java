/*
 * Dialog key listener that, for key code 4 (KeyEvent.KEYCODE_BACK), dismisses the host's login
 * progress and consumes the key, while every other key returns false and passes on.
 */
package com.netease.cloudalbum.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LoginStarter host;

    BackKeyListener(LoginStarter starter) {
        this.host = starter;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        boolean fg = false;
        // The event action is not checked, so a press and its release each reach this branch.
        if (4 == keyCode) {
            host.dismissLoginProgress();
            fg = true;
        }
        return fg;
    }
}
