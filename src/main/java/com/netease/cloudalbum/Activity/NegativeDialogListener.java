/*
 * Dialog button handler that deliberately does nothing, so the button only closes the dialog by
 * default.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class NegativeDialogListener implements DialogInterface.OnClickListener {
    final CloudPhotoListsActivity activity;

    NegativeDialogListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
