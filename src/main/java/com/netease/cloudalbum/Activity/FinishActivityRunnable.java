/*
 * Closes the receive-finished screen with a top-to-bottom slide, then opens the user list through
 * start4, passing the closing activity as the context.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.R;

// 接收结束
class FinishActivityRunnable implements Runnable {
	final FileTransferReceiveFinishActivity activity;

	FinishActivityRunnable(FileTransferReceiveFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.slide_down_out);
		FileTransferUserListActivity.start4(activity);
	}
}
