/*
 * Login button on the lock screen. It opens LoginActivity with type 5 and isAppStart, pre-filling
 * the last logged-in account name, or null if there is none. It then finishes the lock screen.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.AccountInfo;

class LoginButtonListener implements View.OnClickListener
{
  final AppEncryptActivity activity;

  LoginButtonListener(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    AccountInfo localAccountInfo = AccountDao.getInstance(this.activity).getLastLoginAccount();
    String str = localAccountInfo != null ? localAccountInfo.account : null;
    LoginActivity.startLoginWithUser(this.activity, 5, str, false, this.activity.isAppStart);
    this.activity.finish();
  }
}
