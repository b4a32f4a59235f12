/*
 * Mutable box around one int index that starts at 0; setIndex does no bounds check.
 */
package com.netease.cloudalbum.model;

public class IndexHolder {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
