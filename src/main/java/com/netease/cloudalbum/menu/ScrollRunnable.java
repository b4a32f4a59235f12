package com.netease.cloudalbum.menu;

/**
 * The Class ScrollRunnable.
 */
class ScrollRunnable implements Runnable {
    
    /** The listener. */
    final MenuLayoutListener listener;

    /**
     * Instantiates a new scroll runnable.
     *
     * @param listener the listener
     */
    ScrollRunnable(final MenuLayoutListener listener) {
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // scrollBy is relative, so the offset adds to the current scroll position; the value is
        // read when this runs.
        this.listener.scrollView
                .scrollBy(this.listener.scrollOffset, 0);
    }
}
