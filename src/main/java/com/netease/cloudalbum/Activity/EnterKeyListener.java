/*
 * Makes Enter in the album screen's field hide the soft keyboard and run the activity's name
 * validation.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener {
    final CreateOrSetAlbumActivity activity;

    EnterKeyListener(CreateOrSetAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        boolean bool1 = false;
        // Enter is always consumed; other keys pass through.
        if (paramInt == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) paramView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Only the down event acts, so one press validates once even though the matching up
            // event is also consumed. Nothing happens when the input method is inactive.
            if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()) {
                imm.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
                // The result of validateName is ignored here; saving happens only through the
                // confirm button.
                this.activity.validateName();
            }
            bool1 = true;
        }
        return bool1;
    }
}
