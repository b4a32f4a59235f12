/*
 * Creates photo folders on external storage and runs the album manager's two scans, one for
 * whitelist folders and one for the whole disk. Each scan reports its end as a message on the main
 * looper. The test then compares the photo count per album from each list. Only image files count,
 * with a case-insensitive extension, and the tencent cache folder is left out of the disk scan.
 */
package com.netease.cloudalbum.localscan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album list's two scans: the whitelist folders, then the rest of the disk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalAlbumManagerTest {

  /**
   * Empty files are enough, since notes.txt is left out and b.JPG counted by name alone.
   */
  private static void photos(File dir, String... names) throws Exception {
    dir.mkdirs();
    for (String name : names) {
      new FileOutputStream(new File(dir, name)).close();
    }
  }

  /**
   * Albums are keyed by name, so two albums with the same name would keep only the last count.
   */
  private static Map<String, Integer> counts(List albums) {
    Map<String, Integer> counts = new HashMap<String, Integer>();
    for (Object o : albums) {
      counts.put(((LocalAlbum) o).getName(), ((LocalAlbum) o).getPhotoCount());
    }
    return counts;
  }

  @Test
  public void findsWhitelistAndOtherAlbumsWithTheirPhotoCounts() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    CloudAlbumDbHelper.getInstance(context);
    File sd = Environment.getExternalStorageDirectory();
    photos(new File(sd, "DCIM/Camera"), "a.jpg", "b.JPG", "notes.txt");
    photos(new File(sd, "Pictures/Instagram"), "c.png");
    photos(new File(sd, "Download/trip"), "d.jpeg", "e.jpg", "f.jpg");
    photos(new File(sd, "tencent/cache"), "g.jpg");

    final List<Integer> done = new ArrayList<Integer>();
    // The handler keeps only scan-done messages, whose arg1 holds the list type of the scan that
    // ended.
    Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == ScanStatusNotifier.MSG_SCAN_DONE) {
          done.add(msg.arg1);
        }
      }
    };
    LocalAlbumManager manager = LocalAlbumManager.getInstance(context);
    // One listener per list type; the second takes an extra true flag.
    manager.addListener(new ScanStatusNotifier(AlbumListType.WHITE_LIST_ONLY, handler));
    manager.addListener(new ScanStatusNotifier(AlbumListType.ALL_DISK, handler, true));
    // Sleeps and runs the main looper, for 10 s at most, until both scans have reported.
    for (long end = System.currentTimeMillis() + 10000; done.size() < 2 && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(2, done.size());
    // The disk scan reports second, after the whitelist scan.
    assertEquals(AlbumListType.ALL_DISK, AlbumListType.fromValue(done.get(1)));

    Map<String, Integer> whitelisted = counts(manager.listAlbums());
    assertEquals(2, whitelisted.size());
    // Camera counts a.jpg and b.JPG, so the extension check ignores case and notes.txt is not
    // counted.
    assertEquals(Integer.valueOf(2), whitelisted.get("Camera"));
    assertEquals(Integer.valueOf(1), whitelisted.get("Instagram"));
    // The folders of other apps' caches are left out.
    assertEquals(Integer.valueOf(3), counts(manager.listScanResults()).get("trip"));
    // The disk scan lists only trip: the whitelist folders are not repeated and tencent/cache is
    // left out.
    assertEquals(1, manager.listScanResults().size());
  }
}
