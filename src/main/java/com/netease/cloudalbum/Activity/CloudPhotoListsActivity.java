/*
 * Shows the photos of one cloud album in a pull-to-refresh grid and lets the user select photos
 * and download them as a batch. The album's id, name, cover, privacy and photo count arrive as
 * intent extras, read in onCreate and again in onNewIntent. After that, loadPhotos clears the
 * shared static photo list and adapter and submits requests to AlbumService, whose results come
 * back through the registered service callback. enterDownloadMode prepares the selection set and
 * queue, startDownload fills the queue from the selected ids, and downloadNextPhoto fetches one
 * photo per call until the queue is empty, when exitDownloadMode reports the counts and resets all
 * download state. The adapter and the photo list are static, so they are also reachable through
 * getPhotoList and refreshAdapter, and they are released on destroy.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.view.PhotoGridViewUtil;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshGridView;
import com.netease.log.Logger;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CloudPhotoListsActivity extends ActivityBase implements View.OnClickListener
{
	private final String logTag = "CloudPhotoListsActivity";
	/**
	 * 云相册图片列表适配器
	 * */
	static CloudPhotoListAdapter adapter = null;
	PullToRefreshGridView photoGrid;
	/**
	 * 当前相册
	 * */
    Long albumId;
	String albumName;
	private String albumCover;
	/**
	 * 当前相册图片数量
	 */
	int photoNum;

	/**
	 * Privacy value passed to AlbumUtils.getAlbumPrivacyResId for the header text; a settings
	 * result in onActivityResult can replace it.
	 */
	int albumPrivacy;

	private View noPhotoView;
	private View uploadButton;
	private TextView privacyText;
	TextView photoCountText;

	private TextView titleText;

	private View downloadButtonWrap;
	private TextView downloadButton;
	
	/**
	 * 相册图片列表
	 * */
	static List photoList = new ArrayList();
	
	/**
	 * Marks an unknown photo count; createIntent writes the same value -1 as PhotoNum, which is
	 * the value that makes loadPhotos check the login and request the photos.
	 */
	private static final int UNKNOWN_PHOTO_NUM = -1;
	
	PhotoGridViewUtil gridUtil;
	
	/**
	 * Reset to false by loadPhotos; onResume reads it to decide whether an empty list should show
	 * the empty view.
	 */
	boolean isListLoading;
	
	/**
	 * Read from the ForPush extra, false when the extra is missing.
	 */
	public boolean fromPush =false;
	/**
	 * 选择要下载的图片id
	 * */
	HashSet selectedIds = null;

	/**
	 * 待下载图片队列
	 * */
	private List downloadQueue = null;

	/**
	 * Failed and successful downloads of the current batch; downloadNextPhoto uses their sum as
	 * the done count, and exitDownloadMode reports them and then zeroes them.
	 */
	int failedCount = 0;
	int successCount = 0;
	
	private final int maxSelectCount = 100;
	
	/**
	 * While true the back key leaves this mode instead of the screen and downloadNextPhoto keeps
	 * working; once it is cleared, the next downloadNextPhoto call returns at once.
	 */
	boolean inDownloadMode = false;
	
	/**
	 * Request id returned by submitDeleteAlbum in deleteAlbum.
	 */
	short deleteRequestId;
	
	/**
	 * Length passed to StringUtils.truncate for the album name in the title bar.
	 */
	public static final int TITLE_MAX_LENGTH = 24;
    
	/**
	 * Builds an intent for an album whose cover and count are not known: the cover is empty and
	 * PhotoNum is -1, so loadPhotos will check the login and submit the photo request.
	 */
	public static final Intent createIntent(Context context, long albumId, String albumName,int albumPrivacy)
	{
		Intent intent = new Intent(context, CloudPhotoListsActivity.class);
		intent.putExtra("AlbumPrivacy", albumPrivacy);
		intent.putExtra("AlbumCover160", "");
		intent.putExtra("AlbumName", albumName);
		intent.putExtra("AlbumID", albumId);
		intent.putExtra("PhotoNum", -1);
		return intent;
	}
    
	/**
	 * Starts this screen for a result with request code 2 and sets every extra readIntentExtras
	 * reads except ForPush, so fromPush stays false.
	 */
	public static void launch(Activity context, int aPrivacy,String albumName, Long albumId,int photoNum,String albumCover)
	{
		Intent i = new Intent(context, CloudPhotoListsActivity.class);
		i.putExtra("AlbumPrivacy", aPrivacy);
		i.putExtra("AlbumCover160", albumCover);
		i.putExtra("AlbumName", albumName);
		i.putExtra("AlbumID", albumId);
		i.putExtra("PhotoNum", photoNum);
		if(!(context instanceof Activity))
		{
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		context.startActivityForResult(i, 2);
	}
        
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Extras must be read before showMenu, because showMenu puts the truncated album name in
		// the title.
		readIntentExtras(getIntent());
		setContentView(R.layout.cloud_photo_list);
		showMenu((ViewGroup) contentView,
				0, 6,
				StringUtils.truncate(albumName, TITLE_MAX_LENGTH, true), true, null,
				new PhotoListsActionClickListener(this),
				new ListRefreshClickListener(this));
		// The title view is kept so that updateHeader and onActivityResult can change the name
		// later.
		titleText =getMenuTitleView();
		bindViews();
	    // setupRefresh uses photoGrid, so it must follow bindViews.
	    setupRefresh();
		gridUtil = new PhotoGridViewUtil(this, PhotoGridViewUtil.TYPE_PHOTO);
		// The listener is registered before loadPhotos submits requests, so their results reach
		// this screen; onDestroy removes it.
		AlbumService.getInstance().addListener(serviceListener);
		loadPhotos();
	}
	
	/**
	 * Missing extras give albumId -1, photoNum 0 (not the -1 that triggers a request), privacy 0
	 * and fromPush false.
	 */
	private void readIntentExtras(Intent i)
	{
		albumName = i.getStringExtra("AlbumName");
		albumCover = i.getStringExtra("AlbumCover160");
		albumId = i.getLongExtra("AlbumID", -1);
		photoNum = i.getIntExtra("PhotoNum", 0);
		albumPrivacy = i.getIntExtra("AlbumPrivacy", 0);
		fromPush = i.getBooleanExtra("ForPush", false);
	}

	/**
	 * Static bridges that let the separate listener classes reach the private showEmptyView and
	 * returnToAlbumList.
	 */
	static void callShowEmptyView(CloudPhotoListsActivity activity, boolean shouldShow)
	{
		activity.showEmptyView(shouldShow);
	}

	static void callReturnToAlbumList(CloudPhotoListsActivity activity, boolean isFinish)
	{
		activity.returnToAlbumList(isFinish);
	}
	
	private void setupRefresh()
	{
		photoGrid.setOnRefreshListener(new AlbumPullRefreshListener(this));
	}
	
	/**
	 * Receives AlbumService results for this screen; it is added in onCreate and removed in
	 * onDestroy.
	 */
	private ServiceCallbackBase serviceListener = new PhotoListsServiceCallback(this);
	
    AdapterView.OnItemClickListener onItemClickListener = new PhotoItemClickListener(this);
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new PhotoItemLongClickListener(this);
	

	/**
	 * Does nothing until a shared adapter exists. Equal counts only refresh the adapter; otherwise
	 * the grid (or the empty view, while loading with no photos) is redrawn and the label is set,
	 * e.g. photoNum 10 with 8 listed photos becomes 8.
	 */
	public void onResume()
	{
		super.onResume();
		if(adapter != null)
		{
			if(photoNum == photoList.size())
			{
				adapter.notifyDataSetChanged();
			}
			else
			{
				if(isListLoading && photoList.size() == 0)
				{
					showEmptyView(true);
				}
				else
				{
					GridView grid = photoGrid.getRefreshableView();
					grid.invalidateViews();
				}
				photoNum = photoList.size();
				photoCountText.setText(getString(R.string.g_photo_count,photoNum));
			}
		}
	}

	protected void onPause()
	{
		super.onPause();
		// Drops pending normal-priority image loads so they don't run while the screen is hidden.
		ImageManager.getInstance(this).clearNormalQueue();

		// Ends a running pull refresh so the grid is not left in its refreshing state.
		if (photoGrid.isRefreshing())
		{
			photoGrid.onRefreshComplete();
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
		AlbumService.getInstance().removeListener(serviceListener);
		// Clears the static adapter and list, which outlive this instance.
		releaseResources();
		if (null != selectedIds)
		{
			selectedIds.clear();
		}
		if (null != downloadQueue)
		{
			downloadQueue.clear();
		}
	}
	
	/**
	 * 释放资源：图片列表适配器、相册图片列表
	 * */
	final void releaseResources()
	{
		// Re-checks null after taking the lock, then releases the adapter and clears the static
		// reference, so a later loadPhotos starts without it.
		if (null != adapter)
		{
			synchronized (adapter)
			{
				if (null != adapter)
				{
					adapter.release();
					
				}
				adapter = null;
			}
		}
		
		// The shared list is cleared under its own lock because it is static and also handed out
		// by getPhotoList.
		if (null != photoList)
		{
			synchronized (photoList)
			{
				photoList.clear();
			}
		}
	}

	final void updateHeader()
	{
		titleText.setText(StringUtils.truncate(albumName,TITLE_MAX_LENGTH,true));
		privacyText.setText(getString(R.string.uploading_text4)+getString(AlbumUtils.getAlbumPrivacyResId(albumPrivacy)));
		// The count label is only set for positive counts, so 0 and the unknown -1 leave the
		// existing text.
		if(photoNum>0){
			photoCountText.setText(getString(R.string.g_photo_count,photoNum));
		}
	}

	private void bindViews()
	{
		photoGrid = (PullToRefreshGridView) findViewById(R.id.cloud_photo_grid_ptrgv);
	        
	    privacyText = (TextView) findViewById(R.id.cloud_photo_privacy);
	    photoCountText = (TextView) findViewById(R.id.cloud_photo_last);
	    noPhotoView = findViewById(R.id.no_photo_view);
	    uploadButton = findViewById(R.id.upload_into_thisalbum);
	    downloadButton = (TextView) findViewById(R.id.cloud_photo_download_button);
	    downloadButtonWrap = findViewById(R.id.cloud_photo_download_button_wrap);
	        
	}

	/**
	 * Returns the shared static list itself, so callers read and change the same data this screen
	 * shows.
	 */
	public static List getPhotoList()
	{
		return photoList;
	}

	/**
	 * Shows the waiting prompt and resets the shared list and adapter, then passes the account and
	 * album id to submitIdLong. Only for the unknown count -1 does it check the login: if
	 * refreshLogin fails the login screen opens, otherwise submitLongRequest asks for the photos.
	 */
	private void loadPhotos()
	{
	    showWaiting(getString(R.string.waiting_prompt_get_photo));
	    updateHeader();
	    photoList.clear();
	    adapter = null;
	    isListLoading = false;
        String name = AccountDao.getInstance(this).getCurrentAccount();
        AlbumService.getInstance().submitIdLong(name,albumId);
        if(photoNum  == -1){
            if(!AccountDao.getInstance(this).refreshLogin()){
                LoginActivity.startLogin(this, -1);
            }else{
                AlbumService.getInstance().submitLongRequest(name,albumId);
            }
        }	    
	}
	
	/**
	 * Swaps the grid and the empty view; the upload button has this activity as its listener only
	 * while the empty view is visible.
	 */
	private void showEmptyView(boolean shouldShow)
	{
		if(shouldShow)
		{
			photoGrid.setVisibility(View.GONE);
			noPhotoView.setVisibility(View.VISIBLE);
			uploadButton.setOnClickListener(this);
		}
		else
		{
			photoGrid.setVisibility(View.VISIBLE);
			noPhotoView.setVisibility(View.GONE);
			uploadButton.setOnClickListener(null);
		}
	}
	
	
	/**
	 * 使用手机上传图片的方式把图片上传到云相册		 
	 * */
	public void onClick(View v)
	{
		// Upload closes all normal activities and then opens AlbumListActivity for this album;
		// download starts at once on wifi and otherwise asks first.
		switch (v.getId())
		{
		case R.id.upload_into_thisalbum:
			NormalActivityManager.getInstance().finishAll();
			AlbumListActivity.startAlbum(this, albumId, albumName, albumPrivacy, true);
			break;
		case R.id.cloud_photo_download_button:
			// The active network type name is compared with wifi ignoring case; any other type
			// shows the confirm dialog.
			if(NetworkUtils.getActiveNetworkTypeName(this).equalsIgnoreCase("wifi")){
				startDownload();
			}else{
				showNonWifiDialog();
			}
			break;
		}
	}	
	
    /**
     * The positive button goes to ConfirmDialogClickListener and the negative one to
     * NegativeDialogListener; the shown dialog is returned.
     */
    private AlertDialog showNonWifiDialog(){
    	AlertDialog.Builder builder;
    	
    	builder = DialogHelper.createAlertDialogBuilder(this);
    	
    	builder.setTitle(getString(R.string.info_prompt))
    			.setMessage("当前不是Wifi网络，批量下载可能会消耗一定流量")
    			.setPositiveButton("确定下载", new ConfirmDialogClickListener(this))
    			.setNegativeButton(R.string.cancel,
    					new NegativeDialogListener(this));
    	return builder.show();
    }

	/**
	 * 开始下载
	 * */
	final void startDownload()
	{
		// Stops with a toast if external storage is not mounted or has less than 10 * 1024 * 1024
		// = 10485760 bytes free.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			showToast("SD卡不存在，无法下载到手机", false);
			return;
		}
		
		if (!ImageUtil.hasEnoughSpace(Environment
				.getExternalStorageDirectory().toString(), 10 * 1024 * 1024))
		{
			showToast("手机存储空间已满，无法下载到手机", false);
			return;
		}
		

		// Indexes the shared list by getStartTime, the value used as the photo id; if two entries
		// share a value the later one wins, and an id with no match queues null, which ends the
		// batch in downloadNextPhoto.
		HashMap<Long,LocalAlbumInfo> map = new HashMap<Long,LocalAlbumInfo>();
		for(LocalAlbumInfo info : (List<LocalAlbumInfo>)photoList){
		    map.put(info.getStartTime(), info);
		}
		for(long ids : (HashSet<Long>) selectedIds)
		{
			downloadQueue.add(map.get(ids));				
		}
		
		map.clear();
		
		// The prompt starts at 0 of the queue size, e.g. 0 of 5 for five selected photos.
		showWaitingDialog(null, getString(R.string.waiting_prompt_cloudphoto_download_batch, 0, downloadQueue.size()),false);
		// 正在下载,需要设置监听来取消下载
		setDialogKeyListener(new SelectModeBackKeyListener(this));
		downloadNextPhoto();
	}

	//=========================  以下是下载逻辑 ===========================================
	
	/**
	 * 下载下一张
	 * */
	final void downloadNextPhoto()
	{
		// Returning here means a call made after the mode was left starts no further download.
		if(!inDownloadMode){
		    return;
		}

		// Shows done over total, where the total adds the finished photos back: with 2 succeeded,
		// 1 failed and 3 queued it shows 3 of 6.
		setWaitingMessage(getString(R.string.waiting_prompt_cloudphoto_download_batch,
				successCount +failedCount, downloadQueue.size() + successCount +failedCount));

		if (null == downloadQueue || downloadQueue.size() == 0 )
		{
			exitDownloadMode();
		} 
		else
		{
			// Removes the head of the queue, so each call handles exactly one photo, in the order
			// the selected set was iterated.
			LocalAlbumInfo localAlbumInfo = (LocalAlbumInfo) downloadQueue.remove(0);
			
			if(localAlbumInfo==null){
				exitDownloadMode();
				return;
			}
			
			// getMimeType supplies the download url and getStartTime the id passed to both
			// downloadToFile and the callback.
			final String url = localAlbumInfo.getMimeType();
			final String photoId = String.valueOf(localAlbumInfo.getStartTime());
			Log.d("okry", "url="+url+" photoId="+localAlbumInfo.getStartTime());
			ImageManager.getInstance(this).downloadToFile(url,
					String.valueOf(localAlbumInfo.getStartTime()),
					new PhotoDownloadCallback(this,url,photoId));
		}
	}
	
	/**
	 * 调用下载接口后，下载结束、或者取消时处理。已下载成功的图片数目与失败图片数目保存在successCount和failedCount变量
	 * */
    final void exitDownloadMode(){
    		Log.d(logTag, "destroySelectDownloadMode begin");
        // Cleared first, so any download call that still arrives stops in downloadNextPhoto.
        inDownloadMode = false;
        final String resultText;
        // With no failures only the success count is given, e.g. 5 ok gives the short form;
        // otherwise both counts appear.
        if(failedCount == 0){
            resultText = String.format("下载" + successCount +"张"
                    + "到 sdcard/163photo"
                    );
        }else{
            resultText = String.format("下载到sdcard/163photo，成功" + successCount +"张"
                    + "， 失败" + failedCount + "张"
                    );
        }
        
        // An empty batch shows nothing, and only a batch with at least one success is reported
        // through submitWithFlags.
        if(successCount + failedCount > 0){
            showToast(resultText, false);
            if(successCount > 0){
                AlbumService.getInstance().submitWithFlags(AccountDao.getInstance(this).getCurrentAccount(), successCount, false);
            }
        }
        // Counts, selection and queue are reset for the next batch; selectedIds and downloadQueue
        // must already exist, which enterDownloadMode ensures.
        successCount = 0;
        failedCount = 0;
        selectedIds.clear();
        downloadQueue.clear();
        // The view teardown is wrapped so that any Throwable from it is only logged.
        try{
	        dismissWaiting();
	        if(null != photoGrid && downloadButtonWrap != null){
	        	GridView grid = photoGrid.getRefreshableView();
	        	grid.invalidateViews();
	        	
				downloadButtonWrap.setVisibility(View.GONE);
				downloadButton.setVisibility(View.GONE);
				downloadButton.setOnClickListener(null);
				// Redraws the top menu for normal mode now that inDownloadMode is false.
				refreshTopMenu();
	        }			
		}catch(Throwable t){
		    Log.e(logTag, "destroySelectDownloadMode catch Throwable", t);
		}
    }
	//=====================* 以上是下载逻辑 ==========*=======================================

    
    /**
     * 根据是否处于下载模式刷新顶部菜单
     * */
    private void refreshTopMenu()
    {
        ViewGroup layout = (ViewGroup)contentView;

        // Menu type 4 while downloading and 6 otherwise; 6 is the value onCreate uses.
        updateMenu(layout,
                inDownloadMode ? 4 : 6,
                new SelectModeToggleClickListener(this), false);
    }

    final void showOperateDialog()
	{
    	// A non-empty album gets the full item array and PhotoMenuDialogListener; an empty one
    	// gets the empty-album array and AlbumMenuDialogListener.
    	if(photoList.size()>0){
    		new AlertDialog.Builder(this).setTitle(R.string.operate)
			.setItems(R.array.cloud_photo_list_more,
					new PhotoMenuDialogListener(this)).show();
    	}else{
    		new AlertDialog.Builder(this).setTitle(R.string.operate)
			.setItems(R.array.cloud_photo_list_more_emptyalbum,
					new AlbumMenuDialogListener(this)).show();
    	}
	}
    
    /**
     * 相册空间外链有三张图片：相册封面、相册的首图
     * */
    final void shareAlbum()
	{
    	// Covers of the first two adapter items are passed along with the album cover; with no
    	// adapter or no items both stay null.
    	String img1 = null;
    	String img2 = null;
    	if(adapter != null && !adapter.isEmpty()){
    		img1 = ((LocalAlbumInfo) adapter.getItem(0)).getCover();
    		if(adapter.getItem(1) != null){
    			img2 = ((LocalAlbumInfo) adapter.getItem(1)).getCover();
    		}
    	}
		// The share url is built from the current account and the album id.
		String url = AlbumUtils.buildAlbumUrl(
				AccountDao.getInstance(this).getCurrentAccount(), albumId);
		ShareToSNSActivity.launch(this, ShareToSNSActivity.SOURCE_ALBUM,
				albumName, img1, img2, url,albumCover);
	}
    
    /**
     * 删除相册确认对话框
     * */
	final void showDeleteConfirmDialog()
	{
		// Confirm goes to DeleteConfirmDialogListener and cancel goes to CancelDialogListener.
		new AlertDialog.Builder(this).setTitle(R.string.info_prompt)
				.setMessage(R.string.delete_cloud_album_confirm).setIcon(
						android.R.drawable.ic_dialog_alert).setPositiveButton(
						R.string.sure, new DeleteConfirmDialogListener(this))
				.setNegativeButton(R.string.cancel,
						new CancelDialogListener(this)).show();
	}

    /**
     * 调用接口删除空间相册
     * */
	final void deleteAlbum()
	{
		showWaiting(getString(R.string.in_process_of_delete_cloud_album));
		String name = AccountDao.getInstance(this).getCurrentAccount();
		Logger.info(logTag, "Start delete album " + albumName
				+ " id:" + albumId);
		// Keeps the returned request id in deleteRequestId.
		deleteRequestId = AlbumService.getInstance().submitDeleteAlbum(name, albumId);
	}

	/**
	 * 清空数据，重新加载界面
	 * */
	protected void onNewIntent(Intent intent)
	{
        super.onNewIntent(intent);
        // Replaces the current album with the one from the new intent; loadPhotos then reloads
        // from scratch.
        readIntentExtras(intent);
        Log.d(logTag,"onNewIntent: "
                + " mAlbumID=" + albumId
                + " mAlbumName=" + albumName
                + " mPhotoList.size="
                + ((photoList != null) ?photoList.size():null));
        loadPhotos();
		
	}

	/**
	 * Removes one item from the static adapter, which must be set at that moment; loadPhotos and
	 * releaseResources clear it to null.
	 */
	public static void refreshAdapter(int index){
		adapter.removeAt(index);
	}

    @Override
    public void onBackPressed()
    {
    	// Opens the album list first if it is not directly below, then lets the default back
    	// handling finish this screen.
    	returnToAlbumList(false);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back in download mode only leaves the mode and consumes the key; every other case
            // goes to the default handling.
            if (inDownloadMode)
            {
                exitDownloadMode();
                result = true;
            }
            else
            {
                result = super.onKeyDown(keyCode, event);
            }
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

	/**
	 * 相册设置修改后更新标题与属性
	 * */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// On RESULT_OK for request code 2, the returned name and privacy (default 2) replace the
		// fields and the header text.
		if(requestCode == 2){
			switch (resultCode) {
			case Activity.RESULT_OK:
				albumName = data.getStringExtra("cloud_album_name");
				albumPrivacy = data.getIntExtra("cloud_album_auth_type",
						2);
				titleText.setText(StringUtils.truncate(albumName,TITLE_MAX_LENGTH,true));
				privacyText.setText(getString(R.string.uploading_text4)+getString(AlbumUtils.getAlbumPrivacyResId(albumPrivacy)));
				break;
			}
		}
	}

	/**
	 * 如果相册列表界面不在当前界面之下，则打开相册列表界面
	 */
	private void returnToAlbumList(boolean isFinish) {
		// isSecondTopActivity tells whether the album list sits directly below this screen; if it
		// does not, the list is launched first. finish is called only when isFinish is true.
		boolean needBack = NormalActivityManager.getInstance()
				.isSecondTopActivity(CloudAlbumListsActivity.class.getSimpleName());
		Log.d(logTag, "need backToCloudAlbumListsActivity: " + !needBack);
		if (!needBack) {
			CloudAlbumListsActivity.launch(this);
		}
		if (isFinish) finish();
	}

	
	final void enterDownloadMode()
    {
		// Starts a fresh selection: counts are zeroed, the set and queue are created on first use
		// or cleared, the grid is redrawn and the download button is shown and wired to onClick.
		inDownloadMode = true;
		successCount = 0;
		failedCount = 0;
		if(selectedIds != null){
			selectedIds.clear();
		}else{
			selectedIds = new HashSet();			
		}
		if(downloadQueue != null){
			downloadQueue.clear();
		}else{
			downloadQueue = new ArrayList();			
		}
		GridView grid = photoGrid.getRefreshableView();
		grid.invalidateViews();			
		downloadButtonWrap.setVisibility(View.VISIBLE);
		downloadButton.setVisibility(View.VISIBLE);
		downloadButton.setOnClickListener(this);
		updateDownloadButton();
		refreshTopMenu();
    }
	

	/**
	 * 根据当前已选中图片数量更新下载按钮
	 * */
	final void updateDownloadButton()
	{
		// With a selection the button shows the count in blue and is clickable; with none it shows
		// 0 in grey and ignores taps. It requires selectedIds, which enterDownloadMode creates.
		if (selectedIds.size() > 0)
		{
			downloadButton.setText(	getString(R.string.cloudphotolist_download_btn_text,
							String.valueOf(selectedIds.size())));
			downloadButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.g_btn_blue_selector));
			downloadButton.setTextColor(getResources()
					.getColor(R.color.white));
			downloadButton.setClickable(true);			
		} else
		{
			downloadButton.setText(	getString(R.string.cloudphotolist_download_btn_text, 0));
			downloadButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.g_round_box_bg));
			downloadButton.setTextColor(getResources()
					.getColor(R.color.weakgray));
			downloadButton.setClickable(false);
		}
	}

}
