/*
 * Dialog click listener that keeps a reference to an ActivityBase but does nothing when any dialog
 * button is clicked.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class ActivityDialogListener implements DialogInterface.OnClickListener {
    
    final ActivityBase activity;
    
    ActivityDialogListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        
    }
    
}
