/*
 * Runs the queued scans one at a time on its own thread. For each task it builds a
 * DirectoryScanner that reports through a ScanCallback. It records the task and the scanner, so
 * that ScanManager can read currentTask and the control methods can reach the active scan. Whether
 * the loop ends normally or by an exception, it sets manager.worker back to null.
 */
package com.netease.cloudalbum.localscan;

import android.util.Log;

/**
 * The {@link Runnable} that runs the queued scan tasks one after another on
 * the worker thread.
 */
class ScanWorker implements Runnable {
	
	final ScanManager manager;
	ScanStatusNotifier currentTask;
	private volatile DirectoryScanner currentScan;

    ScanWorker(ScanManager manager) {
        this.manager = manager;
        this.currentScan = null;
    }

    /**
     * The scanner starts throttled when the task is persistent, and it is published in currentScan
     * before the scan begins.
     */
    private DirectoryScanner startScan(ScanStatusNotifier task) {
        final DirectoryScanner scanner = new DirectoryScanner(
        		new ScanCallback(this, this.manager.dao, task));
        scanner.setThrottled(task.isPersistent());
        this.currentScan = scanner;
        return scanner;
    }
    
    /**
     * cancel, setSuspended and resume read the volatile currentScan once into a local, so a
     * scanner replaced by the worker thread cannot turn null between the check and the call.
     */
    public void cancel() {
        final DirectoryScanner current = this.currentScan;
        if (current != null) {
            current.cancel();
        }
    }

    void setSuspended(boolean suspended) {
        final DirectoryScanner current = this.currentScan;
        if (current != null) {
            current.setThrottled(suspended);
        }
    }

    void resume() {
        final DirectoryScanner current = this.currentScan;
        if (current != null) {
            current.resume();
        }
    }

	@Override
	public void run() {
		try {
			// The loop stops as soon as it sees the queue empty, and the finally block then clears
			// manager.worker.
			while (!this.manager.pendingTasks.isEmpty()) {
				ScanStatusNotifier task = (ScanStatusNotifier) this.manager.pendingTasks.poll();
				this.currentTask = task;
                long beginTimeStamp = System.currentTimeMillis();
                Log.i("SCAN_PHOTO", "Start scan local photo , priority = " + task.getPolicy() + ";");
                final DirectoryScanner scanner = startScan(task);
				scanner.scan(this.manager.loader.createScanIterable(task.policy));
                Log.i("SCAN_PHOTO","Scan local photo complete , used time ="+(System.currentTimeMillis() - beginTimeStamp)+"ms");
			}
		} finally {
			this.manager.worker = null;
		}
	}
}
