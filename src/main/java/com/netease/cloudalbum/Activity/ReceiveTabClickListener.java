package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Receive tab handler. It passes true to switchTab; the send tab passes false.
 */
class ReceiveTabClickListener implements View.OnClickListener {
    final FileTransferHistoryActivity activity;

    ReceiveTabClickListener(FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.switchTab(true);
    }
}
