/*
 * Clickable span for link text in a RichTextView. A click only logs the span's text. Its look
 * follows the view's movementEnabled flag: underlined in the click color when it is true, and
 * plain in the normal rich-text color when it is false.
 */
package com.netease.cloudalbum.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;

class LinkClickableSpan extends ClickableSpan {

    final RichTextView view;
    private String text;

    public LinkClickableSpan(RichTextView view, String string) {

        super();
        this.view = view;
        this.text = string;
    }

    @Override
    public void onClick(View widget) {
        Logger.log("LinkClickableSpan", text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The flag is read each time the span's paint is updated, so the style comes from its
        // value at draw time.
        if (view.movementEnabled) {

            ds.setUnderlineText(true);
            ds.setColor(view.getResources().getColor(R.color.rich_text_click));
        } else {

            ds.setUnderlineText(false);
            ds.setColor(view.getResources().getColor(R.color.rich_text));
        }
    }
}
