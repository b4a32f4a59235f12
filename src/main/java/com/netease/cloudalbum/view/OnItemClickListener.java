/*
 * Callback for a click on an item, given the view, a text and an integer state, and returning a
 * boolean.
 */
package com.netease.cloudalbum.view;

import android.view.View;

public interface OnItemClickListener {

    boolean onItemClick(View view, String text, int state);
}
