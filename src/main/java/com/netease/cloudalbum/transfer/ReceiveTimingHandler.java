/*
 * Wraps a CommandHandler and forwards every command to it unchanged. Before forwarding, it stores
 * in FastTransferManager.receiveStartTime the time of the first RECEIVE_FILE command after
 * creation or after a CONNECTOR_CLOSE.
 */
package com.netease.cloudalbum.transfer;

import com.netease.cloudalbum.filetransfer.CommandHandler;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;

class ReceiveTimingHandler implements CommandHandler {
    final private  CommandHandler delegate;
    
    private boolean firstReceive = true;
    
    ReceiveTimingHandler(CommandHandler delegate) {
        this.delegate = delegate;
    }
    
    /**
     * 处理 handler 的消息
     */
    @Override
    public Message handle(Command command, ServerConnector serverConnector) {
        if (command.getCommandType() == CommandType.RECEIVE_FILE 
                && firstReceive) {
            FastTransferManager.receiveStartTime = System.currentTimeMillis();
            firstReceive = false;
        }
        
        // Example: RECEIVE_FILE at 1000 ms stores 1000, and a later RECEIVE_FILE changes nothing.
        // CONNECTOR_CLOSE then re-arms the timer, so the next RECEIVE_FILE at 5000 ms stores 5000.
        if (command.getCommandType() == CommandType.CONNECTOR_CLOSE) {
            firstReceive = true;
        }
        
        return delegate.handle(command, serverConnector);
    }

}
