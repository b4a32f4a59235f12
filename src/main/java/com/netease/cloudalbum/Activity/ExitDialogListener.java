/*
 * Dialog button that resets errorCount to zero and then moves the whole task to the background,
 * rather than finishing the activity.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
  final AppEncryptActivity activity;

  ExitDialogListener(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.errorCount = 0;
    this.activity.moveTaskToBack(true);
  }
}
