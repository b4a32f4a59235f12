/*
 * Shows the user's cloud albums in a pull-to-refresh grid inside the sliding menu, with menu
 * buttons to create an album and to refresh. serviceCallback is registered with AlbumService in
 * onCreate and removed in onDestroy. refreshAlbums either submits a request for the current
 * account or passes the items ItemRegistry already holds straight to that same callback. A result
 * from creating an album forces a server refresh. A result from viewing an album removes that
 * album from the adapter by id.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.menu.HorzScrollWithListMenu;
import com.netease.cloudalbum.menu.MenuToggleClickListener;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.view.PhotoGridViewUtil;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshGridView;

public class CloudAlbumListsActivity extends HorzScrollWithListMenu implements View.OnClickListener {
    
    private final String tag = "CloudAlbumListsActivity";
    
    public static final int REQUEST_CREATE_ALBUM = 1;
    public static final int REQUEST_VIEW_ALBUM = 2;
    
    public static final int MAX_ITEMS = 8;
    
    private View rootView;
    View noAlbumView;
    CloudAlbumListAdapter adapter = null;
    PullToRefreshGridView gridView;
    PhotoGridViewUtil gridUtil;
    public boolean forPush = false;
    
    public static void launch(Context context) {
        Intent intent = new Intent(context, CloudAlbumListsActivity.class);
        // Starting from a context that is not an Activity, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * A waiting prompt is shown either way. With useCache false the registry is always cleared and
     * the server is asked. With true it still does so when ItemRegistry.needsRefresh(true) returns
     * true; otherwise the cached items go to serviceCallback with -1 as the first argument.
     */
    private void refreshAlbums(final boolean useCache) {
        showWaiting(getString(R.string.waiting_prompt_get_album));
        String account = AccountDao.getInstance(this).getCurrentAccount();
        
        if (!useCache || ItemRegistry.needsRefresh(true)) {
            ItemRegistry.clear();
            AlbumService.getInstance().submitStringRequest(account);
        } else {
            serviceCallback.onEvent26(-1, ItemRegistry.getItems());
        }
    }
    
    private void setupRefresh() {
        gridView.setOnRefreshListener(new CloudAlbumPullRefreshListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CREATE_ALBUM) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // A new album means the list must be refetched, so the cache is bypassed.
                    refreshAlbums(false);
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_VIEW_ALBUM) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The viewer returns the album id under cloud_album_id; -1 is used when the
                    // extra is absent.
                    long albumId = data.getLongExtra("cloud_album_id", -1);
                    adapter.removeAlbumById(albumId);
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read from the ForPush extra, defaulting to false.
        forPush = getIntent().getBooleanExtra("ForPush", false);
        
        rootView = LayoutInflater.from(this).inflate(R.layout.cloud_album_list, null);
        setupMenu(rootView);
        
        showMenu((ViewGroup) rootView, 2, 3, getString(R.string.cloud_album_title), true,
                new MenuToggleClickListener(CloudAlbumListsActivity.this),
                new CreateAlbumClickListener(CloudAlbumListsActivity.this),
                new CloudAlbumRefreshClickListener(CloudAlbumListsActivity.this));
        
        noAlbumView = findViewById(R.id.no_cloud_album_view);
        
        // set up cloud album list
        gridView = (PullToRefreshGridView) findViewById(R.id.cloud_album_list_ptrgv);
        setupRefresh();
        
        // refresh album list
        gridUtil = new PhotoGridViewUtil(this, PhotoGridViewUtil.TYPE_ALBUM);
        // The listener is added before the first refresh so that a server reply to it is
        // delivered.
        AlbumService.getInstance().addListener(serviceCallback);
        refreshAlbums(true);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumService.getInstance().removeListener(serviceCallback);
        adapter = null;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ImageManager.getInstance(this).clearNormalQueue();
        // Ends a refresh still in progress so the grid does not stay in its refreshing state while
        // paused.
        if (gridView.isRefreshing()) {
            Log.d(tag, "mGridView.isRefreshing and onRefreshComplete it!");
            gridView.onRefreshComplete();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // adapter starts null and is nulled again in onDestroy, so the refresh is skipped until
        // one exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Field initialisers run before onCreate, so this exists when onCreate registers it and when
     * refreshAlbums calls onEvent26 on it.
     */
    private ServiceCallbackBase serviceCallback = new CloudAlbumTagCallback(this);
}
