/*
 * A TextView subclass that adds no behaviour of its own: each constructor forwards to TextView,
 * onDraw only defers to it, and bindView ignores its argument.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that currently draws exactly like its parent.
 */
public class BaseLinesTextView extends TextView {
    /*
     * Constructor
     */
    public BaseLinesTextView(Context context) {
        super(context);
    }

    public BaseLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Life Cycle
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // All drawing, including text layout and compound drawables, is done by TextView itself;
        // nothing is painted before or after it.
        super.onDraw(canvas);
    }

    /*
     * External Accessible Methods
     */
    public void bindView(TextView textView) {
    }
}
