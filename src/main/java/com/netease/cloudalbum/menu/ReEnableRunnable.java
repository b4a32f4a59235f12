package com.netease.cloudalbum.menu;

import android.view.View;

/**
 * The Class ReEnableRunnable.
 */
class ReEnableRunnable implements Runnable {
    
    /** The parent. */
    final DebouncedClickListener parent;
    
    /** The view. */
    final View view;

    /**
     * Instantiates a new re enable runnable.
     *
     * @param parent the parent
     * @param view the view
     */
    ReEnableRunnable(final DebouncedClickListener parent, final View view) {
        this.parent = parent;
        this.view = view;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Re-enables unconditionally, overriding any disabling done elsewhere during the wait.
        this.view.setEnabled(true);
    }
}
