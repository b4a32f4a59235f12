package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.service.AlbumService;

/** Photos on the device's storage, and a new install's state. */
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
}
