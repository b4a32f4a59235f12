/*
 * Ends the guide by calling finishGuide on the activity for a click on whatever view carries this
 * listener.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener
{
    final GuideActivity activity;
    
    GuideNextClickListener(GuideActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finishGuide();
        
    }
}
