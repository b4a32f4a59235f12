/*
 * Robolectric tests of the home album grid and the cache album list. Each test lays out photo
 * folders on a fresh install, starts AlbumListActivity and waits for the first scan. It then
 * drives touches, long presses, dialogs and popups, and checks the album names and photo counts
 * the adapters show. waitFor polls the conditions because scanning and refreshing finish
 * asynchronously.
 */
package com.netease.cloudalbum.Activity;

import static com.netease.cloudalbum.Activity.AlbumsTestSupport.photos;
import static com.netease.cloudalbum.Activity.StartTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshGridView;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.RuntimeEnvironment;

/** The home screen's album grid and the cache albums. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {

  /** Name and photo count of each album the adapter gives the grid or list (the cache item left out). */
  static Map<String, Integer> albums(android.widget.Adapter adapter) {
    // TreeMap orders by name, so toString gives stable strings such as "{Camera=2, Party=1}".
    Map<String, Integer> albums = new TreeMap<String, Integer>();
    for (int i = 0; i < adapter.getCount(); i++) {
      LocalAlbum album = (LocalAlbum) adapter.getItem(i);
      // This is an identity check: the one shared cache item is skipped, so only real albums are
      // counted.
      if (album != AlbumListActivity.cacheAlbumItem) {
        albums.put(album.getName(), album.listPhotoFiles().length);
      }
    }
    return albums;
  }

  private static int indexOf(android.widget.Adapter adapter, String name) {
    // The loop has no upper bound and ends only when the name is found, so the name must be in the
    // adapter.
    for (int i = 0; ; i++) {
      if (((LocalAlbum) adapter.getItem(i)).getName().equals(name)) {
        return i;
      }
    }
  }

  private static AlbumListActivity startAfterFirstScan(ActivityController<AlbumListActivity> controller) throws Exception {
    AlbumListActivity activity = controller.setup().get();
    // The count is two because each caller lays out exactly two DCIM folders before starting, and
    // the initialized flag marks the first scan as done.
    waitFor(() -> AppPreferences.isAppInitialized(activity) && albums(activity.albumAdapter).size() == 2);
    return activity;
  }

  @Before
  public void freshInstall() {
    // Called before every test, so each test starts from the same setup.
    AlbumsTestSupport.freshInstall(RuntimeEnvironment.getApplication());
  }

  @Test
  public void showsTheAlbumsWithTheirCountsAndPullRescans() throws Exception {
    photos("DCIM/Camera", "a.jpg", "b.jpg");
    photos("DCIM/Party", "c.jpg");
    AlbumListActivity first = startAfterFirstScan(Robolectric.buildActivity(AlbumListActivity.class));
    assertEquals("{Camera=2, Party=1}", albums(first.albumAdapter).toString());
    // The shared cache album item ends the grid.
    assertTrue(first.albumAdapter.getItem(2) == AlbumListActivity.cacheAlbumItem);

    // The next start shows the stored albums without scanning; a pull there rescans the folders.
    first.finish();
    AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
    waitFor(() -> albums(activity.albumAdapter).size() == 2);
    // Trip is added after the second start, so only a rescan can show it.
    photos("DCIM/Trip", "d.jpg");
    PullToRefreshGridView grid = activity.pullToRefreshGrid;
    long t = SystemClock.uptimeMillis();
    // A downward drag from y=10 to y=700 in steps 50 ms apart, 690 pixels in all, followed by a
    // release at 700, starts the refresh.
    float[] ys = {10, 60, 400, 700};
    for (int i = 0; i < ys.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
    }
    grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
    // The refresh state is checked right after the release, and the wait below then needs both the
    // end of refreshing and the third album.
    assertTrue(grid.isRefreshing());
    waitFor(() -> !grid.isRefreshing() && albums(activity.albumAdapter).size() == 3);
    assertEquals("{Camera=2, Party=1, Trip=1}", albums(activity.albumAdapter).toString());
  }

  @Test
  public void longPressMovesAnAlbumToTheCacheAlbumsAndBack() throws Exception {
    photos("DCIM/Camera", "a.jpg", "b.jpg");
    photos("DCIM/Party", "c.jpg");
    // Saved lies outside DCIM and is not among the home grid's two albums, yet it later shows up
    // in the cache list.
    File saved = photos("Download/Saved", "d.jpg");
    ActivityController<AlbumListActivity> home = Robolectric.buildActivity(AlbumListActivity.class);
    AlbumListActivity activity = startAfterFirstScan(home);

    GridView grid = activity.pullToRefreshGrid.getRefreshableView();
    int camera = indexOf(activity.albumAdapter, "Camera");
    // A long press on Camera, then the dialog's second item (index 1), moves it to the cache
    // albums.
    grid.getOnItemLongClickListener().onItemLongClick(grid, activity.albumAdapter.getView(camera, null, grid), camera, camera);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("{Party=1}", albums(activity.albumAdapter).toString());

    // The cache item, last in the grid, opens the cache albums.
    grid.performItemClick(null, 1, 1);
    // The click above hit position 1, which is the cache item now that only Party comes before it,
    // and its started intent opens the cache list.
    Intent open = shadowOf(activity).getNextStartedActivity();
    // Home is paused while the cache list is open, and after the move out its resume must bring
    // Camera back.
    home.pause();
    CacheAlbumListActivity cache = Robolectric.buildActivity(CacheAlbumListActivity.class, open).setup().get();
    waitFor(() -> albums(cache.adapter).size() == 2);
    assertEquals("{Camera=2, Saved=1}", albums(cache.adapter).toString());

    // A long press on a row offers "move out"; the list holds one header row before the albums.
    ListView list = cache.listView.getRefreshableView();
    int row = indexOf(cache.adapter, "Camera") + 1;
    // Waits until the row's view exists, since getChildAt is used to reach it.
    waitFor(() -> list.getChildCount() > row);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.cache_album_moveout_bt).performClick();
    assertEquals("{Saved=1}", albums(cache.adapter).toString());

    home.resume();
    waitFor(() -> albums(activity.albumAdapter).size() == 2);
    assertEquals("{Camera=2, Party=1}", albums(activity.albumAdapter).toString());
    // Moving an album out must not close the home screen.
    assertFalse(activity.isFinishing());

    // A cache album whose folder was deleted meanwhile can still be cleared from the list.
    new File(saved, "d.jpg").delete();
    saved.delete();
    // Position 1 now holds Saved, the only album after the header, and its folder no longer
    // exists.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.cache_album_clear_bt).performClick();
    // Clearing asks for confirmation, and the positive button empties the list.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> cache.adapter.getCount() == 0);
  }

  @Test
  public void aRefreshFromTheTitleBarShowsTheCacheAlbumsItFinds() throws Exception {
    photos("DCIM/Camera", "a.jpg", "b.jpg");
    photos("DCIM/Party", "c.jpg");
    startAfterFirstScan(Robolectric.buildActivity(AlbumListActivity.class));
    CacheAlbumListActivity cache = Robolectric.buildActivity(CacheAlbumListActivity.class).setup().get();
    // No cache albums exist yet, so after loading the list stays hidden.
    waitFor(() -> !cache.isWaiting());
    assertEquals(View.GONE, cache.listView.getVisibility());

    // The refresh lists the gallery's folders; here the gallery holds one new photo.
    File saved = photos("Download/Saved", "d.jpg");
    // Every MediaStore query gets one row, holding the new photo's path and 1, whatever the URI or
    // filter. MatrixCursor needs the query to ask for exactly two columns.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
      @Override public boolean onCreate() { return true; }
      @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(new Object[] {new File(saved, "d.jpg").getPath(), 1});
        return cursor;
      }
      @Override public String getType(Uri uri) { return null; }
      @Override public Uri insert(Uri uri, ContentValues values) { return null; }
      @Override public int delete(Uri uri, String where, String[] args) { return 0; }
      @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    });
    ((View) cache.getMenuTitleView().getParent()).performClick();
    // The refresh must both end and leave one cache album, after which the list becomes visible.
    waitFor(() -> !cache.listView.isRefreshing() && cache.adapter.getCount() == 1);
    assertEquals(View.VISIBLE, cache.listView.getVisibility());
  }
}
