/*
 * Opens a tapped history record in PhotoViewActivity when the record has a local file that
 * MediaFileFilter accepts. All other taps are ignored.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.localscan.MediaFileFilter;

import java.io.File;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final FileTransferHistoryActivity activity;

    HistoryItemClickListener(final FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View paramView, int paramInt, long paramLong) {
        // Locking on the activity class makes the check and the store of the shared static
        // timestamp one atomic step, and a stored value of 1 or less means no earlier click. For
        // example, clicks at 10000 and 11500 ms: the second one is dropped and the stored time
        // stays 10000.
        synchronized (FileTransferHistoryActivity.class) {
            long now = System.currentTimeMillis();
            // Ignore clicks within two seconds of the previous one
            if (FileTransferHistoryActivity.lastHistoryClickTime > 1L
                    && now - FileTransferHistoryActivity.lastHistoryClickTime < 2000L) {
                return;
            }
            FileTransferHistoryActivity.lastHistoryClickTime = now;
        }

        FileTransferRecord record = (FileTransferRecord) parent.getItemAtPosition(paramInt);
        if (record != null) {
            File file = record.getLocalFile();
            if (file != null) {
                if (MediaFileFilter.isMediaFile(file)) {
                    PhotoViewActivity.start(this.activity, 0, null, false, Long.valueOf(-1L), record.localPath);
                }
            }
        }
    }
}
