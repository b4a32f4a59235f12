/*
 * Status-bar notifications for the app: an ongoing progress notification for an update download,
 * another for photo uploads, an auto-cancelling alert that opens UpdateActivity, and cancellation
 * of these. A process-wide instance keeps the system NotificationManager and the last update and
 * upload Notification objects. The update*Progress methods edit those stored objects and repost
 * them under the same id, so each show method must run before its update method.
 */
package com.netease.cloudalbum.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.netease.log.Logger;
import com.netease.cloudalbum.Activity.ActivityHelper;
import com.netease.cloudalbum.Activity.UpdateActivity;
import com.netease.cloudalbum.Activity.UploadReportActivity;
import com.netease.cloudalbum.R;

/**
 * 通知栏
 * <p/>
 * 1)在程序升级时，显示程序正在下载升级文件 2）图片上传进度
 */
public class NotificationBarManager {

    /**
     * Ids passed to NotificationManager.notify and cancel; posting again under the same id
     * replaces the visible notification rather than adding another.
     */
    public static final int ID_UPLOAD = 1;
    public static final int ID_RESERVED = 2;
    public static final int ID_DIALOG = 3;
    public static final int ID_UPDATE = 4;
    public static final int ID_PROMPT = 5;

    private static final String TAG = "NotificationBarMgr";
    private static final int MAIN_NOTIFICATION_ID = 9099990;
    private NotificationManager notificationManager;
    /**
     * The last upload notification built by showUploadNotification; updateUploadProgress reuses it
     * and cancelUploadNotification clears it.
     */
    private Notification uploadNotification;
    private Notification updateNotification;
    private Context context;
    private static NotificationBarManager instance;

    private NotificationBarManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The context from the first call is kept, and the context argument of later calls is ignored.
     */
    public static NotificationBarManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationBarManager(context);
        }
        return instance;
    }

    public void cancelUploadNotification() {
        notificationManager.cancel(ID_UPLOAD);
        // Once the reference is dropped, updateUploadProgress needs a new showUploadNotification
        // before it can run.
        uploadNotification = null;
    }

    public void showUpdateNotification(int percent) {
        // A percentage outside 0..100 is ignored and nothing is posted.
        if (percent < 0 || percent > 100) {
            return;
        }
        Logger.f(TAG, "showUpdateNotification percent = " + percent + "PackageName "
                + context.getPackageName());

        // A new Notification is built and stored on every call, replacing the one that
        // updateDownloadProgress edits.
        updateNotification = new Notification();
        updateNotification.icon = R.drawable.statusbar_working;
        updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
        updateNotification.tickerText = context.getString(R.string.start_download_update);

        Intent intent = new Intent("com.netease.cloudalbum.Notification.upadte");
        ActivityHelper.markCameraType(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent matching this intent
        // reuses the same token and has its extras replaced.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        updateNotification.contentIntent = pendingIntent;
        RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        mContentView.setTextViewText(R.id.status_title, context.getString(R.string.app_name) + " 正在下载更新包");
        mContentView.setImageViewResource(R.id.status_icon, android.R.drawable.stat_sys_download);
        mContentView.setTextViewText(R.id.status_progress_text, percent + "%");
        mContentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);
        updateNotification.contentView = mContentView;
        notificationManager.notify(ID_UPDATE, updateNotification);

        Logger.f(TAG, "showUpdateNotification done: " + percent + "PackageName "
                + context.getPackageName());
    }

    public void showUploadNotification(int curCount, int totalCount) {
        // A zero or negative total posts nothing, which also keeps the division below from
        // dividing by zero.
        if (totalCount <= 0) {
            return;
        }
        Intent uploadIntent = new Intent(context, UploadReportActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
        // an existing UploadReportActivity by clearing the activities above it.
        uploadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityHelper.markCameraType(uploadIntent);

        PendingIntent pending = PendingIntent
                .getActivity(context, 0, uploadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Logger.f(TAG, "showUploadNotification curCount = " + curCount + "totalCount" + totalCount
                + "PackageName " + context.getPackageName());

        uploadNotification = new Notification();
        uploadNotification.icon = R.drawable.statusbar_working;
        uploadNotification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        contentView.setTextViewText(R.id.status_title, context.getString(R.string.app_name));
        // Integer arithmetic truncates: 3 of 7 gives 300 / 7 = 42. Multiplying by 100 first keeps
        // the result from truncating to 0 whenever curCount is below totalCount.
        int percent = 100 * curCount / totalCount;
        contentView.setTextViewText(R.id.status_progress_text, String.valueOf(percent) + "%");
        contentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);

        uploadNotification.contentView = contentView;
        uploadNotification.contentIntent = pending;
        notificationManager.notify(ID_UPLOAD, uploadNotification);

    }

    public void showNotification(int status, long when, int msg, Bundle bundle) {
        int titleId = R.string.app_name;
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        // status is the small icon resource, the ticker text is unset at construction, and when is
        // the timestamp shown on the notification.
        Notification mNotification = new Notification(status, null, when);
        // Adds the default sound to the existing defaults, and FLAG_AUTO_CANCEL removes the
        // notification once the user taps it.
        mNotification.defaults = mNotification.defaults | Notification.DEFAULT_SOUND;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        CharSequence contentTitle = context.getText(titleId);
        CharSequence contentText = context.getText(msg);

        mNotification.tickerText = context.getResources().getString(msg);
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, UpdateActivity.class);
        // The bundle becomes the extras UpdateActivity receives. With FLAG_UPDATE_CURRENT, a
        // repeat call replaces the extras of the pending intent already posted.
        notificationIntent.putExtras(bundle);

        ActivityHelper.markCameraType(notificationIntent);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        mNotificationManager.notify(ID_DIALOG, mNotification);
    }

    public void cancelPromptNotification(){
        notificationManager.cancel(ID_PROMPT);
    }

    public void updateDownloadProgress(int percent) {
        if (percent < 0 || percent > 100) {
            return;
        }
        // Works only after showUpdateNotification and before cancelUpdateNotification; otherwise
        // it logs and returns.
        if (updateNotification == null) {
            Log.e(TAG, "mNotificationUpdate is null");
            return;
        }
        if (updateNotification.contentView == null) {
            Log.e(TAG, "mNotificationUpdate.contentView is null");
            return;
        }
        // Changes the stored RemoteViews in place and reposts under ID_UPDATE, so the system
        // replaces the visible notification.
        updateNotification.contentView.setTextViewText(R.id.status_progress_text, percent + "%");
        updateNotification.contentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);
        notificationManager.notify(ID_UPDATE, updateNotification);
    }

    public void updateUploadProgress(int curCount, int totalCount) {
        // Precondition: showUploadNotification must have run since the last
        // cancelUploadNotification, because uploadNotification is used directly. For example, 5 of
        // 8 gives 500 / 8 = 62.
        if (totalCount > 0) {
            int percent = 100 * curCount / totalCount;
            uploadNotification.contentView.setTextViewText(R.id.status_progress_text, String.valueOf(percent) + "%");
            uploadNotification.contentView.setProgressBar(R.id.statusbar_progress, 100, percent, false);
            notificationManager.notify(ID_UPLOAD, uploadNotification);
        }
    }

    public void cancelUpdateNotification() {
        Log.i(TAG, "CancleUpdateNotify!");
        notificationManager.cancel(ID_UPDATE);
        updateNotification = null;
    }

    public void cancelAllNotifications() {
        // Cancels ID_UPLOAD, ID_UPDATE, ID_DIALOG and MAIN_NOTIFICATION_ID and clears both stored
        // notifications. ID_PROMPT is not included and stays until cancelPromptNotification.
        cancelUploadNotification();
        cancelUpdateNotification();
        notificationManager.cancel(ID_DIALOG);
        notificationManager.cancel(MAIN_NOTIFICATION_ID);

    }

}
