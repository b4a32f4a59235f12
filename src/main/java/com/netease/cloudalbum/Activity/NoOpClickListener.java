/*
 * Click listener whose onClick is empty, so clicks on a view carrying it trigger no action.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final ForgetPasswordWebActivity activity;
    
    NoOpClickListener(ForgetPasswordWebActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
    }
}
