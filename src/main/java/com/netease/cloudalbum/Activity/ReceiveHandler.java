/*
 * Turns numeric what codes into UI changes on the receive activity. What 5 sets the expected
 * total, what 6 counts each stored file, and what 7 ends the session and chooses the failure text.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.filetransfer.exception.TransferIOException;
import com.netease.cloudalbum.filetransfer.exception.TransferException;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.service.AlbumService;

import java.io.IOException;

class ReceiveHandler extends Handler {
	final FileTransferReceiveActivity activity;

	ReceiveHandler(FileTransferReceiveActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showFirstLayer();
			break;
		case 1:
			activity.showSecondLayer();
			/* Don't break */
		case 2:
			activity.startEnvelopeDrop();
			break;
		case 5:
			activity.totalCount = msg.arg1;
			activity.showReceiveStarted();
			break;
		case 6:
			activity.imageCount++;
			activity.updateCountText();
			break;
		case 7:
			activity.isFinished = true;
			// 提交传输成功数量
			AlbumService.getInstance().reportTransferSuccess(activity,
					activity.imageCount);
			Command command = (Command) msg.obj;
			String failReason = null;
			// A reason is chosen only when the command carries an exception and fewer files
			// arrived than announced. For example, with totalCount 10 and imageCount 10, an
			// exception still leaves failReason null.
			if (command.getException() != null
					&& activity.imageCount < activity.totalCount) {
				// TransferIOException is tested before the general IOException and
				// TransferException branch, so the disk-full text wins when it applies; any other
				// exception type leaves failReason null.
				if (command.getException() instanceof TransferIOException) {
					failReason = "磁盘已满，写入失败";
				} else if (command.getException() instanceof IOException
						|| command.getException() instanceof TransferException) {
					failReason = "连接中断";
				}
			}
			// While the encrypt lock is active, the result is parked in pendingMessage and
			// pendingFinish instead of finishing now.
			if (activity.isEncryptLocked()) {
				activity.pendingMessage = failReason;
				activity.pendingFinish = true;
			} else {
				activity.onTransferDone(failReason);
			}
			break;
		}
	}
}
