/*
 * Receives storage space and logout results for the settings activity and updates its UI. A
 * successful space query passes used plus available as the total, and used, to updateVolumeUI. A
 * failed query falls back to the last saved volume when it belongs to the current account,
 * otherwise shows -1 as the total, and then toasts the error. Logout success dismisses the wait
 * and calls logout; logout failure dismisses it and toasts the message.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.RectBounds;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.log.Logger;

class SpaceQueryCallback extends ServiceCallbackBase
{
    
    final GAlbumSetNewActivity activity;
    
    SpaceQueryCallback(GAlbumSetNewActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onEvent129(int reqId, RectBounds space)
    {
        Logger.info("GAlbumSetNewActivity",
                "onQuerySpace:" + space.getLeft() + "|TotalSize:" + space.getRight()
                        + "|MonthUsedSize:" + space.getPadding() + "|AvailableSize:"
                        + space.getBottom());
        
        // Padding is used and bottom is available, as labelled in the log above; for example, 300
        // used and 700 available give updateVolumeUI(1000, 300).
        activity.updateVolumeUI(space.getPadding() + space.getBottom(), space.getPadding());
    }
    
    public void onLogoutSuccess(int reqId)
    {
        
        activity.dismissWaiting();
        activity.logout();
        
    }
    
    public void onLogoutError(int status, int reqId, String message)
    {
        activity.dismissWaiting();
        activity.showToast(message, true);
        
    }
    
    @Override
    public void onEvent129(int reqId, int errno, String errStr)
    {
        Logger.info("GAlbumSetNewActivity", "onQuerySpaceError:" + errno + "|errStr:" + errStr);
        if (AppPreferences.getLastVolumeAccount(activity).equals(
                AccountDao.getInstance(activity).getCurrentAccount()))
        {
            // Runs synchronously on the callback's thread rather than being posted.
            new SpaceUpdateRunnable(activity).run();
        }
        else
        {
            // A total of -1 is passed for an unknown volume, the same marker SpaceUpdateRunnable
            // passes through.
            activity.updateVolumeUI(-1, 0);
        }
        activity.showToast(errStr, true);
        
    }
    
}
