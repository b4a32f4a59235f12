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
		// Message 100 plays the next queued fling: positive entries go forward, others go back. At
		// either end the queue is dropped.
		case 100: {
			synchronized (layout.flw_pendingActions) {
				if (layout.flw_pendingActions.size() > 0) {
					if (layout.currentPage == layout.getMaxIndex()
							|| layout.currentPage == layout.getMinIndex()) {
						layout.flw_pendingActions.clear();
						layout.animating = false;
					} else {
						if (layout.flw_pendingActions.getFirst() > 0)
							layout.animateForward();
						else
							layout.animateBack();
						layout.flw_pendingActions.removeFirst();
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
