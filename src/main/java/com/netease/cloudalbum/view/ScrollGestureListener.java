/*
 * Gesture listener feeding a ScrollContainerView. The first scroll of a gesture decides whether
 * the drag is horizontal. While the drag is horizontal, each scroll step and the final fling are
 * posted to the container's eventHandler as Bundle messages keyed by ScrollKeys. The per-gesture
 * state lives on the container's fields isScrolling, isHorizontalDrag, dragOffset and
 * isTouchConsumed.
 */
package com.netease.cloudalbum.view;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public static final String TAG = "okry";

    final ScrollContainerView container;

    public ScrollGestureListener(ScrollContainerView container) {
        super();
        this.container = container;
    }

    private boolean isHorizontal(float x, float y) {
        // A tie counts as horizontal, e.g. dx 20 and dy 20 is horizontal, dx 10 and dy 30 is not.
        return Math.abs(x) < Math.abs(y) ? false : true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return container.isHorizontalDrag;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        float distance = 0;

        // The first scroll measures from the down event and later ones from dragOffset, so each
        // message carries only the step since the last one, e.g. down at 100 and then scrolls at
        // 130 and 145 send 30 and then 15.
        if (!container.isScrolling) {
            container.isScrolling = true;
            distance = e2.getRawX() - e1.getRawX();
            float slop = e2.getRawY() - e1.getRawY();
            container.isHorizontalDrag = isHorizontal(distance, slop);
        } else {
            distance = e2.getRawX() - container.dragOffset;
        }

        container.dragOffset = e2.getRawX();

        // Message what 1 carries the signed step under KEY_SCROLL_DISTANCE; a vertical drag posts
        // nothing and returns false.
        if (container.isHorizontalDrag) {
            Message msg = new Message();
            msg.what = 1;

            Bundle bundle = new Bundle();
            bundle.putFloat(ScrollKeys.KEY_SCROLL_DISTANCE, distance);
            msg.setData(bundle);

            container.eventHandler.sendMessage(msg);
        }

        return container.isHorizontalDrag;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Marks the touch as consumed for every fling, horizontal or not.
        container.isTouchConsumed = true;

        if (container.isHorizontalDrag) {
            Message msg = new Message();
            msg.what = 4;

            // Negative raw-x travel from down to release means a leftward fling, sent as what 4.
            boolean isLeft = e2.getRawX() - e1.getRawX() < 0;

            Bundle bundle = new Bundle();
            bundle.putBoolean(ScrollKeys.KEY_IS_FLING_LEFT, isLeft);
            msg.setData(bundle);

            container.eventHandler.sendMessage(msg);
        }

        return container.isHorizontalDrag;
    }
}
