/*
 * Routes a share result back into its retry task: the task either finishes, or stores the returned
 * payload, advances its counter and is dispatched again to the engine it came from.
 */
package com.netease.cloudalbum.share;

import com.netease.cloudalbum.transaction.ShareCallback;
import com.netease.cloudalbum.transaction.ShareParams;

class ShareRetryCallback extends ShareCallback {

    final ShareRetryTask task;

    ShareRetryCallback(ShareRetryTask task, ShareParams params, String token, String secret) {

        super(params, token, secret);
        this.task = task;
    }

    @Override
    public void onShareResult(String token, String payload, String error) {

        // the task is resubmitted only when its counter is at 2, otherwise it finishes
        if (task.retryCount != 2) {

            task.finish();
        } else {

            // Incrementing before the dispatch moves the counter off 2, so the next result for the
            // same task finishes it instead of resubmitting it a second time.
            ++task.retryCount;
            task.payload = payload;
            task.getEngine().dispatchCommand(task);
        }
    }

}
