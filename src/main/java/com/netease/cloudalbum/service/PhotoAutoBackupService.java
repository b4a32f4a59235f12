/*
 * Runs photo auto-backup as a started and bound Android service. Each start command registers the
 * service with AutoBackupSettings and replaces the PhotoBackupThread worker after resetting
 * AutoBackupManager. The public notify methods forward folder, album and login changes to the
 * current worker, or post notices for success, switch-on and failure through a lazily obtained
 * NotificationUtil. The worker reference is the shared state: it is null before the first start
 * and after backup is switched off, and the forwarding methods skip their call while it is null.
 */
package com.netease.cloudalbum.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.cloudalbum.Activity.ActivityHelper;
import com.netease.cloudalbum.Activity.CloudPhotoListsActivity;
import com.netease.cloudalbum.Activity.UploadPatternSettingActivity;
import com.netease.cloudalbum.Activity.VipIntroducePageActivity;
import com.netease.cloudalbum.Notification.NotificationEntry;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.service.backup.AutoBackupManager;
import com.netease.cloudalbum.service.backup.AutoBackupNotifyBinder;
import com.netease.cloudalbum.service.backup.AutoBackupNotifyStub;
import com.netease.cloudalbum.service.backup.AutoBackupSettings;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;
import com.netease.cloudalbum.service.backup.CloudAlbumSettings;
import com.netease.cloudalbum.service.backup.PhotoBackupThread;

/**
 * 自动备份的service
 */
public final class PhotoAutoBackupService extends Service {

    /**
     * A fixed ID, so a later success notice replaces the earlier one instead of stacking.
     */
    private static final int BACKUP_SUCCESS_NOTIFY_ID = 831024;

    private static final int BACKUP_START_NOTIFY_ID = 830215;

    /**
     * Failure notices add the error code to this base, e.g. 92384621 + 1323014 = 93707635, so each
     * failure kind has its own slot and a repeat of the same code replaces the previous notice.
     */
    private static final int BACKUP_FAILED_BASE_ID = 92384621;

    /**
     * Reassigned on every startAutoBackup and set to null when backup is switched off.
     */
    private PhotoBackupThread backupWorker;

    private AutoBackupNotifyStub binder = null;

    private NotificationUtil notificationHelper;

    /**
     * The previous worker is asked to stop before the shared manager state and folder list are
     * cleared, and only then is a new thread started, so the new worker begins from that cleared
     * state; the old thread object is dropped.
     */
    private void startAutoBackup() {
        AutoBackupUtils.logDebug("startAutoBackupService now >>>>");
        if (backupWorker != null) {
            backupWorker.requestStop();
        }
        AutoBackupManager.INSTANCE.reset();
        AutoBackupManager.INSTANCE.clearFolders();
        backupWorker = new PhotoBackupThread();
        backupWorker.start();
    }

    /**
     * Goes through Context.startService, so onStartCommand runs on every call and replaces the
     * worker even when one is already running.
     */
    public static final void start(Context context) {
        AutoBackupUtils.logDebug("start PhotoAutoBackupService from context:" + context.getClass().getName());
        Intent intent = new Intent(context, PhotoAutoBackupService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new AutoBackupNotifyBinder(this);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, which is not overridden, for clients that
        // bind after all others have unbound.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (backupWorker != null) {
            AutoBackupUtils.logDebug("destroy autoBackup Service ..... ");
            backupWorker.requestStop();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Service.onStartCommand calls this method, so on each start the existing worker is woken
        // just before onStartCommand replaces it.
        if (backupWorker != null) {
            backupWorker.interruptSleep();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The service is registered before startAutoBackup runs. The intent is never read, so the
        // null intent of a START_STICKY restart takes the same path.
        AutoBackupSettings.INSTANCE.setService(this);
        startAutoBackup();
        return START_STICKY;
    }

    /**
     * Ongoing notices cannot be swiped away, while the others clear when tapped.
     */
    private void showNotification(int id, String title, String contentText, PendingIntent intent, boolean isOngoing) {
        final Notification notification = new Notification(R.drawable.statusbar_normal, "示例应用 自动备份", System.currentTimeMillis());
        if (isOngoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        // With no target given, setLatestEventInfo gets a PendingIntent for an empty Intent, so
        // both branches pass a content intent.
        if (null != intent) {
            notification.setLatestEventInfo(PhotoAutoBackupService.this, title, contentText, intent);
        } else {
            notification.setLatestEventInfo(PhotoAutoBackupService.this, title, contentText,
                    PendingIntent.getActivity(PhotoAutoBackupService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        getNotificationHelper().notifyEntry(id, new NotificationEntry(notification, false));
    }

    private synchronized NotificationUtil getNotificationHelper() {
        if (null == notificationHelper) {
            notificationHelper = NotificationUtil.getInstance(this);
        }
        return notificationHelper;
    }

    /**
     * 目标相册或者文件夹选择
     */
    public final void notifyFolderSettingChanged() {
        // When backup is off this only logs; when it is on, the worker is told only if one exists.
        if (!AppPreferences.isAutoBackupOpen(this)) {
            AutoBackupUtils.logDebug("notifyUpdateAutoBackupFolderSetting from devalpha - close autoBackup!");
        } else {
            AutoBackupUtils.logDebug("notifyUpdateAutoBackupFolderSetting from devalpha - open autoBackup!");
            if (backupWorker != null) {
                backupWorker.notifyUpdateFolderSettings();
            }
        }
    }

    /**
     * 通知上传成功
     */
    public final void notifyUploadSuccess(final int successCount) {
        AutoBackupUtils.logDebug("自动备份已上传" + successCount + "张相片。");
        // Counts of zero or less post nothing; a count of 3 gives the text 自动备份已上传3张相片。
        if (successCount >= 1) {
            CloudAlbumSettings cloudAlbumSettings = CloudAlbumSettings.getInstance();
            Intent targetIntent = CloudPhotoListsActivity.createIntent(this, cloudAlbumSettings.getAlbumId(), cloudAlbumSettings.getAlbumName(),
                    cloudAlbumSettings.getAlbumAuthType());
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityHelper.markCameraType(targetIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across success
            // notices and refreshes its extras to the album currently set in CloudAlbumSettings.
            PendingIntent intent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(BACKUP_SUCCESS_NOTIFY_ID, "自动备份成功", "自动备份已上传" + successCount + "张相片。", intent, false);
        }
    }

    /**
     * 自动备份开关选择
     */
    public final void notifyAutoBackupSwitchedOn() {
        // Switching on restarts the worker through startAutoBackup even if one is running, then
        // posts the start notice.
        if (AppPreferences.isAutoBackupOpen(this)) {
            AutoBackupUtils.logDebug("notifySwitchAutoBackupStartSetting from devbeta - start autoBackup!");
            startAutoBackup();
            showNotification(BACKUP_START_NOTIFY_ID, "自动备份开启", "新增相片会自动备份至云端。", null, false);
        } else {
            AutoBackupUtils.logDebug("notifySwitchAutoBackupStartSetting from devbeta - close autoBackup!");
            // Switching off stops the worker and drops the reference, so notifyTargetAlbumChanged,
            // notifyUserLoggedIn and folder notices become no-ops until it is switched on again.
            if (backupWorker != null) {
                backupWorker.requestStop();
            }
            backupWorker = null;
            AutoBackupManager.INSTANCE.reset();
            AutoBackupManager.INSTANCE.clearFolders();
            getNotificationHelper().cancel(BACKUP_START_NOTIFY_ID);
        }
    }

    /**
     * 备份失败，会分几种：
     * 1、相册不存在；
     * 2、相册被屏蔽；
     * 3、云端相册满1000张；
     * 4、当前容量超过月流量
     *
     * @param errorCode int
     */
    public void notifyBackupFailed(final int errorCode) {

        PendingIntent intent = null;
        String contentText = null;
        switch (errorCode) {
            // 1323014 has no break and shares the 1323016 block, where the comparison with 1323014
            // picks the text.
            case 1323014:
                // 相册不存在
            case 1323016:
                // 相册满1000张
            {
                Intent targetIntent = UploadPatternSettingActivity.createErrorIntent(this, errorCode);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityHelper.markCameraType(targetIntent);
                // The error code is the request code, so each error keeps its own PendingIntent;
                // FLAG_UPDATE_CURRENT only refreshes the extras for a repeat of the same code.
                intent = PendingIntent.getActivity(this, errorCode, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                contentText = (1323014 == errorCode ? "云端相册不存在，重新设置目标相册。"
                        : "云端相册满1000张，重设目标相册。");
                break;
            }
            case 1323034:
                // 相册屏蔽
            {
                // No PendingIntent is built here, so showNotification uses the empty Intent.
                contentText = "你的相册已屏蔽，解封后才可备份。";
            }
            break;
            case 1323032:
                // 进入月流量导致备份失败
            {
                // The notice offers the VIP upgrade, so it opens the VIP page.
                Intent vip = new Intent(this, VipIntroducePageActivity.class).putExtra("cloud_album_available_volume", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // It shares request code 0 with the success notice, but the Intents name different
                // activities, so Android keeps them as separate PendingIntents.
                intent = PendingIntent.getActivity(this, 0, vip, PendingIntent.FLAG_UPDATE_CURRENT);
                contentText = "本月容量用完，升级VIP或下月再备份。";
            }
            break;
            default:
                return;
        }
        showNotification(BACKUP_FAILED_BASE_ID + errorCode, "备份失败", contentText, intent, false);
    }

    public void notifyTargetAlbumChanged() {
        if (backupWorker != null) {
            backupWorker.notifyChangeTargetAlbum();
        }
    }

    public void notifyUserLoggedIn() {
        if (backupWorker != null) {
            backupWorker.notifyUserLoggedIn();
        }
    }
}
