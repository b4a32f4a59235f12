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
    // Confirmation is ignored while the PIN screen is locked.
    if (!this.activity.locked)
      this.activity.confirmPin();
  }
}
