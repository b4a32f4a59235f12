package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Skip button on the auto-backup guide; it only delegates to finishGuide.
 */
class AutoBackupSkipListener implements View.OnClickListener
{
  final AutoBackupGuideActivity activity;

  AutoBackupSkipListener(AutoBackupGuideActivity paramAutoBackupGuideActivity)
  {
    this.activity = paramAutoBackupGuideActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finishGuide();
  }
}
