/*
 * Handles the result of a feedback submission tracked by the activity's statusListener. Both
 * outcomes dismiss the waiting dialog and remove statusListener. Success shows a confirmation
 * dialog whose button closes the screen; failure shows the error as a toast and finishes at once.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

class FeedBackDirectCallback extends ServiceCallbackBase {
    final FeedBackActivity activity;

    FeedBackDirectCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent25(int paramInt) {
        Logger.f("FeedBack directly", "mListener3 AlbumCallBack ");
        this.activity.dismissWaiting();
        AlbumService.getInstance().removeListener(this.activity.statusListener);
        // The dialog is stored in feedbackDialog because FeedBackDirectDismissListener dismisses
        // it through that field before finishing.
        this.activity.feedbackDialog = new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getString(R.string.feedback))
                .setMessage(this.activity.getString(R.string.feedback_success))
                .setPositiveButton(this.activity.getString(R.string.sure), new FeedBackDirectDismissListener(this)).show();
    }

    @Override
    public void onEvent25(int paramInt1, int paramInt2, String paramString) {
        Logger.f("FeedBack directly", "mListener3 AlbumCallBack err");
        this.activity.dismissWaiting();
        this.activity.showToast(paramString, true);
        AlbumService.getInstance().removeListener(this.activity.statusListener);
        this.activity.finish();
    }

}
