package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.app.AppPreferences;

/**
 * Redraws the volume bar from the last stored figures.
 */
class SpaceUpdateRunnable implements Runnable
{
    final GAlbumSetNewActivity activity;
    
    SpaceUpdateRunnable(GAlbumSetNewActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        int usedSize = AppPreferences.getLastVolumeUsed(activity);
        // Total is available plus used. For example, 700 available and 300 used gives 1000. -1
        // marks an unknown available size; it is passed through as the total.
        int availableSize = AppPreferences.getLastVolumeAvailable(activity);
        int totalSize = availableSize == -1 ? -1 : availableSize + usedSize;
        activity.updateVolumeUI(totalSize, usedSize);
    }
}
