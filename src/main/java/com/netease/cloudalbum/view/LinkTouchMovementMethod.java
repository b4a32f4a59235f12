/*
 * Movement method that maps a touch on a TextView to the character offset under it and acts on
 * clickable spans there. On down it selects the span's text range, on up it fires the span's
 * click, and a down or up away from any span clears the selection. One shared instance is created
 * lazily by getInstance.
 */
package com.netease.cloudalbum.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {

        if (instance == null) {

            instance = new LinkTouchMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, e.g. touch x 50 with left padding 10 and scrollX 30 gives layout x 70.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Start and end are both off, so only spans covering that character come back; when
            // several overlap, the first one returned is used.
            ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {

                if (action == MotionEvent.ACTION_UP) {

                    link[0].onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN) {

                    Selection.setSelection(text, text.getSpanStart(link[0]),
                            text.getSpanEnd(link[0]));
                }

                // True consumes the down or up; move and cancel events fall through to false
                // without touching the selection.
                return true;
            } else {

                Selection.removeSelection(text);
            }
        }

        return false;
    }
}
