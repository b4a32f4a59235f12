/*
 * Receives the outcome of each share transaction and drives the activity's queue of share targets.
 * A data callback counts a success and shows a toast when the count reaches pendingCount. A result
 * callback shows a failure toast. Both callbacks then call sendNext, so the next target goes out.
 * The shared state is the activity's counter, pendingCount and currentTarget fields.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.transaction.CallbackDispatcher;
import com.netease.cloudalbum.transaction.TransactionResult;
import com.netease.cloudalbum.transaction.WeiboTypeNames;
import com.netease.log.Logger;

class ShareResultCallback extends CallbackDispatcher
{
    final ShareToSNSActivity activity;

    ShareResultCallback(ShareToSNSActivity sharetosnsactivity)
    {
        super();
        activity = sharetosnsactivity;
    }

    @Override
    public void onTaskData(int i, int j, Object obj)
    {
        // j is logged as the share type.
        Logger.info("ShareToSNSActivity", (new StringBuilder("Share to type:")).append(j).append(" success!").toString());
        activity.counter = 1 + activity.counter;
        // The toast needs an exact match, so it shows only when the success bringing counter up to
        // pendingCount arrives. With pendingCount 3 and one failure, counter stops at 2 and no
        // success toast appears.
        if(activity.counter == activity.pendingCount)
            activity.showToast("\u6210\u529F\u5206\u4EAB", true);
        activity.sendNext();
    }

    @Override
    public void onTaskResult(int i, int j, TransactionResult transactionresult)
    {
        // A failure with a message toasts that message after the target's type name.
        if(transactionresult != null && transactionresult.message != null)
        {
            activity.showToast((new StringBuilder()).append(WeiboTypeNames.getTypeName(activity, activity.currentTarget)).append(transactionresult.message).toString(), true);
            Logger.info("ShareToSNSActivity", (new StringBuilder("Share to type:")).append(WeiboTypeNames.getTypeName(activity, activity.currentTarget)).append(" fail! Error:").append(transactionresult.message).toString());
        } else
        {
            // Without a result message, the generic share error string is shown and logged.
            activity.showToast(R.string.share_to_err, true);
            Logger.info("ShareToSNSActivity", (new StringBuilder("Share to type:")).append(WeiboTypeNames.getTypeName(activity, activity.currentTarget)).append(" fail!Error:").append(activity.getString(R.string.share_to_err)).toString());
        }
        // Either way the queue moves on to the next target after a failure.
        activity.sendNext();
    }
}
