/*
 * Answers every incoming connect request with a refusal built by MessageBuilder, so a handler of
 * this type turns away peers that try to connect.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.transfer.FileTransferHandler;

class ConnectRefusedHandler extends FileTransferHandler
{
    
    final FileTransferUserListActivity activity;
    
    ConnectRefusedHandler(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    /**
     * Only the connect-request case is overridden; other commands keep FileTransferHandler's
     * handling.
     */
    @Override
    protected Message handleConnectRequest(Command command, ServerConnector connector)
    {
        return MessageBuilder.Connect.createConnectRefused();
    }
}
