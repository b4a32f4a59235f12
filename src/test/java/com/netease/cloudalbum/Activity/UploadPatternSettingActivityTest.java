/*
 * Checks that the upload settings page keeps its network choice and target album when reopened,
 * and that a later auto-backup of a camera photo honours both. The test saves the settings through
 * real clicks and an activity result. It reopens the page to read them back. It then registers a
 * camera folder for auto-backup, starts the backup service and hands its folder observer a write
 * event. The test waits for the app's notification and compares the album list, where only Family
 * gains a photo.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.service.PhotoAutoBackupService;
import com.netease.cloudalbum.service.backup.AutoBackupManager;
import com.netease.cloudalbum.service.backup.FolderObserver;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UploadPatternSettingActivityTest extends CloudTestBase {

    @Test
    public void savesTheSettingsAndTheNextAutoBackupUsesThem() throws Exception {
        // Trip exists only as a control: its last field stays 0 while Family's goes from 0 to 1,
        // so the photo went to the chosen album and not the first one.
        createAlbum("Trip", 0);
        long family = createAlbum("Family", 2);
        UploadPatternSettingActivity settings = Robolectric.buildActivity(UploadPatternSettingActivity.class).setup().get();
        // Clicking the "out" radio selects any-network upload; the reopened page below shows the
        // matching radio as visible.
        settings.findViewById(R.id.radio_button_any_network_out).performClick();
        settings.findViewById(R.id.choose_auto_backup_album).performClick();
        // The album chooser is started for a result, and feeding that request back with an id,
        // name and auth type is how the page learns the user's choice.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cloud_album_id", family)
                .putExtra("cloud_album_name", "Family").putExtra("cloud_album_auth_type", 2));

        // Opened again, the page shows what was saved.
        UploadPatternSettingActivity again = Robolectric.buildActivity(UploadPatternSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.radio_button_any_network).getVisibility());
        assertEquals("Family(私人)",
                ((TextView) again.findViewById(R.id.setting_upload_choose_album)).getText().toString());

        // The next upload, an auto-backup of a new camera photo over a mobile network, goes to Family.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        // old.jpg is dated an hour back and new.jpg only 5 s back; the final count of one photo in
        // Family shows only the recent one was backed up.
        File old = photo("old.jpg");
        old.setLastModified(System.currentTimeMillis() - 3600000);
        File camera = old.getParentFile();
        LocalAlbum folder = new LocalAlbum();
        folder.setDir(camera);
        folder.setName("Camera");
        LocalAlbumDao.getInstance().saveAlbum(folder);
        // The folder path is both the key the backup is enabled under and the key of
        // AutoBackupManager's folder map read below.
        LocalAlbumDao.getInstance().enableAutoBackup(camera.getPath());
        ServiceController<PhotoAutoBackupService> service =
                Robolectric.buildService(PhotoAutoBackupService.class).create().startCommand(0, 1);
        // The observer must exist and the queue thread must be parked waiting before the event is
        // sent, or the event could be handled before the backup is ready.
        waitFor(() -> AutoBackupManager.INSTANCE.getFolders().get(camera.getPath()) != null
                && AutoBackupManager.INSTANCE.getQueue().getState() == Thread.State.TIMED_WAITING);
        // The event is delivered by calling the observer directly with CLOSE_WRITE, as the folder
        // would report a finished write of new.jpg.
        photo("new.jpg").setLastModified(System.currentTimeMillis() - 5000);
        ((FolderObserver) AutoBackupManager.INSTANCE.getFolders().get(camera.getPath()))
                .onEvent(FileObserver.CLOSE_WRITE, "new.jpg");
        NotificationManager bar = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The albums are read only after the app has posted the notification with this id.
        waitFor(() -> shadowOf(bar).getNotification(831024) != null);
        assertEquals(List.of("Trip:0:0", "Family:2:1"), albums());
        // The service is destroyed so its lifecycle ends within this test.
        service.destroy();
    }
}
