/*
 * Lists locally cached albums in a pull-to-refresh list. Tapping an album opens its photos, and a
 * long press shows a popup to move the album out or to clear it. Every resume reloads the list
 * with LoadCacheAlbumsTask behind a waiting prompt. scanHandler is registered with the album
 * manager's scan notifier only between onResume and onPause. While the popup is open,
 * pull-to-refresh is disabled. Removals go through removeItem, which updates the adapter, the
 * title count and the empty view together.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.localscan.AlbumDao;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.localscan.LocalAlbumManager;
import com.netease.cloudalbum.localscan.MediaFileFilter;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;
import com.netease.cloudalbum.view.pulltorefresh.PullMode;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListView;

import java.io.File;

/**
 * Activity for viewing cache albums.
 */
public class CacheAlbumListActivity extends ActivityBase {
    private final String tag = "CacheAlbumListActivity";
    
    CacheAlbumAdapter adapter;
    PullToRefreshListView listView;
    private View noAlbumView;
    
    LocalAlbumManager albumManager;
    
    /**
     * Handler for local scan event.
     */
    CacheListHandler scanHandler = new CacheListHandler(this);
    
    AlbumDao albumDao = LocalAlbumDao.getInstance();
    
    Handler albumLoadHandler = new CacheAlbumLoadHandler(this);
    
    private static final int REQUEST_CODE = 75;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_album_list);
        showMenu((ViewGroup) contentView, 0, 0, getString(R.string.cache_album), true, null, null,
                new CacheListRefreshClickListener(this));
        
        listView = (PullToRefreshListView) findViewById(R.id.cache_album_list_ptrgv);
        adapter = new CacheAlbumAdapter(this);
        listView.setAdapter(adapter);
        
        ListView realList = listView.getRefreshableView();
        realList.setOnItemLongClickListener(new CacheAlbumLongClickListener(this));
        listView.setOnItemClickListener(new CacheAlbumItemClickListener(this));
        
        noAlbumView = findViewById(R.id.no_cache_album_view);
        
        setupPullRefresh();
        
        albumManager = LocalAlbumManager.getInstance(this);
        
        bindMenuItem(R.id.cache_album_first_access_text, getClass());
    }
    
    // updates the title text with the album count
    void updateTitle(int size) {
        // The count goes in as a string format argument, e.g. size 3 is passed as "3"; the title
        // view may be missing, in which case only a warning is logged.
        String newTitle = getString(R.string.cache_album, size + "");
        TextView titleText = getMenuTitleView();
        if (titleText != null) {
            titleText.setText(newTitle);
        } else {
            Log.w(tag, "Title is null");
        }
    }
    
    /**
     * Remove the item at the given list position from the adapter and update
     * the title and the empty view.
     */
    void removeItem(AdapterView adView, int listPosition) {
        // List positions are one ahead of adapter indexes, so list position 1 removes adapter item
        // 0.
        adapter.removeAt(listPosition - 1);
        int albumCount = adapter.getCount();
        updateTitle(albumCount);
        updateEmptyState(albumCount);
    }
    
    void showPopup(final AdapterView adView, View parent, final int position, long id) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cache_album_list_popwindow, null);
        
        // The popup is sized to the pressed row and, shown with a vertical offset of minus the row
        // height, it sits over the row.
        PopupWindow window = new PopupWindow(view, parent.getWidth(), parent.getHeight());
        bindPopupButtons(window, parent, adView, position);
        
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable lets outside touches and back dismiss the popup on older platform
        // versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(parent, 0, -parent.getHeight());
        window.setOnDismissListener(new PopupDismissListener(this));
        
        // Pull-to-refresh is turned off while the popup shows; the dismiss listener set above
        // receives this activity.
        listView.setMode(PullMode.DISABLED);
    }
    
    private void bindPopupButtons(final PopupWindow window, View parent, AdapterView adView,
            int position) {
        // Looks the album up by the raw list position, unlike removeItem, which subtracts one for
        // the adapter.
        LocalAlbum album = (LocalAlbum) adView.getItemAtPosition(position);
        
        View view = window.getContentView();
        View moveToLocker = view.findViewById(R.id.cache_album_moveout_bt);
        moveToLocker.setOnTouchListener(new PressStateTouchListener((ViewGroup) moveToLocker));
        View deleteAlbum = view.findViewById(R.id.cache_album_clear_bt);
        deleteAlbum.setOnTouchListener(new PressStateTouchListener((ViewGroup) deleteAlbum));
        
        moveToLocker.setOnClickListener(new PopupAddListener(this, album, adView, position, window));
        deleteAlbum.setOnClickListener(new PopupActionListener(this, album, adView, position, window));
    }
    
    /**
     * Deletes only the files MediaFileFilter accepts and leaves the folder itself. A null listing,
     * as for a missing or unreadable folder, makes it return without doing anything.
     */
    void deleteCacheFiles(LocalAlbum album) {
        // delete cached photos.
        File folder = album.getDir();
        File[] files = folder.listFiles(new MediaFileFilter());
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
    
    /**
     * Only the delete button acts; cancel just closes the dialog.
     */
    void confirmClearAlbum(final LocalAlbum album, final AdapterView adView, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cache_album_clear);
        builder.setMessage(R.string.clear_cache_album_message);
        builder.setPositiveButton(R.string.delete,
                new CacheAlbumDeleteListener(this, album, adView, position));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
    
    void updateEmptyState(int albumCount) {
        // A count of zero or less hides the list and shows the empty view instead.
        if (albumCount <= 0) {
            listView.setVisibility(View.GONE);
            noAlbumView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noAlbumView.setVisibility(View.GONE);
        }
    }
    
    final void openAlbum(AdapterView adView, int position) {
        // Uses the raw list position and the clicked view's own context, and opens the photo list
        // on the album folder's absolute path.
        LocalAlbum album = (LocalAlbum) adView.getItemAtPosition(position);
        Context context = adView.getContext();
        PhotoListActivity.start(context, album.getDir().getAbsolutePath(), 0, 0L, "", -1, false);
    }
    
    
    private void setupPullRefresh() {
        listView.setOnRefreshListener(new CacheListPullRefreshListener(this));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with onResume, so scan events stop reaching this screen while
        // it is paused; a refresh still running is completed so the list leaves its refreshing
        // state.
        ScanStatusNotifier notifier = albumManager.getNotifier();
        if (notifier != null) {
            notifier.removeHandler(scanHandler);
        }
        
        if (listView.isRefreshing()) {
            Log.d(tag, "mGridView.isRefreshing and onRefreshComplete it!");
            listView.onRefreshComplete();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ScanStatusNotifier notifier = albumManager.getNotifier();
        if (notifier != null) {
            notifier.addHandler(scanHandler);
        }
        
        // The title is reset to 0 before each reload.
        updateTitle(0);
        
        // start a background task to load all cache albums into list view.
        if (!isWaiting()) {
            showWaiting(getString(R.string.loading));
        }
        new LoadCacheAlbumsTask(this).execute();
    }
    
}
