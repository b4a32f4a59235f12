/*
 * Transfer handler used while the receive-finished screen is shown. It answers every incoming
 * connection request with a refusal message and does not call the superclass, so no new transfer
 * can be accepted from there.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.transfer.FileTransferHandler;

class FinishConnectRefusedCallback extends FileTransferHandler {
	
	final FileTransferReceiveFinishActivity activity;

	FinishConnectRefusedCallback(
			FileTransferReceiveFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Message handleConnectRequest(Command command,
			ServerConnector connection) {
		return MessageBuilder.Connect.createConnectRefused();
	}
	
}
