/*
 * Animates a tab indicator one step per message. Each MSG_SCROLL_STEP shifts indicatorRect by
 * stepSize and queues the next step while at least one whole step remains to childRect. It then
 * snaps the indicator onto childRect and marks selectedView selected.
 */
package com.netease.cloudalbum.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    public static final int MSG_SCROLL_STEP = 0;
    final GHomeTabWidget tabWidget;

    ScrollHandler(GHomeTabWidget widget) {
        this.tabWidget = widget;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_SCROLL_STEP:
                tabWidget.invalidate();

                synchronized (tabWidget.handler) {
                    tabWidget.indicatorRect.left += tabWidget.stepSize;
                    tabWidget.indicatorRect.right += tabWidget.stepSize;
                    // Example: childRect.left 300, indicator left 100 after the shift and stepSize
                    // 50 give 4, so another step is queued; a remainder of 30 gives less than 1
                    // and ends the loop.
                    if ((tabWidget.childRect.left - tabWidget.indicatorRect.left)
                            / tabWidget.stepSize >= 1) {
                        sendEmptyMessage(MSG_SCROLL_STEP);
                        return;
                    }
                }
                // Snapping removes any remainder smaller than one step. After this block, control
                // falls through into default and also calls super.handleMessage.
                tabWidget.indicatorRect.set(tabWidget.childRect.left,
                        tabWidget.childRect.top, tabWidget.childRect.right,
                        tabWidget.childRect.bottom);
                if (tabWidget.selectedView != null) {
                    tabWidget.selectedView.setSelected(true);
                }
            default:
                super.handleMessage(message);
        }
    }
}
