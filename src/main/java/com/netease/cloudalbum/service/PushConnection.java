/*
 * Keeps one process-wide connection to PushManagerService. bind either binds the service or, if a
 * binder is already held, registers this object as callback and calls start again.
 * onServiceConnected wraps the binder and runs the same start step. Each successful push result
 * becomes a notification that opens the app's launcher activity. Errors are only logged.
 */
package com.netease.cloudalbum.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.cloudalbum.Notification.NotificationBarManager;
import com.netease.cloudalbum.R;
import com.netease.log.Logger;

/**
 * The app's end of PushManagerService. Bound after a login, it starts the push client for the
 * account and shows each pushed text as a notification.
 */
public class PushConnection extends PushCallbackStub implements ServiceConnection {

    /**
     * Created lazily inside the synchronized bind and kept for the life of the process.
     */
    private static PushConnection instance;

    private final Context context;

    private IPushService service;

    private PushConnection(Context context) {
        this.context = context;
    }

    /** Binds the push service; once bound, starts it again, which logs in the current account. */
    public static synchronized void bind(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to the calling
            // activity.
            instance = new PushConnection(context.getApplicationContext());
        }
        // service stays null until onServiceConnected and is null again after a disconnect, so
        // either case leads to a new bindService with this instance as the connection.
        if (instance.service == null) {
            instance.context.bindService(new Intent(instance.context, PushManagerService.class),
                    instance, Context.BIND_AUTO_CREATE);
        } else {
            instance.start();
        }
    }

    private void start() {
        try {
            service.registerCallback(this);
            service.start();
        } catch (RemoteException e) {
            // A failed remote call is only logged; the service field is kept, so the next bind
            // tries start again on the same binder.
            Logger.error("PushConnection", "start " + e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = PushServiceStub.asInterface(binder);
        start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onTransactionSuccess(int requestId, int action, int progress, String data) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every push uses the one id ID_PROMPT, so a new message replaces the notification shown
        // before. Auto-cancel removes it when tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.statusbar_normal)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(data)
                .setTicker(data).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0)).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NotificationBarManager.ID_PROMPT, notification);
    }

    @Override
    public void onTransactionError(int requestId, int result, int errCode, String errMsg) {
        Logger.warn("PushConnection", "push error " + requestId);
    }
}
