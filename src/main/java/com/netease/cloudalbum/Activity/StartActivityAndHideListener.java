/*
 * On click, clears the accessed mark stored for targetClass in AppPreferences and hides the given
 * view; it starts no activity itself.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.app.AppPreferences;

class StartActivityAndHideListener implements View.OnClickListener
{
    
    final Class targetClass;
    
    final ActivityBase context;
    
    final View view;
    
    StartActivityAndHideListener(ActivityBase context, Class targetClass, View view)
    {
        super();
        this.context = context;
        this.targetClass = targetClass;
        this.view = view;
    }
    
    @Override
    public void onClick(View v)
    {
        AppPreferences.clearAccessed(context.getApplicationContext(), targetClass);
        view.setVisibility(View.GONE);
        
    }
    
}
