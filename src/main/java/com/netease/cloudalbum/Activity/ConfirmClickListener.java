package com.netease.cloudalbum.Activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
  final AppEncryptActivity activity;

  ConfirmClickListener(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // The reset button of the confirm step is ignored while the PIN screen is locked.
    if (!this.activity.inputLocked)
      this.activity.resetToSetStep();
  }
}
