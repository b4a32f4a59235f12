/*
 * Teardown step that startService queues for closeAll; close only calls close on the one
 * TransferService it was built with.
 */
package com.netease.cloudalbum.transfer;

import com.netease.cloudalbum.filetransfer.TransferService;

import java.io.Closeable;

class TransferServerCloser implements Closeable {
    final FastTransferManager manager;
    
    final TransferService server;
    
    TransferServerCloser(FastTransferManager manager, TransferService server) {
        this.manager = manager;
        this.server = server;
    }


    @Override
    public void close() {
       server.close();
        
    }

}
