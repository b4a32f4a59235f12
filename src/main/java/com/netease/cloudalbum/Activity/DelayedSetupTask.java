package com.netease.cloudalbum.Activity;

/**
 * Runnable wrapper that calls clearError on the encryption activity when run.
 */
class DelayedSetupTask implements Runnable
{
  final AppEncryptActivity activity;

  DelayedSetupTask(AppEncryptActivity paramAppEncryptActivity)
  {
    this.activity = paramAppEncryptActivity;
  }

  @Override
  public void run()
  {
    this.activity.clearError();
  }
}
