package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Receive tab handler. It passes false to switchTab; the send tab passes true.
 */
class ReceiveTabClickListener implements View.OnClickListener {
    final FileTransferHistoryActivity activity;

    ReceiveTabClickListener(final FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.switchTab(false);
    }
}
