/*
 * Uploads two photos to a new album and checks that the upload report shows their count, their
 * total size in kilobytes and no error area.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UploadReportActivityTest extends CloudTestBase {

    private static String text(UploadReportActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCountAndSizeOfWhatWasUploaded() throws Exception {
        long album = createAlbum("Trip", 0);
        File a = photo("a.jpg");
        File b = photo("b.jpg");
        upload(album, a, b);
        UploadReportActivity screen = Robolectric.buildActivity(UploadReportActivity.class).setup().get();
        assertEquals("2", text(screen, R.id.text01_c));
        // The size is the byte total divided by 1024 with integer division, so 3000 + 2000 bytes
        // would show "4K", not "5K".
        assertEquals((a.length() + b.length()) / 1024 + "K", text(screen, R.id.text02_c));
        assertEquals(View.GONE, screen.findViewById(R.id.upload_err_area).getVisibility());
    }
}
