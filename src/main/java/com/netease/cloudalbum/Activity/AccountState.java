/*
 * Holds one share target's flags for the share activity, created enabled and unselected, with a
 * path and an integer type.
 */
package com.netease.cloudalbum.Activity;

class AccountState
{
    boolean isEnabled;
    boolean isSelected;
    String path;
    final ShareToSNSActivity activity;
    int type;

    AccountState(ShareToSNSActivity sharetosnsactivity)
    {
        super();
        activity = sharetosnsactivity;
        isSelected = false;
        isEnabled = true;
    }
}
