/*
 * Checks the status-bar upload progress that AlbumUiService shows once the app is set to the
 * background. Three photos are queued, one is cancelled and the other two finish. The background
 * flag is then set through the service's binder. The test inflates the posted notification's
 * remote views to read the percentage text and the bar.
 */
package com.netease.cloudalbum.Notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cloudalbum.Activity.CloudTestBase;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.upload.UploadQueue;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The upload progress in the status bar once the app goes to the background. */
public class AlbumUiServiceTest extends CloudTestBase {

    @Test
    public void showsTheShareOfFinishedUploads() throws Exception {
        long album = createAlbum("Trip", 0);
        UploadQueue queue = UploadQueue.getInstance();
        File c = photo("c.jpg");
        queue.enqueueAll(List.of(photo("a.jpg"), photo("b.jpg"), c), true, album, "Trip", 0);
        // Cancelling c leaves two of the three queued photos to finish.
        queue.cancel(c);
        waitFor(queue::isIdle);

        AlbumUiService service = Robolectric.buildService(AlbumUiService.class).create().get();
        // The flag is set through the binder interface that clients of the service use, rather
        // than on the service object.
        AlbumUiServiceStub.asInterface(service.onBind(new Intent())).setBackground(true);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationBarManager.ID_UPLOAD);
        FrameLayout bar = new FrameLayout(app);
        // The notification's RemoteViews are applied into a parent so their text and progress
        // views can be read.
        bar.addView(shown.contentView.apply(app, bar));
        // Two finished of three queued gives 200 / 3 = 66.67, shown as 66 rather than 67, so the
        // share is truncated, not rounded.
        assertEquals("66%", ((TextView) bar.findViewById(R.id.status_progress_text)).getText().toString());
        assertEquals(66, ((ProgressBar) bar.findViewById(R.id.statusbar_progress)).getProgress());
    }
}
