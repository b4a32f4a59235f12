package com.netease.cloudalbum.Activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.upload.UploadStatus;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows upload progress in a bar placed above the activity's content while the system status bar
 * is hidden. Queue events arrive through update and are posted as messages to this handler.
 * dispatchMessage then builds or refreshes the bar, and the hide message removes the bar and
 * restores the window flags.
 */
class UploadStatusHandler extends Handler implements Observer {
	
	/**
	 * Package-visible, and handled before any queue check.
	 */
	static final int MSG_HIDE_BAR = 9;
	private static final int MSG_ALL_DONE = 2;
	private static final int MSG_PROGRESS = 3;
	
	final ActivityBase activity;
	
	private View statusBarView;

	UploadStatusHandler(ActivityBase activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {

		Window w = activity.getWindow();

		// The bar is removed and the fullscreen flags are cleared.
		if (msg.what == MSG_HIDE_BAR) {
			// The content view must be a ViewGroup with a child at index 0; the bar is removed
			// only when it sits there.
			if (((ViewGroup) activity.contentView).getChildAt(0).getId() == R.id.upload_status_bar) {
				((ViewGroup) activity.contentView).removeViewAt(0);
			}
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			w.setAttributes(params);
			w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			return;
		}

		UploadQueue queue = UploadQueue.getInstance();
		List commands = queue.getCommands();
		if (commands.size() == 0) {
			return;
		}
		// An idle queue drops progress messages, so after the last upload only the all-done
		// message can still update the bar.
		if (queue.isIdle() && (msg.what != MSG_ALL_DONE)) {
			return;
		}

		// The bar is built once. Its height is the top of the visible display frame, measured at
		// that moment.
		if (statusBarView == null) {
			statusBarView = activity.getLayoutInflater().inflate(R.layout.upload_status_bar, (ViewGroup) activity.contentView, false);

			ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
			Rect rectgle = new Rect();
			w.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			params.height = rectgle.top;
			statusBarView.setLayoutParams(params);
		}

		TextView tv = (TextView) statusBarView.findViewById(R.id.upload_status_bar_content);
		if (msg.what == MSG_ALL_DONE) {
			tv.setText("^_^完成任务!");
		} else {
			// Counts the finished commands: with 3 queued and 1 finished, the text starts with
			// "1/3".
			int count = 0;
			for (Object o : commands) {
				UploadCommand c = (UploadCommand) o;
				if (c.isFinished())
					count++;
			}
			tv.setText(count + "/" + commands.size() + "相片正在备份中...");
		}

		// The bar is inserted at index 0 only when it isn't already there, and the fullscreen and
		// no-limits flags are set at the same time.
		if (((ViewGroup) activity.contentView).getChildAt(0).getId() != R.id.upload_status_bar) {
			((ViewGroup) activity.contentView).addView(statusBarView, 0);
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(params);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		new Thread(new SendMessageRunnable(this)).start();
	}

	@Override
	public void update(Observable observable, final Object data) {

		// 监听任务结束
		UploadCommand command = (UploadCommand) data;
		// Only SUCCESS or FAIL posts a message: MSG_ALL_DONE when the queue is idle, MSG_PROGRESS
		// otherwise.
		if (command.getStatus() == UploadStatus.SUCCESS || command.getStatus() == UploadStatus.FAIL) {
			UploadQueue queue = (UploadQueue) observable;
			if (queue.isIdle()) {
				this.obtainMessage(MSG_ALL_DONE).sendToTarget();
			} else {
				this.obtainMessage(MSG_PROGRESS).sendToTarget();
			}
			return;
		}
	}

}
