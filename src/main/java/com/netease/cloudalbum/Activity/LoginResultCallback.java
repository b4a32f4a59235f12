/*
 * Listens for login outcomes on the encryption screen. Both onEvent1 forms log the outcome and
 * remove the activity's serviceCallback from AlbumService. The single-int form also cancels all
 * queued uploads and binds the push connection.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.PushConnection;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.upload.UploadQueue;

class LoginResultCallback extends ServiceCallbackBase
{
  final AppEncryptActivity activity;

  LoginResultCallback(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onEvent1(int paramInt1, int paramInt2, String paramString)
  {
    Log.d("AppEncryptActivity", "login error " + paramInt1);
    AlbumService.getInstance().removeListener(this.activity.serviceCallback);
  }

  @Override
  public void onEvent1(int paramInt)
  {
    Log.d("AppEncryptActivity", "login succ " + paramInt);
    AlbumService.getInstance().removeListener(this.activity.serviceCallback);
    // Queued uploads are cancelled before the push connection is bound.
    UploadQueue.getInstance().cancelAll();
    PushConnection.bind(this.activity);
  }
}
