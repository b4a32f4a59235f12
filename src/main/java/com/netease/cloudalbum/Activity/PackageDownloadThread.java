/*
 * Downloads an update package on a background thread, appending bytes to a local file so a partial
 * download can resume, and pushes percent progress to the notification bar. run opens the stream
 * from startOffset and calls saveData, then checks the file's MD5 and reports the outcome to the
 * activity's handler as message codes; on success it also calls checkForUpdate. interrupt sets a
 * cancelled flag that both the copy loop and run check, so a cancelled download ends without the
 * MD5 check.
 */
package com.netease.cloudalbum.Activity;

import android.os.Message;
import android.text.TextUtils;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Notification.NotificationBarManager;
import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.update.UpdateHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

class PackageDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 1024;

	// assign in constructor
	private String savePath;
	private String url;
	private long totalSize;
	private String expectedMd5;
	private long startOffset;
	private boolean cancelled;
	final UpdateActivity activity;

	PackageDownloadThread(UpdateActivity activity, String url,
			String savePath, String expectedMd5, long startOffset,
			long totalSize) {
		super();
		this.activity = activity;
		this.url = url;
		this.savePath = savePath;
		this.startOffset = startOffset;
		this.totalSize = totalSize;
		this.expectedMd5 = expectedMd5;
		this.cancelled = false;
	}

	/**
	 * Returns false on invalid input or on a FileNotFoundException inside the loop; other
	 * IOExceptions are rethrown to run. startOffset only scales the progress percentage, because
	 * the bytes go after whatever the file already holds.
	 */
	boolean saveData(String savePath, BufferedInputStream bis, long fullLength,
			long startOffset) throws IOException {

		if (TextUtils.isEmpty(savePath) || bis == null || fullLength < 0L
				|| startOffset < 0L) {
			Logger.error(UpdateActivity.TAG9,
					"saveDataToSDCard invalid input.");
			return false;
		}

		// Keeps the trailing slash, e.g. /sdcard/a/b.apk gives /sdcard/a/.
		String saveDir = savePath.substring(0, savePath.lastIndexOf("/") + 1);
		File fileDir = new File(saveDir);
		if (!fileDir.exists()) {
			try {
				fileDir.mkdirs();
			} catch (SecurityException e) {
				Logger.error(UpdateActivity.TAG9,
						"unable to create directory required to save file: "
								+ savePath);
				e.printStackTrace();
				return false;
			}
		}

		File saveFile = new File(savePath);

		RandomAccessFile raf;
		boolean returnValue = true;

		// The file is opened outside the try, so a failure to open it is thrown straight to the
		// caller.
		raf = new RandomAccessFile(savePath, "rw");
		// seek to the end of file in order to append
		raf.seek(saveFile.length());

		byte[] buffer = new byte[BUFFER_SIZE];
		int readLen = 0;
		int totalLen = 0;
		int lastTotalLen = 0;
		// Progress is reported about every 2% of fullLength; e.g. 5,000,000 bytes gives a step of
		// 100,000 bytes. A fullLength under 50 gives a step of 0, so every read reports.
		long reportStep = fullLength / 50L;
		try {
			// The flag is checked before each read, so a cancel takes effect after the current
			// chunk has been written.
			while (!cancelled) {
				readLen = bis.read(buffer, 0, BUFFER_SIZE);
				if (readLen <= 0) {
					break;
				}
				raf.write(buffer, 0, readLen);

				totalLen += readLen;
				if (totalLen - lastTotalLen >= reportStep) {
					// The percentage counts the resumed part too: startOffset 2,000,000 plus
					// totalLen 500,000 out of 5,000,000 gives 50.
					NotificationBarManager.getInstance(AlbumApp.getInstance())
						.updateDownloadProgress((int)((totalLen + startOffset) * 100L / fullLength));
					lastTotalLen = totalLen;
				}
			}
			if (UpdateActivity.DEBUG) {
				Logger.debug(UpdateActivity.TAG9, "Totally download bytes: "
						+ totalLen);
			}
		} catch (FileNotFoundException e) {
			Logger.error(UpdateActivity.TAG9,
					"could not open file: " + savePath);
			returnValue = false;
		} catch (IOException e) {
			Logger.error(UpdateActivity.TAG9,
					"saveData: IOException thrown" + e.getMessage());
			throw e;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return returnValue;
	}

	/**
	 * Setting the flag first lets the copy loop and run stop at their next check.
	 */
	@Override
	public void interrupt() {
		this.cancelled = true;
		super.interrupt();
	}

	@Override
	public void run() {
		NotificationBarManager.getInstance(AlbumApp.getInstance()).showUpdateNotification(0);

		BufferedInputStream bis = null;
		try {
			bis = UpdateHelper.openPackageStream(url, startOffset, activity);
			// A null stream counts as a failure: the handler gets the retry-later toast and the
			// notification is removed.
			if (bis == null) {
				activity.handler.sendEmptyMessage(R.string.download_fail_retry_later);
				NotificationBarManager.getInstance(AlbumApp.getInstance()).cancelUpdateNotification();
				return;
			}

			// The bar jumps to the resume point once the stream is open, e.g. offset 1,000,000 of
			// 4,000,000 shows 25.
			NotificationBarManager.getInstance(AlbumApp.getInstance()).updateDownloadProgress((int)(startOffset * 100L / totalSize));
			boolean flag = saveData(savePath, bis, totalSize, startOffset);
			// After a cancel, run leaves without the MD5 check, without notifying the handler, and
			// without removing the notification.
			if (cancelled) {
				return;
			}

			NotificationBarManager.getInstance(AlbumApp.getInstance()).cancelUpdateNotification();
			boolean verifyMd5Result = activity.verifyMd5(savePath, expectedMd5);
			if (UpdateActivity.DEBUG) {
				Logger.debug(UpdateActivity.TAG9, "_md5 ==" + expectedMd5);
			}

			if (!flag || !verifyMd5Result) {
				if (!flag) {
					Logger.error(UpdateActivity.TAG9,
							"save data failed when download package from net.");
				}
				if (!verifyMd5Result) {
					Logger.error(UpdateActivity.TAG9, "md5 check failed.");
				}
				// startOffset travels in arg1, and UpdateHandler deletes the package file only
				// when arg1 is positive, so only a failed resumed download removes the file.
				Message msg = activity.handler.obtainMessage(R.string.sd_card_save_failed_install_cancel,
						(int) startOffset, -1);
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(R.string.sd_card_save_ok_start_install);
				activity.checkForUpdate();
			}
		} catch (IOException e) {
			// Code 3 makes UpdateHandler cancel the update notification before the more specific
			// message below.
			activity.handler.sendEmptyMessage(3);
			if (e instanceof NoHttpResponseException
					|| e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException) {
				activity.handler.sendEmptyMessage(R.string.network_time_out);
			} else if (e instanceof InterruptedIOException) {
				Logger.warn(
						UpdateActivity.TAG9,
						"A blocking I/O operation has been interrupted. Ignore this exception.");
			} else {
				Logger.error(UpdateActivity.TAG9,
						"Unknown IOException: " + e.toString());
				// arg1 of -1 keeps UpdateHandler from deleting the package on this path.
				Message msg = activity.handler.obtainMessage(R.string.sd_card_save_failed_install_cancel, -1, -1);
				activity.handler.sendMessage(msg);
			}
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Logger.debug(UpdateActivity.TAG9, "failed to close input stream");
					e.printStackTrace();
				}
			}
		}
	}
}
