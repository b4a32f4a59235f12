/*
 * Every incoming transfer command passes through this single CommandHandler. It first hands the
 * connector to FastTransferManager so that a TransferSession exists, then forwards the command to
 * the current delegate. With no delegate set it answers itself with a Reply carrying code 400.
 */
package com.netease.cloudalbum.transfer;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.CommandHandler;
import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;

/**
 * 命令dispatcher
 * 可处理多种命令
 */
public class CommandDispatcher implements CommandHandler {
    private static final String TAG = "FILE_TRANSFER_HANDLER";
    
    public static final CommandDispatcher INSTANCE = new CommandDispatcher();
    
    private CommandHandler delegate;
    
    private CommandDispatcher() {
        super();
    }
    
    /**
     * Each call wraps the handler in a fresh ReceiveTimingHandler, so the receive timer is
     * re-armed whenever the delegate changes.
     */
    public void setDelegate(CommandHandler delegate) {
        this.delegate = new ReceiveTimingHandler(delegate);
    }
    
    /**
     * 告诉manager，connect创建完成,执行session开始执行handle
     * 在执行前检测是否有handler执行，如果没有立即返回失败。
     */
    @Override
    public Message handle(Command command, ServerConnector serverConnector) {
        // Runs on every command before the delegate check, but initConnection creates a
        // TransferSession only when none exists.
        FastTransferManager.getInstance().initConnection(serverConnector);
        
        Message message = null;
        if (delegate == null) {
            Log.w(TAG, "current handler is null");
            Reply reply = new Reply();
            reply.setCode(400);
            reply.setDevice(DeviceType.androidphone);
            reply.setVersion(TransferService.DEFAULT_VERSION);
            message = reply;
            
        } else {
            message =  delegate.handle(command, serverConnector);
        }
        
        return message;
    }

}
