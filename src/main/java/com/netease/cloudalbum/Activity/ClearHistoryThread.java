/*
 * Runs on a background thread and deletes file transfer history records older than a cutoff
 * counted back from the current time.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.service.backup.AutoBackupUtils;

class ClearHistoryThread extends Thread {
    final FileTransferHistoryActivity activity;

    ClearHistoryThread(FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Raises the priority of this thread only, before the database work starts.
        setPriority(Thread.MAX_PRIORITY);
        try {
            // The time is stored in the static sendCacheTime so other code can read when pruning
            // last ran. Any failure is only logged, and the thread then ends quietly.
            FileTransferHistoryActivity.sendCacheTime = System.currentTimeMillis();
            // Keep only the last 30 days of history
            this.activity.historyDb
                    .deleteBefore(FileTransferHistoryActivity.sendCacheTime - 2592000000L);
        } catch (Exception e) {
            AutoBackupUtils.logError("Fail to clear file transfer histories: err=" + e.getMessage(), e);
        }
    }
}
