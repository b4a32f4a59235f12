/*
 * Connects one scan to its ScanStatusNotifier. Before the base class saves an album, the album is
 * marked whitelisted exactly when the policy is WHITE_LIST_ONLY, and the update is then reported.
 * Scan start and end are passed on, and at the end the worker's currentTask is cleared.
 */
package com.netease.cloudalbum.localscan;

/**
 * 本地相册扫描回调方法类
 */
class ScanCallback extends AlbumScanCallback {
	final ScanWorker worker;
	final ScanStatusNotifier options;

	ScanCallback(ScanWorker worker, AlbumDao dao, ScanStatusNotifier options) {
		super(dao);
		this.worker = worker;
		this.options = options;
	}

	@Override
	protected void saveAlbum(LocalAlbum album) {
		album.setInWhiteList(options.getPolicy() == AlbumListType.WHITE_LIST_ONLY);
		super.saveAlbum(album);
		options.notifyAlbumUpdated(album);
	}

	@Override
	public void onScanStart(Iterable directories) {
		options.notifyScanStart();
	}

	@Override
	public void onScanEnd(Iterable directories) {
		options.notifyScanDone();
		this.worker.currentTask = null;
	}
}
