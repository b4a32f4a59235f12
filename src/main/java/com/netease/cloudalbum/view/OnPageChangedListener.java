/*
 * Callback taking the int index of a page when a page change is reported.
 */
package com.netease.cloudalbum.view;

public interface OnPageChangedListener {
    abstract void onPageChanged(int pageIndex);
}
