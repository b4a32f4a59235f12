package com.netease.cloudalbum.Activity;

import android.view.View;

class PinDeleteListener implements View.OnClickListener
{
  final AppEncryptActivity activity;

  PinDeleteListener(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!this.activity.locked)
    {
      // Clamped at 0, so delete on an empty PIN zeroes index 0 and the count stays 0.
      this.activity.inputCount = Math.max(this.activity.inputCount - 1, 0);
      this.activity.inputDigits[this.activity.inputCount] = 0;
      this.activity.updatePinDot(this.activity.inputCount, false, true);
    }
  }
}
