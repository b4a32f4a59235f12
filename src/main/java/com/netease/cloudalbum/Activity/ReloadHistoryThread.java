/*
 * Loads the current user's send or receive history off the UI thread, choosing which one by the
 * activity's showSendHistory. The result is posted through the activity's handler to a
 * ReloadResultRunnable.
 */
package com.netease.cloudalbum.Activity;

import java.util.ArrayList;
import java.util.List;

import com.netease.cloudalbum.service.backup.AutoBackupUtils;

class ReloadHistoryThread extends Thread {
    final FileTransferHistoryActivity activity;

    ReloadHistoryThread(FileTransferHistoryActivity activity) {
        this.activity = activity;
    }

    private void postResult(List list) {
        // Posting to the handler moves the list update onto that handler's thread.
        this.activity.handler.post(new ReloadResultRunnable(this, list));
    }

    @Override
    public void run() {
        try {
            List histories = activity.historyDb.queryHistory(this.activity.currentUserEmail,
                    this.activity.showSendHistory, -1, -1, true);
            List list = histories;
            // A null query result becomes an empty list, so a null reaching the runnable means the
            // query threw.
            if (histories == null) {
                list = new ArrayList(0);
            }

            this.postResult(list);
        } catch (Exception localException) {
            AutoBackupUtils.logError("Fail to reloadFileTransferHistories: err=" + localException.getMessage(),
                    localException);
            // A null result tells ReloadResultRunnable to show the failure path.
            this.postResult(null);
        }
    }

}
