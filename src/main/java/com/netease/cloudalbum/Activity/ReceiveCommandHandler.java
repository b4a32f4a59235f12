/*
 * Answers an incoming transfer connect request only while the transfer manager's session slot can
 * be taken. With the slot held, the base handler builds the reply, and a successful reply opens
 * the receive screen with the sender's user name and device. With the slot busy, a busy reply is
 * returned instead.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;

import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.filetransfer.message.reply.ReplyCode;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.FileTransferHandler;

public class ReceiveCommandHandler extends FileTransferHandler {

    private final Activity activity;
    private final FastTransferManager transferManager;

    public ReceiveCommandHandler(Activity activity, FastTransferManager transferManager) {
        this.activity = activity;
        this.transferManager = transferManager;
    }

    @Override
    protected Message handleConnectRequest(Command command, ServerConnector connector) {
        Message message;
        if (transferManager.tryAcquireSession()) {
            try {
                message = super.handleConnectRequest(command, connector);
                // The cast relies on the base handler returning a Reply.
                if (((Reply)message).getCode().intValue() == ReplyCode.SUCCESS) {
                    FileTransferReceiveActivity.start2(activity, command.getUserName(), command.getDevice());
                }
            } finally {
                // Releasing in finally means an exception from the base handler or from starting
                // the screen still frees the slot.
                transferManager.releaseSession();
            }
        } else {
            message = MessageBuilder.Connect.createConnectBusy();
        }
        return message;
    }
}
