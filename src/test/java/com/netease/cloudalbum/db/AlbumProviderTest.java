/*
 * Inserts a micro-blog account through the content resolver and reads it back through
 * MBlogAccountTable's queries. A lookup by type alone finds it, while an unknown type or a
 * different account does not. The test then removes it by type.
 */
package com.netease.cloudalbum.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider on com.netease.provider.cloudalbum, and the bound micro-blog accounts kept through it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumProviderTest {

  @Test
  public void boundAccountIsFoundByTypeUntilUnbound() {
    Context context = RuntimeEnvironment.getApplication();
    ContentValues sina = new ContentValues();
    sina.put(WeiboAccountContract.ACCOUNT, "me@163.com");
    sina.put(WeiboAccountContract.NAME, "sina name");
    sina.put(WeiboAccountContract.TYPE_WEIBO, 2);
    context.getContentResolver().insert(WeiboAccountContract.CONTENT_URI, sina);

    Cursor all = MBlogAccountTable.queryAll(context);
    assertEquals(1, all.getCount());
    all.moveToFirst();
    // The cursor's column 2 holds the name and column 4 the type.
    assertEquals("sina name", all.getString(2));
    assertEquals(2, all.getInt(4));
    all.close();
    // A null account matches any bound account of the type, while a different account name matches
    // none.
    assertEquals("sina name", MBlogAccountTable.findAccount(context, null, 2));
    assertNull(MBlogAccountTable.findAccount(context, null, 1));
    assertNull(MBlogAccountTable.findAccount(context, "other@163.com", 2));

    // Deleting by type returns the number of rows removed, here the one inserted.
    assertEquals(1, MBlogAccountTable.deleteAccount(context, 2));
    assertNull(MBlogAccountTable.findAccount(context, "me@163.com", 2));
  }
}
