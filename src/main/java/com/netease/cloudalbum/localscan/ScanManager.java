/*
 * Keeps a queue of ScanStatusNotifier tasks and runs them on a ScanWorker thread. enqueue adds the
 * tasks and starts a worker when the worker field is null. The worker empties the queue and resets
 * that field in its finally block, so a later enqueue starts a new thread. cancel, setSuspended
 * and resume act on the running worker and do nothing when there is none.
 */
package com.netease.cloudalbum.localscan;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 本地相册扫描任务的调度管理类
 */
public class ScanManager {

	private static final String LOG_TAG = "SCAN_PHOTO";
	// worker管理
	ScanWorker worker;
	// 待执行的扫描任务队列<ScanStatusNotifier>
	final LinkedBlockingQueue pendingTasks;
	// 扫描相册图片数据库操作类
	final AlbumDao dao;
	// 扫描loader
	final PhotoScanner loader;

	ScanManager(AlbumDao dao, Context context) {
		this.pendingTasks = new LinkedBlockingQueue();
		this.dao = dao;
		this.loader = new PhotoScanner(dao, context);
	}

	public void cancel() {
		if (this.worker != null)
			this.worker.cancel();
	}

	/**
	 * 是否暂停当前正在进行的扫描
	 * 
	 * @param suspended
	 */
	public void setSuspended(boolean suspended) {
		if (this.worker != null) {
			this.worker.setSuspended(suspended);
		}
	}

	/**
	 * 添加本地相册扫描任务到对列
	 *
	 * @param options
	 */
	public void enqueue(ScanStatusNotifier... options) {
		for (ScanStatusNotifier opt : options) {
			this.pendingTasks.offer(opt);
		}

		// Tasks are offered before this check, so a new worker finds them already in the queue.
		if (this.worker == null) {
			this.worker = new ScanWorker(this);
			new Thread(worker).start();
		}
	}

	/**
	 * 通知扫描任务继续执行
	 */
	public void resume() {
		if (this.worker != null) {
			this.worker.resume();
		}
	}

	/**
	 * 获取当前正在执行的扫描任务
	 * 
	 * @return
	 */
	public ScanStatusNotifier getCurrentTask() {
		return this.worker == null ? null : this.worker.currentTask;
	}

}
