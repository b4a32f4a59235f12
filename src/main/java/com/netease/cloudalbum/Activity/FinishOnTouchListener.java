/*
 * Closes the guide tips screen when a touch is released, and returns true for every touch event so
 * the view's own touch handling never runs.
 */
package com.netease.cloudalbum.Activity;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener
{
    final GuideTipsActivity activity;
    
    FinishOnTouchListener(GuideTipsActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            activity.finish();
        }
        return true;
    }
    
}
