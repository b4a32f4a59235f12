/*
 * First step of sending user feedback. When the log post succeeds, it submits the feedback text
 * along with the returned id, switching the activity's listeners from sendListener to
 * receiveListener first. On failure it stops the waiting dialog, shows the error and removes
 * sendListener.
 */
package com.netease.cloudalbum.Activity;

import com.netease.log.Logger;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.util.AlbumUtils;

class FeedBackCallback extends ServiceCallbackBase {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent24(int paramInt, String id) {
        Logger.f("PostLog", "mListener AlbumCallBack");
        String accountEmail = AccountDao.getInstance(this.activity).getCurrentAccount();
        String feedbackStr = this.activity.feedbackEdit.getText().toString().trim();
        // Blank input falls back to FeedBackActivity.label, so the submission never carries empty
        // text.
        if (feedbackStr.length() <= 0)
            feedbackStr = FeedBackActivity.label;
        
        // The short description is derived from the feedback text, and the full text is sent as
        // the body.
        String description = AlbumUtils.firstTenChars(feedbackStr);
        
        AlbumService.getInstance().removeListener(this.activity.sendListener);
        AlbumService.getInstance().addListener(this.activity.receiveListener);
        AlbumService.getInstance().submitFileInfo(accountEmail, description, feedbackStr, id, null, false, this.activity);
    }

    @Override
    public void onEvent24(int paramInt1, int paramInt2, String paramString) {
        Logger.f("PostLog", "mListener AlbumCallBack err");
        this.activity.dismissWaiting();
        this.activity.showToast(paramString, true);
        AlbumService.getInstance().removeListener(this.activity.sendListener);
    }
}
