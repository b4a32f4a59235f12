package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Send tab handler. It passes true to switchTab; the receive tab passes false.
 */
class SendTabClickListener implements View.OnClickListener {
    final FileTransferHistoryActivity activity;

    SendTabClickListener(FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.switchTab(true);
    }
}
