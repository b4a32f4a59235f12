/*
 * Turns incoming transfer commands into receive-screen updates. Each received file is written to
 * the transfer history database and counted. The start and close of a batch are forwarded to the
 * receive activity's uiHandler. Every override then hands the command to the superclass, so its
 * own handling still runs.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.db.FileTransferDao;
import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.FileTransferHandler;

import java.io.File;

/**
 * 文件接收的命令处理
 */
class FileTransferReceiveCommandHandler extends FileTransferHandler {

	final FileTransferReceiveActivity receiveActivity;
	final FileTransferDao database;
	
	FileTransferReceiveCommandHandler(final FileTransferReceiveActivity receiveActivity) {
		this.database = FileTransferDao.getInstance();
		this.receiveActivity = receiveActivity;
	}
	
	@Override
	protected Message handleReceiveFile(final Command command, final ServerConnector conn) {
		final File file = command.getFile();

		// 本地添加历史记录
		final FileTransferRecord record = new FileTransferRecord();
		record.timestamp = System.currentTimeMillis();
		record.localPath = file.getAbsolutePath();
		// Size in whole kilobytes, rounded down by integer division: a 2,560,000-byte file gives
		// 2500.
		record.progress = (int) (file.length() / 1024);
		
		// Defaults to 'A'; only the iphone and ipad device types replace it.
		char acceptType = 'A';
		switch (receiveActivity.deviceType) {
		case iphone:
			acceptType = 'P';
			break;
		case ipad:
			acceptType = 'I';
			break;
		default:
			break;
		}
		record.acceptState = acceptType;
		record.partnerName = receiveActivity.userName;
		record.resultState = 'S';
		record.replyState = 'R';
		record.userName = FastTransferManager.getInstance().getUserName();

		database.insert(record);

		// What 6 tells the UI thread that one more file has arrived; it is sent only after the
		// insert returns.
		receiveActivity.uiHandler.obtainMessage(6).sendToTarget();
		
		return super.handleReceiveFile(command, conn);
	}

	@Override
	protected Message handleConnectorClose(final Command command, final ServerConnector conn) {
		final android.os.Message msg = receiveActivity.uiHandler.obtainMessage(7);
		// The whole command travels as obj, so the UI side can read any exception it carries.
		msg.obj = command;
		msg.sendToTarget();
		return super.handleConnectorClose(command, conn);
	}

	@Override
	protected Message handleTransferImageRequest(final Command command, final ServerConnector conn) {
		int totalCount = command.getCount();
		final android.os.Message msg = receiveActivity.uiHandler.obtainMessage(5);
		// The total count announced by the sender, carried in arg1 of what 5.
		msg.arg1 = totalCount;
		msg.sendToTarget();
		
		return super.handleTransferImageRequest(command, conn);
	}
	
	
}
