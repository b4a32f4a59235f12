/*
 * Drives PhotoAutoBackupService end to end under Robolectric. Each test sets up a backup album and
 * a watched local folder, then starts the service. It hands the folder's FolderObserver a
 * close-write event for a freshly made photo. It then reads the outcome from the shadow
 * notification manager and from the local photo records. takeAPhotoUnderBackup must run before any
 * check, because the observer exists only once the service's backup thread has registered the
 * folder. Each test ends by destroying the ServiceController stored in service.
 */
package com.netease.cloudalbum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.webkit.WebView;

import com.netease.cloudalbum.Activity.CloudTestBase;
import com.netease.cloudalbum.Activity.VipIntroducePageActivity;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.service.backup.AutoBackupManager;
import com.netease.cloudalbum.service.backup.FolderObserver;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Auto-backup: a new photo of a watched folder goes up to the backup album, unless the cloud refuses
 * it past the month's volume.
 */
public class PhotoAutoBackupServiceTest extends CloudTestBase {

    /**
     * Set by takeAPhotoUnderBackup; each test calls destroy on it as its last step, so the
     * service's lifecycle is closed before the next test.
     */
    private ServiceController<PhotoAutoBackupService> service;

    /** Auto-backup watches the camera folder of the backup album, and the camera then adds a photo. */
    private File takeAPhotoUnderBackup() throws Exception {
        // The id that createAlbum returns is what saveCloudAlbum stores below as the target album
        // for backups.
        long album = createAlbum("Camera backup", 0);
        AppPreferences.saveCloudAlbum(app, album, "Camera backup", 0);
        AppPreferences.setAutoBackupOpen(app, true);
        AppPreferences.setUploadNetwork(app, false);
        File old = photo("old.jpg");
        // 3600000 ms is one hour, so old.jpg is clearly older than new.jpg, which is added after
        // the service is watching.
        old.setLastModified(System.currentTimeMillis() - 3600000);
        // The folder path is the key used below to fetch this folder's observer from
        // AutoBackupManager's folder map.
        String camera = old.getParent();
        LocalAlbum folder = new LocalAlbum();
        folder.setDir(old.getParentFile());
        folder.setName("Camera");
        folder.setPhotoCount(1);
        // Saves the folder as a local album, then turns backup on for its path; the wait below
        // checks that the service started next really watches it.
        LocalAlbumDao.getInstance().saveAlbum(folder);
        LocalAlbumDao.getInstance().enableAutoBackup(camera);

        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1; the controller is kept so the test can destroy the service.
        service = Robolectric.buildService(PhotoAutoBackupService.class).create().startCommand(0, 1);
        // The backup thread watches the folder, then sleeps until something arrives.
        waitFor(() -> AutoBackupManager.INSTANCE.getFolders().get(camera) != null
                && ((FolderObserver) AutoBackupManager.INSTANCE.getFolders().get(camera)).isWatching()
                && AutoBackupManager.INSTANCE.getQueue().getState() == Thread.State.TIMED_WAITING);

        File shot = photo("new.jpg");
        // 5000 ms back keeps new.jpg newer than old.jpg's hour-old stamp.
        shot.setLastModified(System.currentTimeMillis() - 5000);
        // The camera closes the new file: the folder's observer hears it as the platform tells it.
        ((FolderObserver) AutoBackupManager.INSTANCE.getFolders().get(camera)).onEvent(FileObserver.CLOSE_WRITE, "new.jpg");
        // Returned so a test can look the file up in the local photo records or change its time
        // stamp.
        return shot;
    }

    @Test
    public void uploadsANewCameraPhotoToTheBackupAlbum() throws Exception {
        File shot = takeAPhotoUnderBackup();
        // The shadow of the app's NotificationManager records what the service posts, so results
        // are read there.
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The completion notice is expected under id 831024; the test goes on once something is
        // posted there.
        waitFor(() -> bar.getNotification(831024) != null);
        Notification done = bar.getNotification(831024);
        // The expected text carries the count 1, for the single photo added.
        assertEquals("自动备份已上传1张相片。", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A finished upload also leaves a local record of the file for the logged-in user.
        assertNotNull(LocalPhotoDaoImpl.getInstance().findPhoto(user, shot));
        service.destroy();
    }

    @Test
    public void aPhotoStampedAheadStillUploads() throws Exception {
        File shot = takeAPhotoUnderBackup();
        // The camera's clock runs an hour ahead (the backup thread picks the photo up a second later).
        shot.setLastModified(System.currentTimeMillis() + 3600000);
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Same completion id as in the first test; here only the local record is checked, not the
        // text.
        waitFor(() -> bar.getNotification(831024) != null);
        assertNotNull(LocalPhotoDaoImpl.getInstance().findPhoto(user, shot));
        service.destroy();
    }

    @Test
    public void aPhotoPastTheMonthlyVolumeBringsTheVipNotice() throws Exception {
        // Set before the photo is taken so its upload is already over the limit: with a volume of
        // 0 MB, any non-empty file exceeds it.
        server.setMonthlyVolume("alice", 0);
        takeAPhotoUnderBackup();
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> bar.getNotification(92384621 + 1323032) != null);
        // Sending the notice's PendingIntent starts its activity, which the shadow application
        // then reports as the next started activity.
        bar.getNotification(92384621 + 1323032).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VipIntroducePageActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the intent that was sent, so the activity gets the same extras; setup() takes
        // it up to resumed before its WebView's last loaded address is read.
        VipIntroducePageActivity vip = Robolectric.buildActivity(VipIntroducePageActivity.class, opened).setup().get();
        assertEquals("http://cloudalbum.example/vip",
                shadowOf((WebView) vip.findViewById(R.id.vip_introduce_page)).getLastLoadedUrl());
        service.destroy();
    }
}
