/*
 * Runs queued page moves one at a time on the handler's thread. Each MESSAGE_SETTLE, posted when a
 * FlingAnimation settles, pops the first pendingActions entry and animates forward if it is
 * positive, otherwise back. An empty queue, or a current page at either end, clears the queue and
 * the animating flag.
 */
package com.netease.cloudalbum.view;

import android.os.Handler;
import android.os.Message;

class FlingHandler extends Handler {

	final FlingLayout layout;

	FlingHandler(FlingLayout l) {
		layout = l;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FlingLayout.MESSAGE_SETTLE: {
			synchronized (layout.pendingActions) {
				if (layout.pendingActions.size() > 0) {
					if (layout.currentPage == layout.getMaxIndex()
							|| layout.currentPage == layout.getMinIndex()) {
						layout.pendingActions.clear();
						layout.animating = false;
					} else {
						if (layout.pendingActions.getFirst() > 0)
							layout.animateForward();
						else
							layout.animateBack();
						layout.pendingActions.removeFirst();
					}
				} else {
					layout.animating = false;
				}
			}
		}
		}

		super.handleMessage(msg);
	}

}
