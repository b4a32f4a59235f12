package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.util.NavigationHelper;

class LoginResultCallback extends ServiceCallbackBase
{
  final AppEncryptActivity activity;

  LoginResultCallback(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onLoginError(int paramInt1, int paramInt2, String paramString)
  {
    Log.d("AppEncryptActivity", "login error " + paramInt1);
    // The activity's listener is removed on error as on success, so later login events no longer
    // reach it.
    AlbumService.getInstance().removeListener(this.activity.loginCallback);
  }

  @Override
  public void onLoginSuccess(int paramInt)
  {
    Log.d("AppEncryptActivity", "login succ " + paramInt);
    AlbumService.getInstance().removeListener(this.activity.loginCallback);
    // Only a successful login cancels pending uploads.
    NavigationHelper.cancelUploads(this.activity);
  }
}
