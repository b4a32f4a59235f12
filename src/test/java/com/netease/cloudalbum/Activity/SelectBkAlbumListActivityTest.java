/*
 * Picks the automatic-backup cloud album from the upload settings screen through the album picker.
 * It checks that the choice is stored in AppPreferences and shown on the settings screen, then
 * toggles the two upload-mode radio buttons and checks the stored backup-pattern flag after each.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectBkAlbumListActivityTest extends CloudTestBase {

    @Test
    public void choosesTheBackupAlbumAndMode() throws Exception {
        createAlbum("Trip", 0);
        long family = createAlbum("Family", 2);
        UploadPatternSettingActivity settings = Robolectric.buildActivity(UploadPatternSettingActivity.class).setup().get();
        settings.findViewById(R.id.choose_auto_backup_album).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectBkAlbumListActivity picker = Robolectric.buildActivity(SelectBkAlbumListActivity.class, pick).setup().get();
        // albumAdapter is set later than setup returns, so the test waits for it to exist before
        // counting the two albums.
        waitFor(() -> picker.albumAdapter != null);
        assertEquals(2, picker.albumAdapter.getCount());
        // Position 1 is Family, the second album created, whose id is then expected in the stored
        // info.
        picker.albumList.performItemClick(picker.albumAdapter.getView(1, null, picker.albumList), 1, 1);
        assertTrue(picker.isFinishing());

        // The picker's result intent is handed to the settings screen by hand, since both
        // activities were built independently.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(String.valueOf(family), AppPreferences.getCloudAlbumInfo(app).get("cloud_album_id"));
        assertEquals("Family(私人)",
                ((TextView) settings.findViewById(R.id.setting_upload_choose_album)).getText().toString());

        settings.findViewById(R.id.radio_upload_high_speed_out).performClick();
        assertFalse(AppPreferences.isCurBackupPattern(app));
        settings.findViewById(R.id.radio_upload_original_out).performClick();
        assertTrue(AppPreferences.isCurBackupPattern(app));
    }
}
