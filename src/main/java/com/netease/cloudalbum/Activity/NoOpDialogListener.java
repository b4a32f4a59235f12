/*
 * Dialog button listener with an empty body, so pressing its button only lets the dialog close in
 * the usual way.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final GAlbumSetNewActivity activity;
    
    NoOpDialogListener(GAlbumSetNewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
