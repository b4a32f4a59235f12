package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.app.AppPreferences;

class HistoryHintClickListener implements View.OnClickListener {
    final FileTransferHistoryActivity activity;

    HistoryHintClickListener(FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        // The panel is hidden and the tips preference is stored as false.
        this.activity.saveDirTipPanel.setVisibility(View.GONE);
        AppPreferences.setFileTransferTipsShown(this.activity, false);
    }
}
