package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.CloudAlbumDbHelper;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.service.AlbumService;

import standin.CloudServer;

/** Photos on the device's storage, and waiting for the threads of the album screens. */
public final class AlbumsTestSupport {

  /**
   * As after a new install: logged out and no local albums remembered. The database and the login
   * are process-wide, so they outlive the application of an earlier test.
   */
  public static void freshInstall(Context context) {
    AlbumService.getInstance().logout(context);
    CloudAlbumDbHelper.getInstance(context).getWritableDatabase().delete("LOCAL_ALBUM", null, null);
    LocalAlbumDao.getInstance().clearCache();
  }

  /** Writes small JPEGs into dir (under the storage root), each one a minute older than the one before. */
  public static File photos(String dir, String... names) throws Exception {
    File folder = new File(Environment.getExternalStorageDirectory(), dir);
    folder.mkdirs();
    long time = System.currentTimeMillis();
    for (String name : names) {
      File file = new File(folder, name);
      try (FileOutputStream out = new FileOutputStream(file)) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      file.setLastModified(time -= 60000);
    }
    return folder;
  }

  /**
   * Runs the main looper (and its clock, for layout and delayed posts) until the condition holds;
   * scans, loads and requests run on other threads.
   */
  public static void waitFor(BooleanSupplier condition) throws Exception {
    for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  /**
   * Starts the photo-cloud stand-in with the account tester/secret, points the proxy setting at it
   * and logs in as the login screen does.
   */
  public static CloudServer logIn(Context context) throws Exception {
    CloudServer cloud = new CloudServer(0, "tester:secret").start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(cloud.getPort()));
    AlbumService.getInstance().submitWithContext("tester", "secret", context);
    waitFor(() -> AccountDao.getInstance(context).isLoggedIn());
    AccountDao.getInstance(context).saveAccount("tester", "secret", true, true);
    return cloud;
  }
}
