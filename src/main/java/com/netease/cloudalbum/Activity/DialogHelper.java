/*
 * Static helpers that create or show dialogs. Each one first passes the context through
 * unwrapContext, so a nested ActivityBase hands its outermost parent activity to the dialog
 * instead of itself.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
    /**
     * Not cancelable. The fourth argument, false, is the indeterminate flag.
     */
    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message) {
        return ProgressDialog.show(unwrapContext(context), title, message, false);
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate) {
        return ProgressDialog.show(unwrapContext(context), title, message, indeterminate, false, null);
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(unwrapContext(context), title, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(unwrapContext(context), title, message, indeterminate, cancelable, cancelListener);
    }

    // Walks up to the top-level parent activity so dialogs attach to a valid window
    public static Context unwrapContext(Context context) {
        Context result = context;
        // Only ActivityBase contexts are unwrapped. Any other context, and null, is returned
        // unchanged.
        if (context instanceof ActivityBase) {
            Activity activity = (Activity) context;
            result = activity;
            // The loop climbs getParent until it returns null. For example, a child inside a
            // parent inside a grandparent resolves to the grandparent, and an activity with no
            // parent resolves to itself.
            while (result != null) {
                if (activity.getParent() == null) {
                    break;
                }
                activity = activity.getParent();
                result = activity;
            }
        }
        return result;
    }

    /**
     * The returned builder is bound to the unwrapped context, so a dialog it builds attaches to
     * the top-level activity.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(unwrapContext(context));
    }
    
    /**
     * Only constructs the dialog; the caller must configure it and call show.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        return new ProgressDialog (unwrapContext(context));
    }
}
