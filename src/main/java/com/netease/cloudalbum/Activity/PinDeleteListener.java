/*
 * Backspace key of the PIN pad. It does nothing while input is locked.
 */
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
    if (!this.activity.inputLocked)
    {
      // Example: a count of 2 becomes 1 and digits[1] is zeroed. At 0 the count stays 0 and
      // digits[0] is zeroed, so the index never goes negative.
      this.activity.digitCount = Math.max(this.activity.digitCount - 1, 0);
      this.activity.digits[this.activity.digitCount] = 0;
      this.activity.updateHint(this.activity.digitCount, false, true);
    }
  }
}
