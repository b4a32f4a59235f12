/*
 * Bound Android service that owns the registry of remote listeners. When told the UI has gone to
 * the background, it posts an upload progress notification built from UploadQueue. Clients reach
 * it through AlbumUiBinder, and onStart records the start id that stopService later passes to
 * stopSelf.
 */
package com.netease.cloudalbum.Notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;

import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.log.Logger;

import java.util.List;

public class AlbumUiService extends Service {

    public final static String TEMP_DIR = "Album_temp/";

    public static boolean enabled = true;

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    public static final int CODE_OK = 200;
    public static final int CODE_CREATED = 201;

    /**
     * Holds the latest id from onStart; stopSelf(startId) stops the service only if no newer start
     * request has arrived since.
     */
    private int startId;

    private final String TAG = "AlbumUiService";

    /**
     * RemoteCallbackList keys callbacks by their binder, so the same listener registered twice is
     * stored once, and entries whose process dies are dropped automatically.
     */
    private final RemoteCallbackList<AlbumUiServiceListener> listeners = new RemoteCallbackList<AlbumUiServiceListener>();

    PowerManager.WakeLock wakeLock = null;

    public void stopService() {
        stopSelf(startId);
        Logger.d(TAG, "stopSevice()");
    }

    /**
     * 注册回调接口
     */
    public void registerListener(AlbumUiServiceListener listener) {
        // A null listener is silently ignored, such as the one AlbumUiServiceStub produces when a
        // client sends a null binder.
        if (listener != null) {
            listeners.register(listener);
        }
    }

    public void setBackground(boolean isBackground) {
        Logger.d(TAG, "setBackground  isBackground  " + isBackground);
        // Only moving to the background posts the upload notification, built from the upload
        // queue's finished and total counts; false does nothing.
        if (isBackground) {
            List commands = UploadQueue.getInstance().getCommands();
            // Worked case: five queued commands with two finished give currentCount 2 and
            // totalCount 5, shown as 40%. An empty queue gives a total of 0, and
            // showUploadNotification then posts nothing.
            totalCount = commands.size();
            currentCount = 0;
            for (Object command : commands) {
                if (((UploadCommand) command).isFinished()) {
                    currentCount++;
                }
            }
            int currCount = currentCount;
            int totalCount = this.totalCount;
            NotificationBarManager.getInstance(this)
                    .showUploadNotification(currCount, totalCount);
        }
    }

    private int currentCount;

    private int totalCount;

    public void unregisterListener(AlbumUiServiceListener listener) {
        if (listener != null) {
            listeners.unregister(listener);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.d(TAG, "onBind");
        return new AlbumUiBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.startId = startId;
    }

}
