/*
 * Runs the auto-backup loop on a background thread. It keeps one folder observer per auto-backup
 * album directory, queues images found there, and hands them one at a time to the shared uploader.
 * Before each upload the run loop checks the backup preference, login, the target album and the
 * network. After starting an upload it sleeps until UploadCallback reports the result and wakes it
 * through interruptSleep. uploadInProgress, currentFolder, currentFile and uploadedCount are
 * shared with that callback, and most methods lock the thread object so the loop and callers on
 * other threads do not interleave. Setting syncPending makes the next pass clear the queue, rescan
 * the folders for images newer than their last backup time, and start watching again.
 */
package com.netease.cloudalbum.service.backup;

import android.util.Log;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.localscan.AlbumDao;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.service.PhotoAutoBackupService;
import com.netease.cloudalbum.upload.TypedUploadObserver;
import com.netease.cloudalbum.upload.UploadManager;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.util.AlbumUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PhotoBackupThread extends Thread {
    /**
     * 1,200,000 ms is 20 minutes; this idle wait in run is normally cut short by interruptSleep
     * when a result or new work arrives.
     */
    public static final long IDLE_SLEEP_MS = 1200000;
    private final AlbumDao folderRepository = LocalAlbumDao.getInstance();
    final AutoBackupSettings serviceHolder = AutoBackupSettings.INSTANCE;
    final AutoBackupManager uploadQueue = AutoBackupManager.INSTANCE;
    /**
     * Added to the uploader in uploadPhoto before each upload and removed again by the callback
     * itself.
     */
    final TypedUploadObserver uploadCallback = new UploadCallback(this, 1);
    final UploadManager uploader = UploadManager.getInstance(serviceHolder.getService());
    /**
     * Set by requestStop; run still loops while an upload is in progress, so the current one can
     * report its result.
     */
    private volatile boolean stopRequested;
    /**
     * True only inside sleepInterruptibly, so interruptSleep does not interrupt other waits such
     * as the one in uploadPhoto.
     */
    private volatile boolean sleeping;
    /**
     * When true, the next pass of run clears the queue and rescans every folder before uploading
     * anything.
     */
    private volatile boolean syncPending;
    /**
     * True from backupNextPhoto until a callback or error path resets it; while it is true,
     * interruptSleep does nothing and run starts no other upload.
     */
    private volatile boolean uploadInProgress;
    /**
     * Folder and file of the upload in flight, read by UploadCallback to update the folder's last
     * backup time or to requeue the file.
     */
    volatile BackupFolder currentFolder;
    volatile File currentFile;
    /**
     * Counted up by UploadCallback and reported in a single notification by flushUploadCount.
     */
    volatile int uploadedCount;
    public static final long LONG_WAIT_MS = 5 *60* 1000L;
    public static final int MAX_RETRY_COUNT = 4;

    /**
     * Returns null for a null or blank path, or when creating or starting the observer throws;
     * watching starts only when flag is true.
     */
    private final FolderObserver createFolderObserver(String s, boolean flag) {
        Object obj = null;
        if (s != null && s.trim().length() >= 1) {
            try {
                obj = new FolderObserver(s);
                if (flag) {
                    ((FolderObserver) (obj)).startWatching();
                }
            } catch (Exception exception) {
                AutoBackupUtils.logError((new StringBuilder())
                        .append("Fail observing path: ").append(s).toString(), exception);
                return null;
            }
        }
        return ((FolderObserver) (obj));
    }

    private final synchronized void handleUploadError(int i) {
        // The code used by exitIfAlbumMissing always notifies; any other code notifies only when
        // the queue's isTimeDue check for that code passes.
        if (1323014 == i || uploadQueue.isTimeDue(i, true)) {
            serviceHolder.getService().notifyBackupFailed(i);
        }
    }

    // 供上传回调调用
    static void handleUploadErrorFor(PhotoBackupThread thread, int i) {
        thread.handleUploadError(i);
    }

    /**
     * Queues readable image files directly inside the folder whose modification time is strictly
     * after the folder's last backup time. For example, with a last backup time of 1000, a file
     * modified at 1500 is queued and one modified at 1000 is not. Subfolders are not listed, and
     * nothing is queued when the folder has no stored settings.
     */
    private synchronized void checkNewImagesAfterQuit(String s, File file) {
        BackupFolder backupfolder = serviceHolder.loadFolder(s);
        if (backupfolder == null) {
            AutoBackupUtils.logDebug((new StringBuilder())
                    .append("check new images after last quit, no setting of path=").append(s).append(", please check!")
                    .toString());
        } else {
            int j = 0;
            File afile[] = file.listFiles();
            if (afile != null && afile.length >= 1) {
                int k = afile.length;
                for (int i = 0; i < k; i++) {
                    File file1 = afile[i];
                    String s1 = file1.getAbsolutePath();
                    if (!AutoBackupUtils.isImageFile(s1) || !file1.canRead()
                            || file1.lastModified() <= backupfolder.getLastBackupTime()) {
                        continue;
                    }
                    StringBuilder Builder = new StringBuilder("new Image found after quit:modifytime=");
                    AutoBackupUtils.logDebug(Builder.append(file1.lastModified()).append(",lastBackupTime=").append(backupfolder.getLastBackupTime()).append(",path=").append(s1).toString());
                    // Queued with the folder path alongside the file path.
                    uploadQueue.enqueue(-1, s1, s);
                    j++;
                }

                AutoBackupUtils.logDebug((new StringBuilder())
                        .append("finish checkNewImageAfterLastQuit\uFF1A count=")
                        .append(j).toString());
            }
        }
    }

    /**
     * Builds a new path-to-observer map for the given paths, reusing an already registered
     * observer or creating one. Each reused entry is removed from the old map as it is taken, so
     * what remains afterwards are folders no longer selected, and their stored settings are
     * removed. Blank paths and observers that could not be created are left out.
     */
    private synchronized void resetFolderObservers(Set set, boolean flag) {
        HashMap hashmap = new HashMap();
        Map map = uploadQueue.getFolders();
        if (set != null && set.size() > 0) {
            String s;
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                if ((s = (String) iterator.next()) != null && (s = s.trim()).length() > 0) {
                    FolderObserver folderobserver = (FolderObserver) map.remove(s);
                    if (folderobserver == null) {
                        folderobserver = createFolderObserver(s, flag);
                        AutoBackupUtils.logDebug(new StringBuilder()
                                .append("new FolderObserver: ")
                                .append(s).append(", needWatching=")
                                .append(flag).toString());
                    }
                    if (folderobserver != null) {
                        hashmap.put(s, folderobserver);
                    }
                }
            }

        }
        if (map != null) {
            serviceHolder.removeFolders(map.keySet());
        }
        uploadQueue.setFolders(hashmap);
        AutoBackupUtils.logDebug((new StringBuilder())
                .append("Succeed to reset all auto-back folders, folder count=")
                .append(hashmap.size()).append(", time=")
                .append(System.currentTimeMillis()).toString());
    }

    /**
     * Returns true once the file has been handed to the uploader; the outcome arrives later
     * through uploadCallback. The path is first claimed in BoundedCache, so a path already claimed
     * throws instead of uploading twice; the failure callback releases the claim so the file can
     * be tried again.
     */
    private synchronized boolean uploadPhoto(String s, BackupFolder backupfolder, long l) throws Exception {
        File file;
        file = new File(s);
        if (!BoundedCache.INSTANCE.addIfAbsent(s)) {
            throw new Exception("photoFilePath has been alreay uploaded!");
        }
        // Waits while the file changed less than 2 s ago, checking every 10 s, so a file still
        // being written is not uploaded. A modification time in the future does not wait.
        for (; System.currentTimeMillis() - file.lastModified() < 2000L
                && file.lastModified() <= System.currentTimeMillis(); sleepQuietly(10000L)) {
            AutoBackupUtils.logDebug((new StringBuilder()).append("System.currentTimeMillis() - photoFile.lastModified() < 2000: isSleeping=").append(sleeping).toString());
        }
        try {
            // 开始上传
            Log.i("netease-autobakup", (new StringBuilder()).append("uploading now, ")
                    .append("photoFilePath").append(s).append(", folder=").append(backupfolder.getPath()).toString());
            // The observer, folder and file are set before the upload call so the callback can
            // find them when the result arrives.
            uploader.addObserver(uploadCallback);
            currentFolder = backupfolder;
            currentFile = file;
            boolean flag = AppPreferences.isCurBackupPattern(this.serviceHolder.getService());
            uploader.upload(file, !flag, AccountDao.getInstance(serviceHolder.getService()).getCurrentAccount(), l, 1);
            return true;
        } catch (Exception exception) {
            AutoBackupUtils.logError((new StringBuilder()).append("Fail to upload photo, photoFilePath")
                    .append(s).append(", ex=").append(exception.getMessage()).toString(), exception);
            // Rethrown so that backupNextPhoto clears the upload state.
            throw new Exception((new StringBuilder())
                    .append("Fail to upload photo, photoFilePath")
                    .append(s).append(", ex=").append(exception.getMessage()).toString(), exception);
        }
    }

    // 供上传回调调用
    static void pauseBackupFor(PhotoBackupThread thread, boolean flag) {
        thread.pauseBackup(flag);
    }

    /**
     * Clears the queue and upload state and marks a resync, so the next pass of run rescans the
     * folders once it is able to. With flag true the observers also stop watching until that
     * resync starts them again.
     */
    private void pauseBackup(boolean flag) {
        syncPending = true;
        uploadQueue.reset();
        resetUploadState(false);
        if (flag) {
            refreshObservers(false);
        }
    }

    /**
     * Also clears the in-flight file and folder, so a callback arriving later finds no current
     * file.
     */
    final synchronized void resetUploadState(boolean flag) {
        uploadInProgress = flag;
        currentFolder = null;
        currentFile = null;
    }

    /**
     * Returns false when rebuilding the observers throws, which makes run try again on a later
     * pass.
     */
    private final synchronized boolean updateFolderSettings(boolean flag) {
        AutoBackupUtils.logDebug((new StringBuilder())
                .append("updateAutoBackupFolderSettings: isWatchingOfNewFolder=")
                .append(flag).toString());
        boolean flag1;
        try {
            resetFolderObservers(getAutoBackupFolders(), flag);
            flag1 = true;
        } catch (Exception exception) {
            AutoBackupUtils.logError((new StringBuilder()).append("Fail to updateAutoBackupFolderSettings, ex=")
                    .append(exception.getMessage()).toString(), exception);
            return false;
        }
        return flag1;
    }

    /**
     * Sends one notification for all uploads since the last flush; a count of zero sends nothing.
     */
    private synchronized void flushUploadCount() {
        if (uploadedCount > 0) {
            serviceHolder.getService().notifyUploadSuccess(uploadedCount);
            uploadedCount = 0;
        }
    }

    // 任务列表置空，关闭上传图片
    final void exitIfAlbumMissing() {
        syncPending = true;
        uploadQueue.reset();
        uploadInProgress = false;
        handleUploadError(1323014);
        try {
            AlbumUtils.openDefaultAlbum(serviceHolder.getService());
        } catch (Exception exception) {
            AutoBackupUtils.logError("exception when exitWhenAlbumNotExist:" + exception.getMessage(), exception);
        }
    }

    /**
     * True on network type 1, or in any case when the upload-network preference is off.
     */
    private synchronized boolean canBackupNow() {
        PhotoAutoBackupService photoautobackupservice = serviceHolder.getService();
        return NetworkUtils.getNetworkType(photoautobackupservice) == 1
                || !AppPreferences.isUploadNetwork(photoautobackupservice);
    }

    /**
     * Collects the absolute paths of valid auto-backup album directories whose folder settings
     * exist or can be created. An exception is logged and the paths gathered so far are returned,
     * so callers may get a partial or empty set.
     */
    private synchronized Set getAutoBackupFolders() {
        HashSet hashset = new HashSet();
        try {
            List lalbum = folderRepository.getAutoBackup();
            if (lalbum != null && lalbum.size() > 0) {
                LocalAlbum localalbum;
                BackupFolder backupfolder;
                for (Iterator iterator = lalbum.iterator(); iterator.hasNext();) {
                    // 满足添加相册条件，获取所有文件夹名s
                    localalbum = (LocalAlbum) iterator.next();
                    if (localalbum.isValidDirectory()) {
                        File file = localalbum.getDir();
                        if (file != null) {
                            String folderPaths = file.getAbsolutePath();
                            if ((backupfolder = serviceHolder.getOrCreateFolder(folderPaths)) != null) {
                                hashset.add(folderPaths);
                                AutoBackupUtils.logDebug((new StringBuilder())
                                        .append("add auto backup folder:")
                                        .append(folderPaths).append(", lastBackupTime=")
                                        .append(backupfolder.getLastBackupTime()).toString());
                            }
                        }
                    }
                }

            }
        } catch (Exception exception) {
            AutoBackupUtils.logError((new StringBuilder())
                    .append("Fail to getAllAutoBackupFolders, err=")
                    .append(exception.getMessage()).toString(), exception);
        }
        return hashset;
    }

    /**
     * Only asks for a stop; run carries on until no upload is in progress, then flushes the count
     * and returns.
     */
    public void requestStop() {
        this.stopRequested = true;
        interruptSleep();
    }

    /**
     * Scans each existing directory in the set for images newer than its last backup time; paths
     * that do not exist or are plain files are skipped.
     */
    public final synchronized void backupNewImagesAfterQuit(Set set) {
        AutoBackupUtils.logDebug("autoBackupNewImageAfterLastQuit start >>>>................");
        if (set != null && set.size() >= 1) {
            String s;
            File file;
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                file = new File(s = (String) iterator.next());
                if (file.exists() && !file.isFile()) {
                    AutoBackupUtils.logDebug((new StringBuilder())
                            .append("Begining to check new images after last quit: path=")
                            .append(s).toString());
                    checkNewImagesAfterQuit(s, file);
                } else {
                    AutoBackupUtils.logDebug((new StringBuilder())
                            .append("autoBackupNewImageAfterLastQuit not exists: ")
                            .append(s).toString());
                }
            }

            AutoBackupUtils.logDebug("autoBackupNewImageAfterLastQuit end <<<<<................");
        } else {
            AutoBackupUtils.logDebug("autoBackupNewImageAfterLastQuit end <<<<<................");
        }
    }

    /**
     * Rebuilds the observer map from the current one, starting each observer when flag is true and
     * stopping it otherwise. A missing observer is created, and it is started only when flag is
     * true. Nothing happens when no folders are registered.
     */
    public final synchronized void refreshObservers(boolean flag) {
        HashMap hashmap;
        Map map = uploadQueue.getFolders();
        if (map == null || map.size() < 1) {
            return;
        }
        hashmap = new HashMap();
        String s;
        FolderObserver folderobserver;
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); hashmap.put(s, folderobserver)) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            folderobserver = (FolderObserver) entry.getValue();
            s = (String) entry.getKey();
            if (folderobserver == null) {
                folderobserver = createFolderObserver(s, flag);
            } else if (flag) {
                folderobserver.startWatching();
            } else {
                folderobserver.stopWatching();
            }
        }
        uploadQueue.setFolders(hashmap);
    }

    /**
     * Returns true when the sleep was interrupted; the sleeping flag brackets the wait so
     * interruptSleep knows the thread is waiting here.
     */
    public final boolean sleepInterruptibly(long l) {
        sleeping = true;
        boolean flag;
        try {
            sleep(l);
            flag = false;
        } catch (Exception exception) {
            AutoBackupUtils.logDebug((new StringBuilder())
                    .append("Sleep interruptted: thread id=")
                    .append(Thread.currentThread().getId()).toString());
            flag = true;
        }
        sleeping = false;
        return flag;
    }

    /**
     * An interruption ends the wait early but is swallowed, so the caller carries on as if the
     * time had passed.
     */
    public final void sleepQuietly(long l) {
        try {
            sleep(l);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Takes the next queued path and starts its upload, returning true only when the uploader has
     * the file. uploadInProgress is set first and is cleared on every path that starts no upload:
     * an empty queue, an unknown folder, a missing album or a failed start. An album id below 1
     * drops the whole queue through exitIfAlbumMissing.
     */
    protected synchronized boolean backupNextPhoto() {
        boolean flag;
        BackupFolder backupfolder = null;
        flag = false;
        resetUploadState(true);
        String path = uploadQueue.pollPath();
        if (path == null) {
            AutoBackupUtils.logDebug("no photo need to backup - exit");
            resetUploadState(false);
            return false;
        }
        String foldPath = uploadQueue.lookupPath(path);
        if (foldPath != null) {
            backupfolder = serviceHolder.loadFolder(foldPath);
        }
        if (backupfolder != null) {
            CloudAlbumSettings cloudLbumSettings = CloudAlbumSettings.loadFrom(serviceHolder.getService());
            if (cloudLbumSettings.getAlbumId() < 1L) {
                exitIfAlbumMissing();
                resetUploadState(false);
                return false;
            }
            try {
                flag = uploadPhoto(path, backupfolder, cloudLbumSettings.getAlbumId());
            } catch (Exception exception) {
                resetUploadState(false);
            }
        } else {
            AutoBackupUtils.logDebug((new StringBuilder()).append("No FolderSetting why: photoPath=").append(path).toString());
            resetUploadState(false);
        }
        return flag;
    }

    /**
     * Unlike the pause after some upload failures, the observers keep watching; the interrupt
     * wakes run so the resync happens promptly.
     */
    public void reset() {
        pauseBackup(false);
        interruptSleep();
    }

    /**
     * Observers created here start watching at once, unlike the first build in run.
     */
    public final boolean notifyUpdateFolderSettings() {
        AutoBackupUtils.logDebug("PhotoBackupThread.notifyUpdateAutoBackupFolderSettings>>>>>>>>>>>>>>>");
        return updateFolderSettings(true);
    }

    /**
     * The unlocked check avoids taking the lock in the common case. It is repeated under the lock,
     * and nothing is interrupted while an upload is in progress, because run is then waiting for
     * the callback.
     */
    public final void interruptSleep() {
        if (!sleeping) {
            return;
        }
        synchronized (this) {
            if (sleeping && !uploadInProgress) {
                interrupt();
                sleeping = false;
                AutoBackupUtils.logDebug((new StringBuilder()).append("interreputSleep called by thread id=").append(Thread.currentThread().getId()).toString());
            }
            return;
        }
    }

    /**
     * Reloads the album settings; the sleep is cut short only when a resync is already pending.
     */
    public synchronized void notifyChangeTargetAlbum() {
        AutoBackupUtils.logDebug("PhotoBackupThread.notifyChangeTargeAlbum>>>>>>>>>>>>>>>");
        CloudAlbumSettings.loadFrom(serviceHolder.getService());
        if (syncPending) {
            interruptSleep();
        }
    }

    /**
     * Marks a resync so the folders are rescanned after login, then wakes run.
     */
    public synchronized void notifyUserLoggedIn() {
        AutoBackupUtils.logDebug("PhotoBackupThread.notifyUserSuccessLogin>>>>>>>>>>>>>>>");
        syncPending = true;
        interruptSleep();
    }

    @Override
    public void run() {
        // 设置该线程为后台优先级
        android.os.Process.setThreadPriority(10);
        // 关联线程中的上传列表
        this.uploadQueue.setQueue(this);
        // Starts with a resync so images added while the thread was not running are queued.
        this.syncPending = true;
        boolean flag = false;
        boolean flag1 = false;
        // Multiplier for the not-logged-in wait of 5000 × retryCount ms. It grows by 8 per failed
        // check from 2 up to a cap of 362, so the waits run 10 s, 50 s, 90 s and so on up to 1,810
        // s.
        int retryCount = 2;
        // 只要线程未被要求停止或正在上传，就循环
        while (!this.stopRequested || uploadInProgress) {
            // 上传任务列表为空时，提交已上传的图片计数
            if (this.uploadQueue.pendingCount() < 1) {
                this.flushUploadCount();
            }
            // 非自动备份功能打开则退出该循环，结束自动备份线程
            try {
                if (!uploadInProgress && !AppPreferences.isAutoBackupOpen(this.serviceHolder.getService())) {
                    flushUploadCount();
                    return;
                }
            } catch (Exception ex) {
                // 休眠60s后重新检查自动备份状态
                sleepQuietly(60000L);
                continue;
            }
            // 用户未登录则停止上传，等待后重试
            if (!AccountDao.getInstance(AlbumApp.getInstance()).refreshLogin()) {
                AutoBackupUtils.logDebug("run autoBackup thread ---not login! ");
                pauseBackup(true);
                flushUploadCount();
                sleepQuietly(5000L * retryCount);
                if (retryCount < 360) {
                    retryCount += 8;
                }
                continue;
            }
            // 该步骤会刷新备份文件夹的信息
            if (!flag1) {
                if (!this.stopRequested) {
                    flag1 = updateFolderSettings(false);
                }
            }
            // 读取备份相册的信息
            CloudAlbumSettings cloudLbumSettings = CloudAlbumSettings.loadFrom(this.serviceHolder.getService());
            // 相册删除且存在待上传的图片，停止自动上传，并发送通知
            if (cloudLbumSettings.getAlbumId() <= 0L && uploadQueue.pendingCount() > 0) {
                exitIfAlbumMissing();
            }
            // 重启自动备份功能同步之前未更新的图片
            else if (cloudLbumSettings.getAlbumId() > 0L && syncPending && !this.stopRequested) {
                // 获得自动备份文件夹目录
                uploadQueue.reset();
                try {
                    backupNewImagesAfterQuit(uploadQueue.getFolderKeys());
                    refreshObservers(true);
                    // 同步完成
                    syncPending = false;
                } catch (Exception exception) {
                    AutoBackupUtils.logError((new StringBuilder()).append("Fail to autoBackupNewImageAfterLastQuit, err=").append(exception.getMessage()).toString(), exception);
                    // 上传出现异常，进入下轮循环中，并重置该值
                    retryCount = 2;
                    // Skips the idle sleep, so the resync is tried again at once.
                    continue;
                }
            }
            // 上传任务列表不为空、网络允许、备份相册有效且无待同步时，开始准备上传
            if (uploadQueue.pendingCount() <= 0 || !canBackupNow() || cloudLbumSettings.getAlbumId() <= 0L || syncPending) {
                // Nothing can be uploaded now, so the count is reported and the pass falls through
                // to the idle sleep.
                flushUploadCount();
                resetUploadState(false);
                flag = false;
            } else {
                // 线程被要求结束且无上传进行时，退出循环
                if (stopRequested && !uploadInProgress) {
                    break;
                }
                // 上传状态为false，开始上传
                if (!uploadInProgress) {
                    // 休眠1秒钟
                    sleepQuietly(1000L);
                    // Checked again under the lock because a callback or another thread may have
                    // changed uploadInProgress during the one-second pause.
                    synchronized (this) {
                        if (!uploadInProgress) {
                            boolean hasUploaded = backupNextPhoto();
                            // When nothing was started, flag skips the idle sleep so the next pass
                            // runs at once. After a started upload, the idle sleep lasts until the
                            // callback calls interruptSleep.
                            flag = !hasUploaded;
                        }
                    }
                }
            }
            if (!flag && (!stopRequested || uploadInProgress)) {
                sleepInterruptibly(IDLE_SLEEP_MS);
                AutoBackupUtils.logDebug("finish sleeping...");
            }
            flag = false;
            // Reset after each full pass so the login wait starts again from 10 s.
            retryCount = 2;
        }
        // Reached on a stop request once no upload is in progress; reports any count left over.
        flushUploadCount();
    }

}
