/*
 * Forwards a click on its view to FeedBackActivity.sendFeedback2, leaving all of the sending logic
 * to the activity.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.sendFeedback2();
    }

}
