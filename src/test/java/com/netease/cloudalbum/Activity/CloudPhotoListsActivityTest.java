/*
 * Follows one cloud album's photo screen from upload to deletion. Two photos are uploaded into a
 * new album and the screen opens with an intent from createIntent; the test checks the photo count
 * and its label. It then uses item 1 of the operate dialog to enter download mode, ticks both
 * cells and downloads them. Item 2 of the same dialog deletes the album. Wi-Fi, a mounted card and
 * free space are set through Robolectric shadows before the download. The adapter is a static
 * field, so it is read through the class and not through the screen.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.photoManager.ImageUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

public class CloudPhotoListsActivityTest extends CloudTestBase {

    @Test
    public void showsTheAlbumsPhotosDownloadsThemAndDeletesTheAlbum() throws Exception {
        long album = createAlbum("Trip", 0);
        upload(album, photo("a.jpg"), photo("b.jpg"));
        CloudPhotoListsActivity screen = Robolectric.buildActivity(CloudPhotoListsActivity.class,
                CloudPhotoListsActivity.createIntent(app, album, "Trip", 0)).setup().get();
        waitFor(() -> CloudPhotoListsActivity.adapter != null);
        assertEquals(2, CloudPhotoListsActivity.adapter.getCount());
        assertEquals(app.getString(R.string.g_photo_count, 2), screen.photoCountText.getText().toString());

        // Operate menu item 1: download mode; tick both photos and download them (on Wi-Fi, to a
        // mounted card with room).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so that getTypeName() agrees with TYPE_WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 blocks as total, free and available for the storage root, so a
        // free-space check sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        screen.showOperateDialog();
        // Item index 1 of the operate dialog switches the grid to download mode.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        for (int i = 0; i < 2; i++) {
            ((CheckBox) CloudPhotoListsActivity.adapter.getView(i, null, screen.photoGrid.getRefreshableView())
                    .findViewById(R.id.cloud_image_check)).setChecked(true);
        }
        screen.findViewById(R.id.cloud_photo_download_button).performClick();
        // inDownloadMode turning false is the sign that the download has ended.
        waitFor(() -> !screen.inDownloadMode);
        for (int i = 0; i < 2; i++) {
            // Each downloaded file is named after its item's getStartTime() value plus ".jpg",
            // inside ImageUtil.PHOTO_DIR.
            long id = ((LocalAlbumInfo) CloudPhotoListsActivity.adapter.getItem(i)).getStartTime();
            assertTrue(new File(ImageUtil.PHOTO_DIR, id + ".jpg").exists());
        }

        // Operate menu item 2: delete the album, confirmed.
        screen.showOperateDialog();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The positive button of the confirmation dialog carries out the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the deleted album's id under cloud_album_id. The default of -1 would
        // fail the match.
        assertEquals(album, shadowOf(screen).getResultIntent().getLongExtra("cloud_album_id", -1));
        assertTrue(albums().isEmpty());
    }
}
