/*
 * Shows a list of albums to pick from and returns a result to the screen that started it. onCreate
 * sets up the menu, reads the album id, registers albumListener with the AlbumService singleton
 * and calls loadAlbums(true). Albums come either from the ItemRegistry cache, handed straight to
 * the listener, or from a new request. onDestroy removes the same listener. When a child started
 * with request code 1 returns RESULT_OK, the cache is emptied and the child's data is passed up to
 * this screen's caller.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.view.PhotoGridViewUtil;

public class SelectBkAlbumListActivity extends ActivityBase
{

	ListView albumList;

	AlbumSelectAdapter albumAdapter;

	/**
	 * Built once per instance; onCreate adds this exact object and onDestroy removes it, so
	 * reassigning it in between would leave the first one registered.
	 */
	ServiceCallbackBase albumListener = new AlbumListCallback(this);

	public static final int ITEM_LIMIT = 12;

	private final int firstItemId = 60;

	private final int secondItemId = 62;

	RelativeLayout emptyView;

	RadioButton radioButton;

	static final int REQUEST_CODE = 99001;

	long albumId;

	/**
	 * Only an Activity can start a screen for a result, so other Context types start nothing. The
	 * caller gets the outcome under REQUEST_CODE.
	 */
	public static void launch(Context cxt, long albumId)
	{
		if (cxt instanceof Activity)
		{
			Activity activity = (Activity) cxt;
			Intent i = new Intent(cxt, SelectBkAlbumListActivity.class);
			i.putExtra("cloud_album_id", albumId);
			activity.startActivityForResult(i, REQUEST_CODE);
		}
	}

	PhotoGridViewUtil gridUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_bk_album_list);
		showMenu((ViewGroup) contentView, 0, 3,
				getString(R.string.g_mainmenu_title_selectalbum), true, null, new SelectBkCreateAlbumClickListener(this),
				new ScrollToTopListener(this));
		// Reads -1 when the extra is missing, as happens if the screen was not started through
		// launch.
		albumId = getIntent().getLongExtra("cloud_album_id", -1L);
		bindViews();
		String username = AccountDao.getInstance(this).getCurrentAccount();
		AlbumService.getInstance().submitPair(username, "ChoiceUpload");

		gridUtil = new PhotoGridViewUtil(this, 3);
		AlbumService.getInstance().addListener(albumListener);
		loadAlbums(true);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AlbumService.getInstance().removeListener(albumListener);
		albumAdapter = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ImageManager.getInstance(this).clearNormalQueue();
	}

	private void bindViews()
	{
		albumList = (ListView) findViewById(R.id.select_bk_list);
		emptyView = (RelativeLayout) findViewById(R.id.no_cloud_album_view);
	}

	private void loadAlbums(boolean refresh)
	{
		showWaiting(getString(R.string.waiting_prompt_get_album));
		String username = AccountDao.getInstance(this).getCurrentAccount();
		// Reuse the cached albums when allowed and still valid
		if (!refresh || ItemRegistry.needsRefresh(true))
		{
			// This branch runs when refresh is false or the registry reports it is stale. The
			// cache is emptied before a new request so that the old items can't be served again.
			ItemRegistry.clear();
			AlbumService.getInstance().submitStringRequest(username);
		}
		else
		{
			// This branch is a cache hit. The cached items go through the same callback method,
			// with -1 as the first argument, so the list is filled the same way as after a
			// request.
			albumListener.onEvent26(-1, ItemRegistry.getItems());
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		   case KeyEvent.KEYCODE_BACK:
			   // Marks the result as cancelled before the default key handling runs, so the caller
			   // sees RESULT_CANCELED when the screen closes on back.
			   setResult(RESULT_CANCELED);
		       break;
		}
		return super.onKeyUp(keyCode,event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1)
		{
			switch (resultCode)
			{
			   case RESULT_OK:
				   // Emptying the registry makes the next loadAlbums(true) issue a new request, so
				   // a later visit does not reuse albums from before the child's change.
				   ItemRegistry.clear();
				   setResult(RESULT_OK,data);
				   finish();
				   break;
			}
		}
        super.onActivityResult(requestCode,resultCode,data);
	}
}
