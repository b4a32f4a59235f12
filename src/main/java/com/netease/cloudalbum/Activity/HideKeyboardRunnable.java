/*
 * Hides the soft keyboard for whichever view currently has focus in the activity.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final ActivityBase activity;

    HideKeyboardRunnable(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The focused view and its window token are both checked for null before the token is
        // used. If any piece is missing, the run does nothing.
        if (imm != null && imm.isActive() && this.activity.getCurrentFocus() != null
                && this.activity.getCurrentFocus().getApplicationWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
