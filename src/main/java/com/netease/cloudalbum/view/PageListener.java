/*
 * Callbacks a page view can implement to follow its slot in a FlingLayout; PageHolder forwards
 * selection, showing, hiding, recycling, scroll slot and custom calls to them.
 */
package com.netease.cloudalbum.view;

public interface PageListener {

    public abstract boolean onCustomEvent(int i, int j, Object obj);

    public abstract Object onCustomCall(int i, int j, Object obj);

    public abstract void onPageSelected(int i);

    public abstract void onPageStateChanged(int i, boolean flag);

    public abstract void onPageShown(int i);

    public abstract void onPageHidden(int i);

    public abstract void onPageRecycled(int i);

    public abstract void onPageScrolled(int i, int j);

    
}
