/*
 * Second step of the feedback flow that FeedBackCallback started, reacting through the
 * receiveListener that FeedBackCallback registered. Both outcomes dismiss the waiting dialog and
 * remove receiveListener. Success shows a confirmation dialog whose button closes the screen;
 * failure toasts the error and finishes immediately.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

class FeedBackSubmitCallback extends ServiceCallbackBase {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent25(int paramInt) {
        Logger.f("FeedBack indirectly", "mListener2 AlbumCallBack ");
        this.activity.dismissWaiting();
        AlbumService.getInstance().removeListener(this.activity.receiveListener);
        // The dialog is kept in feedbackDialog so FeedBackDialogDismissListener can dismiss it
        // before finishing.
        this.activity.feedbackDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getString(R.string.feedback))
                .setMessage(this.activity.getString(R.string.feedback_success))
                .setPositiveButton(this.activity.getString(R.string.sure), new FeedBackDialogDismissListener(this)).show();
    }

    @Override
    public void onEvent25(int paramInt1, int paramInt2, String paramString) {
        Logger.f("FeedBack indirectly", "mListener2 AlbumCallBack err");
        this.activity.dismissWaiting();
        this.activity.showToast(paramString, true);
        AlbumService.getInstance().removeListener(this.activity.receiveListener);
        this.activity.finish();
    }
}
