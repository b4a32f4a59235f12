package com.netease.cloudalbum.Activity;

/**
 * Posted after the fourth PIN digit to run submitPin on the activity.
 */
class PinVerifyDelayTask implements Runnable
{
  final PinDigitClickListener listener;

  PinVerifyDelayTask(PinDigitClickListener paramPinDigitClickListener)
  {
    this.listener = paramPinDigitClickListener;
  }

  @Override
  public void run()
  {
    this.listener.activity.submitPin();
  }
}
