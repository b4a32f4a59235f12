/*
 * Confirming logout cancels queued uploads, clears the local album cache, finishes the activities
 * tracked by NormalActivityManager and cancels notifications. One second later it runs
 * RestartAppRunnable.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;
import android.os.Handler;

import com.netease.cloudalbum.Notification.NotificationBarManager;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.upload.UploadQueue;

class LogoutConfirmListener
  implements DialogInterface.OnClickListener
{
  final ActivityBase activity;

  LogoutConfirmListener(ActivityBase paramActivityBase)
  {
    this.activity = paramActivityBase;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    UploadQueue.getInstance().cancelAll();
    LocalAlbumDao.getInstance().clearCache();
    NormalActivityManager.getInstance().finishAll();
    NotificationBarManager.getInstance(this.activity.getApplicationContext()).cancelAllNotifications();

    // new Handler() binds to the calling thread's Looper. The 1000 ms delay runs after all the
    // cleanup calls above.
    new Handler().postDelayed(new RestartAppRunnable(this), 1000L);
  }
}
