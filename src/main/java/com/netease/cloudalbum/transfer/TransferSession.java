package com.netease.cloudalbum.transfer;

import com.netease.cloudalbum.filetransfer.connection.ServerConnector;

/**
 * TransferSession类
 */
public class TransferSession {

    private final FastTransferManager manager;

    /**
     * Current connection.
     */
    final ServerConnector connection;

    TransferSession(FastTransferManager manager, ServerConnector connection) {
        this.manager = manager;
        this.connection = connection;
    }
    
    /**
     * 释放连接
     */
    public void release() {
        // Clearing the field lets the next initConnection create a new session. Discovery is
        // unregistered too.
        manager.currentConnection = null;
        manager.stopDiscovery();
    }

    /**
     * Try to notify current device to transfer multi data to peer.
     * 
     * @param fileTransferHandler
     * 尝试去通知当前设备传送多数据
     */
    public void notifyEvent(FileTransferHandler fileTransferHandler) {
        // Replaces the dispatcher's delegate, so the handler now runs only through
        // LocalAlbumItemCallback.
        CommandDispatcher.INSTANCE.setDelegate(new LocalAlbumItemCallback(this, fileTransferHandler));
    }

}
