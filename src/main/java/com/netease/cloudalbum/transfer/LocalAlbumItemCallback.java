package com.netease.cloudalbum.transfer;

import com.netease.cloudalbum.filetransfer.CommandHandler;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;

/**
 * The dispatcher's delegate while a receive session is open: the session's own connection goes to
 * the handler, a connect from any other phone is answered busy.
 */
class LocalAlbumItemCallback implements CommandHandler {
    private final TransferSession session;

    private final FileTransferHandler handler;

    LocalAlbumItemCallback(TransferSession session, FileTransferHandler handler) {
        this.session = session;
        this.handler = handler;
    }

    @Override
    public Message handle(Command cmd, ServerConnector nc) {
        if (nc == session.connection) {
            return handler.handle(cmd, nc);
        }
        return cmd.getCommandType() == CommandType.WHANT_TO_CONNECT ? MessageBuilder.Connect.createConnectBusy() : null;
    }
}
