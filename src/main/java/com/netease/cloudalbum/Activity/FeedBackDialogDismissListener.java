/*
 * Positive-button handler for the success dialog built by FeedBackSubmitCallback. It dismisses the
 * dialog held in the activity's feedbackDialog field, then finishes the feedback screen.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class FeedBackDialogDismissListener implements DialogInterface.OnClickListener {
    final FeedBackSubmitCallback owner;

    FeedBackDialogDismissListener(FeedBackSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        owner.activity.feedbackDialog.dismiss();
        owner.activity.finish();
    }
}
