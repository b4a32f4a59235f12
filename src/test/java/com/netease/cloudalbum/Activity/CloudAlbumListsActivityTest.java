/*
 * Checks the cloud album grid against albums created through the app's request layer, first when
 * the screen opens and again after a pull-to-refresh picks up a new album. name builds the cell
 * for a position from the screen's adapter and reads its album name, so order and text are checked
 * without any scrolling.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CloudAlbumListsActivityTest extends CloudTestBase {

    private static String name(CloudAlbumListsActivity screen, int position) {
        // Passing null as the view to reuse makes the adapter build a new cell for each call.
        View cell = screen.adapter.getView(position, null, screen.gridView.getRefreshableView());
        return ((TextView) cell.findViewById(R.id.cloud_album_name)).getText().toString();
    }

    @Test
    public void showsTheAccountsAlbumsAndPullToRefreshReloadsThem() throws Exception {
        createAlbum("Trip", 0);
        createAlbum("Family", 2);
        CloudAlbumListsActivity screen = Robolectric.buildActivity(CloudAlbumListsActivity.class).setup().get();
        // Waits until the screen has set its adapter, which is only after the first load.
        waitFor(() -> screen.adapter != null);
        assertEquals(2, screen.adapter.getCount());
        assertEquals("Trip", name(screen, 0));
        assertEquals("Family", name(screen, 1));
        assertEquals(View.GONE, screen.noAlbumView.getVisibility());

        // The third album is created after the first load, so only a reload can put it at position
        // 2.
        createAlbum("Pets", 0);
        screen.gridView.setRefreshing();
        waitFor(() -> !screen.gridView.isRefreshing());
        assertEquals(3, screen.adapter.getCount());
        assertEquals("Pets", name(screen, 2));
        assertFalse(screen.isFinishing());
    }
}
