/*
 * Runs FastTransferManager.closeAll on its own thread, away from the caller.
 */
package com.netease.cloudalbum.service;

import com.netease.cloudalbum.transfer.FastTransferManager;

final class CleanupThread extends Thread {

    @Override
    public void run() {
        FastTransferManager.closeAll();
    }
}
