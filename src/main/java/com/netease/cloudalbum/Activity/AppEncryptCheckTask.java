/*
 * When run, decides whether to show the app-lock view or start login. The view shows only if the
 * app is encrypted and either an account is logged in or no login token is saved. Every other case
 * starts LoginStarter.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.LoginStarter;
import com.netease.util.StringUtils;

class AppEncryptCheckTask implements Runnable
{
  final AppEncryptActivity activity;

  AppEncryptCheckTask(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void run()
  {
    // i becomes 0 only when no account is logged in but a saved token exists, and that case always
    // goes to login.
    int i;
    if (!AccountDao.getInstance(this.activity).isLoggedIn())
    {
      String str = AppPreferences.getLoginToken(this.activity);
      if (StringUtils.isEmpty(str))
        i = 1;
      else
        i = 0;
    }
    else
    {
      i = 1;
    }
    if ((i != 0) && (AppPreferences.isAppEncrypted(this.activity)))
      this.activity.wrapView.setVisibility(View.VISIBLE);
    else
    	LoginStarter.getInstance(this.activity).start();
  }
}
