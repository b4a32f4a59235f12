package com.netease.cloudalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that moves one item per fling.
 */
public class FlingGallery extends Gallery
{
    /**
     * Max alpha value.
     */
    public static final int MAX_ALPHA           = 255;
    
    /**
     * Flings with a horizontal velocity beyond this value will move the FlingGallery.
     */
    public static final float FLING_THRESHOLD    = 1.0F;

    /*
     * Constructors
     */
    public FlingGallery(Context context)
    {
        super(context);
        setupGallery(context);
    }

    public FlingGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupGallery(context);
    }

    public FlingGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupGallery(context);
    }

    /*
     * Internal Initialization
     */
    private void setupGallery(Context context)
    {
        // Zero spacing keeps adjacent items flush with each other.
        setSpacing(0);
    }

    /*
     * Internal Operation Helper
     */
    private void sendKey(int keyCode)
    {
        // Feeds a synthetic key-down to Gallery's own key handling, which moves the selection by
        // one item, so each fling advances exactly one item whatever its speed.
        super.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * On Fling Check using the velocity of fling to work out 
     * which key event to dispatch as a physical key event.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean isReturned =  true;
        // A positive velocityX is a rightward swipe, which brings the item on the left into view,
        // hence DPAD_LEFT.
        if (velocityX > FLING_THRESHOLD)
        {
            // MoveLeft
            sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        else if (velocityX < -FLING_THRESHOLD)
        {
            // MoveRight
            sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        else
        {
        	// No-Op
        	isReturned = false;
        }
        // False when the horizontal speed is at most 1.0, so a stalled or vertical fling is not
        // consumed.
        return isReturned;
    }
}
