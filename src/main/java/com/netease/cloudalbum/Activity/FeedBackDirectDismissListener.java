/*
 * Positive-button handler for the dialog that FeedBackDirectCallback shows. It dismisses the
 * dialog held in feedbackDialog and then finishes the activity.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class FeedBackDirectDismissListener implements DialogInterface.OnClickListener {
    final FeedBackDirectCallback owner;

    FeedBackDirectDismissListener(FeedBackDirectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int paramInt) {
        this.owner.activity.feedbackDialog.dismiss();
        this.owner.activity.finish();
    }
}
