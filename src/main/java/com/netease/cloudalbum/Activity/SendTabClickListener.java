package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Send tab handler. It passes false to switchTab; the receive tab passes true.
 */
class SendTabClickListener implements View.OnClickListener {
    final FileTransferHistoryActivity activity;

    SendTabClickListener(final FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.switchTab(false);
    }
}
