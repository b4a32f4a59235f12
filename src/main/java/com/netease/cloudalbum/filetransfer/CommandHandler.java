/*
 * Turns one command received on a server connection into the message to send back; ServerConnector
 * sends nothing when the result is null.
 */
package com.netease.cloudalbum.filetransfer;

import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;

public interface CommandHandler {
	public Message handle(Command cmd, ServerConnector nc);
}
