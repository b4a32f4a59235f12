package com.netease.cloudalbum.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.netease.cloudalbum.Activity.CrashHandler;
import com.netease.cloudalbum.db.CloudAlbumDbHelper;
import com.netease.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The application's start: the database, the log, the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAppTest {

  @Test
  public void startOpensTheDatabaseTheLogAndTheCrashHandler() {
    AlbumApp app = AlbumApp.getInstance();
    assertSame(RuntimeEnvironment.getApplication(), app);

    Set<String> tables = new HashSet<>();
    try (Cursor c = CloudAlbumDbHelper.getInstance(app).getReadableDatabase()
        .rawQuery("select name from sqlite_master where type = 'table'", null)) {
      while (c.moveToNext()) tables.add(c.getString(0));
    }
    assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("accounts", "weibo_account",
        "LOCAL_ALBUM", "LOCAL_PHOTO", "WHITE_LIST", "file_transfer_history")));

    Logger.e("AlbumAppTest", "started");
    assertTrue(Logger.zipLogFile("start.zip"));
    assertTrue(Logger.getZipFile("start.zip").getPath().endsWith("netease/com.netease.cloudalbum/log/start.zip"));

    assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
  }
}
