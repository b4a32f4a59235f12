/*
 * A rectangle as four int edges (left, top, right and bottom) plus a padding value. Each edge is
 * set on its own, so nothing keeps left at or below right, or top at or below bottom. For example,
 * left 10 with right 4 is stored unchanged.
 */
package com.netease.cloudalbum.model;

public class RectBounds {
    private int left;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
    private int top;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
    private int right;

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
    /**
     * Kept apart from the edges. No setter adds it to or subtracts it from them.
     */
    private int padding;

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
