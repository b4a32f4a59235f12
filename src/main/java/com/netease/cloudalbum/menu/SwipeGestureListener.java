package com.netease.cloudalbum.menu;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.netease.util.DisplayUtils;

/**
 * Gesture listener that detects horizontal flings on the sliding scroll view
 * and reports them as swipe directions.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    /** The scroll view. */
    final MenuSlidingHorizontalScrollView scrollView;

    /** The swipe threshold, max vertical offset and min velocity. */
    private int swipeThreshold, maxVerticalOffset, minVelocity;

    /**
     * Instantiates a new swipe gesture listener.
     *
     * @param scrollView the scroll view
     * @param context the context
     */
    public SwipeGestureListener(final MenuSlidingHorizontalScrollView scrollView, final Context context) {
        this.scrollView = scrollView;
        // All three limits are 50 or 85 dip converted to pixels. minVelocity is compared with
        // velocityX, which is in pixels per second.
        this.swipeThreshold = DisplayUtils.dpToPx(context, 50);
        this.maxVerticalOffset = DisplayUtils.dpToPx(context, 85);
        this.minVelocity = DisplayUtils.dpToPx(context, 50);
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(final MotionEvent e) {
        // Reports the down event as consumed, so a view passing on this result keeps receiving the
        // gesture through to the fling.
        return true;
    }

    /**
     * On fling.
     *
     * @param e1 e1
     * @param e2 e2
     * @param velocityX velocity x
     * @param velocityY velocity y
     * @return true, if successful
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
     *      android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Any exception, such as from a null start event, ends in false.
        try {
            // Leftward swipe: the start X must exceed the end X by more than swipeThreshold. For
            // example, 300 to 200 with a 50px threshold gives 100 > 50.
            if ((e1.getX() - e2.getX()) > this.swipeThreshold && Math.abs(velocityX) > this.minVelocity) {
                // A swipe drifting too far vertically is rejected outright; the other branch is
                // not tried.
                if (Math.abs(e1.getY() - e2.getY()) > this.maxVerticalOffset) {
                    return false;
                }
                if (this.scrollView.scrollListener != null) {
                    this.scrollView.scrollListener.onSwipe(SwipeDirection.SWIPE_TO_LEFT);
                }
                // The listener is told before touchState changes. A left swipe passes true to
                // toggleIfOpen, a right swipe false.
                this.scrollView.touchState = SwipeDirection.SWIPE_TO_LEFT;
                this.scrollView.toggleIfOpen(true);
                return true;
            } else if ((e2.getX() - e1.getX()) > this.swipeThreshold && Math.abs(velocityX) > this.minVelocity) {
                if (Math.abs(e1.getY() - e2.getY()) > this.maxVerticalOffset) {
                    return false;
                }
                if (this.scrollView.scrollListener != null) {
                    this.scrollView.scrollListener.onSwipe(SwipeDirection.SWIPE_TO_RIGHT);
                }
                this.scrollView.touchState = SwipeDirection.SWIPE_TO_RIGHT;
                this.scrollView.toggleIfOpen(false);
                return true;
            }
        } catch (final Exception e) {
            // nothing
        }
        return false;
    }
}
