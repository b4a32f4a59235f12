package com.netease.cloudalbum.menu;

/**
 * The Enum SwipeDirection.
 */
public enum SwipeDirection {
    
    /** The none. */
    NONE,
    
    /** The swipe to right. */
    SWIPE_TO_RIGHT,
    
    /** The swipe to left. */
    SWIPE_TO_LEFT;

}
