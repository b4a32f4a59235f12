/*
 * Process-wide Observable that holds upload commands for the current batch. waitingQueue holds
 * commands not yet polled. commands keeps every command of the batch, so allFinished and cancelAll
 * still see those already polled. Each command status change notifies this queue's observers. An
 * UploadStatusObserver, added by the constructor and by setInstance, turns those notifications
 * into statistics. When the queue is idle (nothing waiting and no command WAITING or UPLOADING),
 * the next enqueue starts a fresh batch by clearing commands and replacing statistics.
 */
package com.netease.cloudalbum.upload;

import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *  自动上传的队列
 */
public final class UploadQueue extends Observable implements Serializable{

	private static final long serialVersionUID = -5787811350744959075L;
	private static final String TAG = "UploadQueue" ;
    /**
     *  自动上传队列
     */
	final LinkedBlockingQueue waitingQueue ;
	/**
	 * Raw list of UploadCommand for the current batch; it is cleared only by reset and cancelAll.
	 */
	private final List commands;
	/**
	 * Created eagerly at class load, so getInstance needs no lock.
	 */
	private static UploadQueue instance = new UploadQueue();
	/**
	 *  上传统计
	 */
	UploadStats statistics;
	
	private UploadQueue() {
		waitingQueue =  new LinkedBlockingQueue();
		commands = new ArrayList();
		statistics = new UploadStats();
		addObserver(new UploadStatusObserver(this));
	}

	public synchronized static void setInstance(UploadQueue instance) {
		UploadQueue.instance = instance;
		// Each installed instance gets its own status observer tied to that instance's statistics.
		UploadQueue.instance.addObserver(new UploadStatusObserver(UploadQueue.instance));
	}

	/**
	 * Widened to package access so that UploadCommand can mark a change before notifying.
	 */
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public static UploadQueue getInstance() {
		return instance;
	}

	private void reset() {
		// A new UploadStats object replaces the old one, so holders of the previous one no longer
		// see updates.
		statistics = new UploadStats();
        commands.clear();
	}

	private boolean allFinished() {
		// An empty commands list counts as finished.
		boolean finished = true;
		for (Iterator iterator = commands.iterator(); iterator.hasNext();) {
			UploadCommand command = (UploadCommand) iterator.next();
			UploadStatus status = command.getStatus();
			if (status == UploadStatus.WAITING
					|| status == UploadStatus.UPLOADING) {
				finished = false;
				break;
			}
		}
		return finished;
	}

	public UploadStats getStatistics() {
		return statistics;
	}
	
	/**
	 * 添加自动上传的任务到队列中
	 * @param isAutoUpload 是否是自动上传的队列
	 */
	public void enqueueAll(List files, boolean isAutoUpload, long albumId, String albumName, int priority) {
		// The idle check runs outside the lock, before the new commands are built.
		if (isIdle()) {
			reset();
		}
		List items = new ArrayList(files.size());
		for (Iterator iter = files.iterator(); iter.hasNext();) {
			File file = (File) iter.next();
			// Auto-upload batches get autoRetry false; manual ones get true.
			items.add(new UploadCommand(this, new UploadOptions(!isAutoUpload, priority),
					file, albumId, albumName));
		}
		synchronized (this) {
			// Commands enter both collections before any notification, so observers reacting to
			// WAITING can already poll them.
			waitingQueue.addAll(items);
			commands.addAll(items);
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				UploadCommand command = (UploadCommand) iter.next();
				// Each waitUpload notifies observers. That adds one pending to statistics and may
				// start an upload if nothing is in flight.
				command.waitUpload();
			}
		}
	}
	
	/**
	 * 
	 * @param isAutoImports 是否添加到自动上传队列中
	 * @param file 上传的照片文件
	 * @param albumId 上传到的相册的ID
	 * @param albumName 上传到的相册的名字
	 */
	public synchronized void enqueue(boolean isAutoImports, File file, long albumId, String albumName, int priority) {
		if (isIdle()) {
			reset();
		}
		UploadCommand command = new UploadCommand(this, new UploadOptions(!isAutoImports, priority), file,
				albumId, albumName);
		waitingQueue.add(command);
		commands.add(command);
		command.waitUpload();
	}
	
	/**
	 * 删除该上传的照片
	 */
	public boolean cancel(File file) {
		boolean success = false;
		Iterator iterator = waitingQueue.iterator();
		while (iterator.hasNext()) {
			UploadCommand command = (UploadCommand) iterator.next();
			// Only the first command for this file is cancelled. The cancel removes it from
			// waitingQueue, which the weakly consistent iterator tolerates.
			if (command.getFile().equals(file)) {
				command.cancel();
				success = true;
				break;
			}
		}
		return success;
	}
	
	/**
	 *  删除所有等待后台上传的照片，以及正在上传的照片
	 */
	public synchronized void cancelAll() {
	    Iterator iterator = waitingQueue.iterator();
		while (iterator.hasNext()) {
			UploadCommand command = (UploadCommand) iterator.next();
			// Commands still in waitingQueue that are WAITING or UPLOADING are counted as skipped.
			if (command.getStatus() == UploadStatus.WAITING || command.getStatus() == UploadStatus.UPLOADING) {
				command.cancel();
				statistics.incrementSkipped();
			}
		}
		iterator = commands.iterator();
		while (iterator.hasNext()) {
			UploadCommand command = (UploadCommand) iterator.next();
			// Covers commands already polled; those cancelled by the first loop are now CANCLE and
			// are not cancelled again.
			if (!command.isFinished() && command.getStatus() != UploadStatus.CANCLE){
				command.cancel();
			}
				
		}
		// Both collections are emptied, but statistics are kept until the next reset.
		waitingQueue.clear();
		commands.clear();
	}
	
	/**
	 * 从队列中读取一张照片
	 */
	public synchronized UploadCommand poll() {
	    // 只读取状态为 等待中的
		for (;;) {
			// Commands no longer WAITING are discarded here, and an empty queue returns null.
			UploadCommand command = (UploadCommand) waitingQueue.poll();
			if (command == null)
				return null;
			if (command.getStatus() == UploadStatus.WAITING)
				return command;
		}
	}
	
	public List getCommands(){
		// Returns the live list, not a copy.
		return this.commands  ;
	}

	public boolean isIdle() {
		return waitingQueue.isEmpty() && allFinished();
	}

	/**
	 * 重启未上传完成的照片后台上传
	 */
	public synchronized void restart() {
		Iterator it = commands.iterator();
		while (it.hasNext()) {
			UploadCommand command = (UploadCommand) it.next();
			// The first UPLOADING command is put back (if absent) and notified as WAITING, so
			// UploadObserver can start it again; the method then returns.
			if (command.getStatus() == UploadStatus.UPLOADING) {
				Log.d(TAG, "Restart upload queue , find upload command =" + command);
				// 将当前正在上传的照片重新加入队列再次上传
				if (!waitingQueue.contains(command)) {
					waitingQueue.add(command);
				}
				command.waitUpload();
				return;
			}
		}
		if (waitingQueue.size() > 0) {
			// Otherwise the head of the queue is re-notified as WAITING without being removed.
			UploadCommand command = (UploadCommand) waitingQueue.element();
			command.waitUpload();
		}

	}

	
}
