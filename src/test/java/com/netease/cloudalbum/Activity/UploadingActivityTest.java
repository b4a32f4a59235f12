/*
 * Follows a three-photo upload on the uploading screen. The screen is built before the main looper
 * runs, so the first photo is still uploading and the others wait. A tap on a waiting photo opens
 * a popup whose cancel button removes it. The test then waits for the queue to go idle and checks
 * the title count and the start of the report screen.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.upload.UploadStatus;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UploadingActivityTest extends CloudTestBase {

    /**
     * A new row view is built for the position each time, so its progress bar shows the item's
     * state at the time of the call.
     */
    private static int progress(UploadingActivity screen, int position) {
        return screen.uploadAdapter.getView(position, null, screen.photoGrid)
                .findViewById(R.id.upload_progress_bar).getVisibility();
    }

    @Test
    public void showsProgressAndCancelsAWaitingUpload() throws Exception {
        long album = createAlbum("Trip", 0);
        UploadQueue.getInstance().enqueueAll(List.of(photo("a.jpg"), photo("b.jpg"), photo("c.jpg")), true, album, "Trip", 0);
        // Not yet idled: the first photo is uploading, the others wait.
        UploadingActivity screen = Robolectric.buildActivity(UploadingActivity.class).create().start().resume().get();
        assertEquals(3, screen.uploadAdapter.getCount());
        assertEquals(View.VISIBLE, progress(screen, 0));
        // Position 0 is the upload in progress and position 2 is still waiting, so only the first
        // shows a bar.
        assertEquals(View.GONE, progress(screen, 2));

        // A tap on the waiting photo opens its popup, whose cancel button drops it.
        UploadCommand last = (UploadCommand) screen.uploadAdapter.getItem(2);
        // The view, position and id passed all match item 2, the last waiting photo.
        screen.photoGrid.performItemClick(screen.uploadAdapter.getView(2, null, screen.photoGrid), 2, 2);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.upload_status_cancel_bt).performClick();
        assertEquals(UploadStatus.CANCLE, last.getStatus());
        // A cancelled upload leaves the adapter, so the count drops from 3 to 2.
        assertEquals(2, screen.uploadAdapter.getCount());

        // The other two upload; the title counts them and the report follows.
        waitFor(() -> UploadQueue.getInstance().isIdle());
        assertEquals(UploadStatus.SUCCESS, ((UploadCommand) screen.uploadAdapter.getItem(1)).getStatus());
        // The title counts only the two remaining uploads; the cancelled one is in neither number.
        assertEquals("2/2备份中...", screen.getMenuTitleView().getText().toString());
        assertEquals(UploadReportActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
