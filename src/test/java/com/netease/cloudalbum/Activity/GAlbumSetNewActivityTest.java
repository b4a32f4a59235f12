/*
 * Checks that the settings screen reports cloud storage use. After one photo is uploaded into a
 * newly created album, the used field reads 1M and the free field 1023M.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.netease.cloudalbum.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GAlbumSetNewActivityTest extends CloudTestBase {

    private static String text(GAlbumSetNewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUsedAndFreeSpace() throws Exception {
        // The upload comes before the screen is built, so the screen's first figures can already
        // include it.
        upload(createAlbum("Trip", 0), photo("a.jpg"));
        GAlbumSetNewActivity screen = Robolectric.buildActivity(GAlbumSetNewActivity.class).setup().get();
        // The cloud counts in whole megabytes: the photo takes 1 of the 1024.
        waitFor(() -> text(screen, R.id.setting_new_volume_used).equals("1M"));
        assertEquals("1023M", text(screen, R.id.setting_new_volume_left));
    }
}
