/*
 * Applies a history reload on the handler's thread. It stores the list for the current tab,
 * refreshes the view, and always dismisses the waiting dialog.
 */
package com.netease.cloudalbum.Activity;

import java.util.ArrayList;
import java.util.List;

class ReloadResultRunnable implements Runnable {
    final ReloadHistoryThread thread;
    final List histories;

    ReloadResultRunnable(ReloadHistoryThread thread, List histories) {
        this.thread = thread;
        this.histories = histories;
    }

    @Override
    public void run() {
        if (this.histories != null) {
            // showSendHistory is read again here, at the moment the runnable runs.
            if (thread.activity.showSendHistory) {
                thread.activity.sendHistoryList = histories;
            } else {
                thread.activity.receiveHistoryList = histories;
            }
            thread.activity.updateList(histories);
        } else {
            // A failed load clears the list and shows an error toast.
            thread.activity.updateList(new ArrayList(0));
            thread.activity.showToast("对不起，快传历史读取失败，错误码#203!", false);
        }
        thread.activity.dismissWaiting();
    }
}
