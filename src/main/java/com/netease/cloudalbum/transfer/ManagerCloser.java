/*
 * Teardown step that startSession queues for closeAll. It marks the manager idle, releases the
 * TransferSession (which also unregisters mDNS), stops the active TransferTask, then unregisters
 * and stops the mDNS service.
 */
package com.netease.cloudalbum.transfer;

import java.io.Closeable;

final class ManagerCloser implements Closeable {
    
    ManagerCloser() {
        super();
    }

    @Override
    public void close() {
       FastTransferManager.INSTANCE.isIdle = true;
    
       TransferSession currentConnection = FastTransferManager.INSTANCE.getConnection();
       if (currentConnection != null) {
           currentConnection.release();
       }
       
       TransferTask currentSession = FastTransferManager.INSTANCE.getActiveSession();
       if (currentSession != null) {
    	   currentSession.stop();
       }
       
       FastTransferManager.INSTANCE.service.unregister();
       FastTransferManager.INSTANCE.service.stop();  
       
    }

}
