/*
 * One key of the four-digit PIN pad. Each instance holds the digit it enters.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PinDigitClickListener implements View.OnClickListener
{
  final AppEncryptActivity activity;
  final int digit;

  PinDigitClickListener(AppEncryptActivity paramAppEncryptActivity, int paramInt)
  {
    this.activity = paramAppEncryptActivity;
    this.digit = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // Example: with a count of 3, the digit goes to index 3 and the count becomes 4. The hint at
    // index 3 updates, and verification is posted on wrapView 300 ms later. Further presses are
    // ignored at 4.
    if ((!this.activity.inputLocked) && (this.activity.digitCount < 4))
    {
      this.activity.digitCount = (1 + this.activity.digitCount);
      this.activity.digits[(-1 + this.activity.digitCount)] = this.digit;
      this.activity.updateHint(-1 + this.activity.digitCount, true, true);
      if (this.activity.digitCount == 4)
      {
        PinVerifyDelayTask localPinVerifyDelayTask = new PinVerifyDelayTask(this);
        this.activity.wrapView.postDelayed(localPinVerifyDelayTask, 300L);
      }
    }
  }
}
