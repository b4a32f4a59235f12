/*
 * Exercises a local album's photo grid. open builds PhotoListActivity from the intent a host
 * activity would launch, and the test creates a cloud album, shows three local photos, selects two
 * in backup mode and backs them up. Cloud replies reach the test through a listener registered on
 * AlbumService, whose callbacks append to a shared list that the waits count. The listener is
 * removed in finally so it does not outlive the test.
 */
package com.netease.cloudalbum.Activity;

import static com.netease.cloudalbum.Activity.AlbumsTestSupport.photos;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.model.AlbumBrief;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.view.StateRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The photo grid of a local album, and backing photos up from it. */
public class PhotoListActivityTest extends CloudTestBase {

  /** Opens the photo grid of folder as the album list does, and waits for its photos. */
  static PhotoListActivity open(File folder, long cloudAlbumId, String cloudAlbumName) throws Exception {
    // A bare host activity is needed because start launches from an activity. The intent it
    // records is then replayed to build the grid.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PhotoListActivity.start(host, folder.getPath(), 0, cloudAlbumId, cloudAlbumName, 0, false);
    PhotoListActivity grid = Robolectric.buildActivity(PhotoListActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    // Both the adapter count and the grid's child views must match the folder's file count, so
    // callers can click cells right away.
    waitFor(() -> grid.photoAdapter.getCount() == folder.list().length
        && grid.refreshGrid.getRefreshableView().getChildCount() == folder.list().length);
    return grid;
  }

  @Test
  public void showsTheAlbumPhotosAndBacksUpTwoSelectedIntoTheCloudAlbum() throws Exception {
    final List<Object> events = new ArrayList<Object>();
    ServiceCallbackBase cloudReplies = new ServiceCallbackBase() {
      @Override
      public void onEvent4(int id, AlbumBrief album) {
        // onEvent4 reports the created album, so events holds its id at index 0, which the cast to
        // Long below relies on.
        events.add(album.getId());
      }

      @Override
      public void onEvent9(int id, List photos) {
        // onEvent9 delivers the album's photo list, which becomes the second entry in events.
        events.add(photos);
      }
    };
    AlbumService.getInstance().addListener(cloudReplies);
    try {
      AlbumService.getInstance().submitLegacy(user, "Trip", "", 0, null);
      waitFor(() -> events.size() == 1);
      long albumId = (Long) events.get(0);

      File camera = photos("DCIM/Camera", "a.jpg", "b.jpg", "c.jpg");
      PhotoListActivity activity = open(camera, albumId, "Trip");
      assertEquals("Camera(3)", activity.getMenuTitleView().getText().toString());
      // Newest first.
      assertEquals(new File(camera, "a.jpg").getPath(), ((StateRecord) activity.photoAdapter.getItem(0)).getName());

      activity.getMenuRightButton().performClick();
      GridView grid = activity.refreshGrid.getRefreshableView();
      // In backup mode each cell shows its check box.
      waitFor(() -> grid.getChildAt(0).findViewById(R.id.local_image_check_layout).getVisibility() == View.VISIBLE);
      // Cells 0 and 2 are selected, which is why the queue must then hold exactly a.jpg and c.jpg,
      // in that order.
      grid.performItemClick(grid.getChildAt(0), 0, 0);
      grid.performItemClick(grid.getChildAt(2), 2, 2);
      TextView backup = (TextView) activity.findViewById(R.id.photo_list_backup_btn);
      assertEquals("备份(2)", backup.getText().toString());
      backup.performClick();

      List<File> queued = new ArrayList<File>();
      for (Object command : UploadQueue.getInstance().getCommands()) {
        queued.add(((UploadCommand) command).getFile());
      }
      assertEquals("[" + new File(camera, "a.jpg") + ", " + new File(camera, "c.jpg") + "]", queued.toString());
      // The cloud album is listed only after the queue is idle, so the two-photo count reflects
      // finished uploads.
      waitFor(() -> UploadQueue.getInstance().isIdle());
      AlbumService.getInstance().submitIdLong(user, albumId);
      waitFor(() -> events.size() == 2);
      assertEquals(2, ((List) events.get(1)).size());
    } finally {
      AlbumService.getInstance().removeListener(cloudReplies);
    }
  }
}
