/*
 * Start button on the auto-backup guide. If refreshLogin succeeds, it opens the upload-pattern
 * settings with enter type 1. Otherwise it opens the login screen with type 3.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.db.AccountDao;

class AutoBackupStartListener implements View.OnClickListener
{
  final AutoBackupGuideActivity activity;

  AutoBackupStartListener(AutoBackupGuideActivity paramAutoBackupGuideActivity)
  {
    this.activity = paramAutoBackupGuideActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (AccountDao.getInstance(this.activity).refreshLogin())
    {
      UploadPatternSettingActivity.startWithEnterType(this.activity, 1);
      // Without this return, a logged-in user would also be sent to the login screen.
      return;
    }
    LoginActivity.startLogin(this.activity, 3);
  }
}
