/*
 * Holds the child views of one history row so bindView can reach them through the view tag.
 * newView assigns every field right after construction.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryItemViewHolder {
    final FileTransferHistoryAdapter adapter;
    public View itemPanel;
    public ImageView thumbnail;
    public TextView partnerName;
    public TextView timeText;
    public TextView sizeText;

    HistoryItemViewHolder(FileTransferHistoryAdapter adapter) {
        this.adapter = adapter;
        // Each view field stays null until newView looks up the matching child.
        this.itemPanel = null;
        this.thumbnail = null;
        this.partnerName = null;
        this.timeText = null;
        this.sizeText = null;
    }
}
