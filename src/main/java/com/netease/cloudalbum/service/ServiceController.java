/*
 * Stops the photo auto-backup, push manager and album UI services by explicit intent. Stopping one
 * that is not running has no effect.
 */
package com.netease.cloudalbum.service;

import android.content.Context;
import android.content.Intent;

import com.netease.cloudalbum.Notification.AlbumUiService;

/**
 * Stops the app's own services.
 */
public class ServiceController {

    public static void stopServices(Context context) {
        context.stopService(new Intent(context, PhotoAutoBackupService.class));
        context.stopService(new Intent(context, PushManagerService.class));
        context.stopService(new Intent(context, AlbumUiService.class));
    }
}
