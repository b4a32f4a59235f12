package com.netease.cloudalbum.transfer;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.CommandHandler;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.command.Command;

import java.io.NotActiveException;

/**
 * 文件传输Handler
 * 其他类可调用构造handler往CommandDispatcher中设置handler
 */
public class FileTransferHandler implements CommandHandler{
	
	/**
	 * LOG TAG
	 */
    private static String TAG = "FileTransferHandlerImpl";
    
    /**
     * 接收文件  
     * 子类可自行实现
     * @param command
     * @param serverConnector
     * @return
     */
    protected Message handleReceiveFile(Command command, ServerConnector serverConnector) {
        return null;
    }

    /**
     *  close connector
     * @param command
     * @param serverConnector
     * @return
     */
    protected Message handleConnectorClose(Command command, ServerConnector serverConnector) {
        return null;
    }

    /**
     * 处理传输图片请求，默认接受
     * @param command
     * @param serverConnector
     * @return
     */
    protected Message handleTransferImageRequest(Command command, ServerConnector serverConnector) {
        // Accepts every image request unless a subclass overrides this.
        return MessageBuilder.File.createTransferAccept();
    }

    /**
     * 处理链接申请 返回链接回复
     * @param command
     * @param serverConnector
     * @return
     */
    protected Message handleConnectRequest(Command command, ServerConnector serverConnector) {
        // Accepts only when getClientCount reports exactly 1 and no TransferTask is active. Any other
        // value gets a busy reply. A server that is down (getPort throws NotActiveException)
        // gets a refusal, and count is still -1 in that log line.
        Message message = null;
        int count = -1;
        
        try {
            serverConnector.getTransferService().getPort();
            count = serverConnector.getTransferService().getClientCount();
            if (count == 1 && FastTransferManager.getCurrentSession() == null) {
            	 message = MessageBuilder.Connect.createConnectAccpet();
            } else {
            	 message = MessageBuilder.Connect.createConnectBusy();
            }
        } catch (NotActiveException e) {
            Log.e(TAG, "NotActiveException ", e);
            Log.w(TAG, "Refuse connect , current connect count  = " + count);
            message = MessageBuilder.Connect.createConnectRefused();
        }
        return message;
    }

    /**
     * 对handler中的消息做处理
     */
    @Override
    public Message handle(Command command, ServerConnector serverConnector) {
        // Apart from connect and image requests, the default hooks return null for subclasses to
        // override. An unlisted command type throws IllegalArgumentException rather than producing
        // a reply.
        Message message = null;
        
        switch (command.getCommandType()) {
        case WHANT_TO_CONNECT:
            message = handleConnectRequest(command, serverConnector);
            break;
        case WHANT_TO_TRANSFER_IMAGE:
            message = handleTransferImageRequest(command, serverConnector);
            break;
        case TRANSFER_FILE:
            message = handleTransferFile(command, serverConnector);
            break;
            
        case RECEIVE_FILE:
            message = handleReceiveFile(command, serverConnector);
            break;
        case CONNECTOR_CLOSE:
            message = handleConnectorClose(command, serverConnector);
            break;
        default:
            throw new IllegalArgumentException("Unknow command , command = " + command.getCommandType());
        }
        
        return message;
    }

    /**
     * 子类可处理传输文件
     * @param command
     * @param serverConnector
     * @return
     */
    protected Message handleTransferFile(Command command, ServerConnector serverConnector) {
        return null;
    }
}
