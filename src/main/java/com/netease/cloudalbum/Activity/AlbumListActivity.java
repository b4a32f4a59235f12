/*
 * Shows the device's local photo folders as albums in a pull-to-refresh grid, in one of three
 * modes: normal browsing, backup mode (picking albums to upload) or fast-transfer mode. The intent
 * extras read in onCreate choose the mode, and the mode drives the bottom menu, whether
 * pull-to-refresh is allowed, and where a tapped album leads. onResume reloads album counts
 * through AlbumListLoadTask, attaches handlers to any running folder scan and re-checks the
 * backupMode flag against login state; onPause detaches those handlers. A long press opens a
 * per-album menu that turns auto backup on or off, or drops the folder from the whitelist, writing
 * through autoBackupStore and then notifying the backup service.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.localscan.AlbumDao;
import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.LocalAlbumDao;
import com.netease.cloudalbum.localscan.LocalAlbumManager;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;
import com.netease.cloudalbum.menu.HorzScrollWithListMenu;
import com.netease.cloudalbum.menu.MenuToggleClickListener;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.service.backup.AutoBackupException;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;
import com.netease.cloudalbum.service.backup.PhotoAutoBackupConnection;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferListener;
import com.netease.cloudalbum.transfer.TransferTask;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.view.PhotoGridViewUtil;
import com.netease.cloudalbum.view.pulltorefresh.PullMode;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshGridView;
import com.netease.util.DisplayUtils;
import com.netease.util.ImageCache;
import com.netease.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Handles its own item clicks; long clicks are handled only outside fast-transfer mode, where
 * onCreate attaches the long-click listener.
 */
public class AlbumListActivity extends HorzScrollWithListMenu implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private static final String logTag = "AlbumListActivity";
    private static final String ALBUM_ID_EXTRA = "EXTRA_ALBUM_ID";

    private static final String ALBUM_NAME_EXTRA = "EXTRA_ALBUM_NAME";
    private static final String BACKUP_MODE_EXTRA = "EXTRA_BACKUP_MODE";
    /**
     * Key written by startFastTransfer and read in onCreate; both sides use this constant, so the
     * key's text only has to stay unique among the extras.
     */
    private static final String FAST_TRANSFER_MODE_EXTRA = "FAST_TRANSFER_MODLE";

    private View rootView;
    PullToRefreshGridView pullToRefreshGrid;
    /**
     * One shared placeholder for the cache-album tile; onItemClick and switchBackupMode find it by
     * identity (==), not by equality, so the same instance must be the one added to the adapter.
     */
    static final LocalAlbum cacheAlbumItem = new LocalAlbum();
    int thumbSize;
    /**
     * Static, so its value carries over between instances of this screen; onResume keeps it true
     * only while a login is active and otherwise resets it to false.
     */
    public static boolean backupMode = false;
    /**
     * Static banner switch; startAfterLogout sets it back to true, and onResume shows the login
     * frame only when it is true and there is no last account.
     */
    static boolean showLoginFrame = true;
    View loginFrame;
    /**
     * At most one worker thread with an unbounded queue, so any submitted tasks run one at a time
     * in submission order; onDestroy shuts it down.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5000,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private boolean fastTransferMode = false;
    /**
     * Shared scan manager; whether getNotifier() returns null or a finished notifier decides, in
     * onCreate, onResume and onPause, whether a scan is treated as running.
     */
    LocalAlbumManager cloudSyncManager = LocalAlbumManager.getInstance(this);
    private long albumId = 0;
    private String albumName = "";
    private int authType = -1;
    private AlbumDao autoBackupStore = LocalAlbumDao.getInstance();
    /**
     * Holds scaled cover bitmaps under keys built by buildCacheKey.
     */
    private ImageCache thumbnailCache = ImageManager.getInstance(this).getBitmapCache();
    boolean loadingShown = false;
    Handler handler = new AlbumListDataHandler(this);
    boolean backPressed = false;
    Handler disconnectHandler = new AlbumListDisconnectHandler(this);
    TransferListener transferStateListener = new AlbumListErrorCallback(this);
    PhotoGridViewUtil columnHelper;

    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds.
     */
    static long oneHourMillis = 60 * 60 * 1000;

    AlbumListAdapter albumAdapter;

    private static final int REQUEST_FOR_AUTO_BACKUP = 1111;
    /**
     * Filled only when toggleAutoBackup has to send the user to the upload settings first;
     * onActivityResult enables it on return and then always clears it.
     */
    private String pendingAutoBackupPath = null;// 等待设置自动备份的文件夹路径

    private final Handler allDiskListener = new AlbumListAnimationHandler(this);

    final Handler whiteListListener = new AlbumListWhiteListHandler(this);

    /**
     * onCreate 之后延迟 5 秒执行
     */
    private Runnable timeoutTask = new AlbumListVersionCheckRunnable(this);

    /**
     * Registered with AlbumService in onCreate and removed in onDestroy, so it only receives
     * callbacks while this activity exists.
     */
    private ServiceCallbackBase serviceListener = new AlbumListVersionCallback(this);

    /**
     * A new AsyncTask is made on each call, because an AsyncTask instance can only be executed
     * once.
     */
    final void reloadAlbumCounts()
    {
        AlbumListLoadTask asyncTask = new AlbumListLoadTask(this);
        asyncTask.execute();
    }

    final boolean isNormalMode()
    {
        // Normal mode means that neither backup mode nor fast-transfer mode is on.
        return !backupMode && !fastTransferMode;
    }

    /**
     * Does nothing until the adapter has created the cache tile's view; it resets the label to the
     * no-count text rather than showing a number.
     */
    private void updateCacheAlbumCount()
    {
        if (cloudSyncManager != null)
        {
            String cacheCount = getString(R.string.cache_album_nocount);
            View cacheView = albumAdapter.cacheView;
            if (cacheView != null)
            {
                TextView albumCount = (TextView) cacheView.findViewById(R.id.cache_album_text);
                if (albumCount != null)
                {
                    albumCount.setText(cacheCount);
                }
            }
        }
    }

    /**
     * Without a current session this is a no-op.
     */
    private void cancelTransferTask()
    {
        TransferTask task = FastTransferManager.getCurrentSession();
        if (task != null)
        {
            task.cancel();
        }
    }

    /**
     * 显示连接已断开的对话框
     */
    final void showDisconnectedDialog()
    {

        // The dialog cannot be dismissed with the back key or by touching outside it, so the user
        // has to press the positive button, which then fires the dismiss listener.
        final AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(this);
        builder.setTitle("连接已断开")
                .setMessage("连接已断开")
                .setCancelable(false)
                .setPositiveButton("确定", new AlbumListDismissClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new AlbumListFinishOnDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * A failure is only logged: the local setting has already changed, and only the service
     * notification is lost.
     */
    private void notifyAutoBackupChanged()
    {
        try
        {
            PhotoAutoBackupConnection.notifyFolderSettingChanged(this);
        }
        catch (AutoBackupException e)
        {
            AutoBackupUtils.logError("Fail to PhotoAutoBackupServiceBingderProxy.notifyUpdateAutoBackupFolderSetting:" + e.getMessage(), e);
        }
    }


    /**
     * Calls refreshLogin on every check, so each call may re-evaluate the account rather than read
     * a stored flag.
     */
    final boolean isLoggedIn()
    {
        return AccountDao.getInstance(this).refreshLogin();
    }


    final boolean isAllDiskAccessible()
    {
        // True only while a scan notifier exists, has not finished, and uses a policy other than
        // WHITE_LIST_ONLY.
        ScanStatusNotifier notifier = cloudSyncManager.getNotifier();
        return notifier != null && !notifier.isFinished() && notifier.getPolicy() != AlbumListType.WHITE_LIST_ONLY;
    }

    /**
     * 1. 获取该相册的相册封面，封面先从cache中取，没有则加载后保存到cache中 2.
     * 统计该相册下数据的个数，直接显示
     */
    Bitmap loadThumbnail(LocalAlbum album)
    {
        // Returns null when the album has no existing cover file; in that case the cover is
        // cleared and the photo count and name stay as they were.
        Bitmap thumbnail = null;
        File coverFile = album.getCoverFile();
        if (coverFile != null && coverFile.exists())
        {
            String path = coverFile.getAbsolutePath();
            // File length is part of the key, so a cover replaced with a different size misses the
            // cache; for example path /sdcard/DCIM/a.jpg, thumbSize 200, length 51234 gives
            // "/sdcard/DCIM/a.jpg_200_200_51234".
            String cacheKey = buildCacheKey(path, thumbSize, thumbSize, coverFile.length());
            thumbnail = thumbnailCache.get(cacheKey);
            if (thumbnail == null)
            {
                // Decoded only on a cache miss and then stored under the same key, so later grid
                // redraws reuse the bitmap.
                thumbnail = ImageUtil.loadScaledBitmap(this, path, thumbSize, thumbSize, -99);
                thumbnailCache.put(cacheKey, thumbnail);
            }

            File[] files = album.listPhotoFiles();
            if (files != null)
            {
                // The count is updated only when the folder could be listed; a null listing leaves
                // the previous count in place.
                album.setPhotoCount(files.length);
            }

            // abbreviate album name for display
            album.setName(StringUtils.truncate(album.getName(), 8, true));

            album.setThumbnail(thumbnail);
        }
        else
        {
            album.clearCover();
        }
        return thumbnail;
    }

    /**
     * Fields are joined with underscores in the order path, width, height, length.
     */
    private static String buildCacheKey(String path, int width, int height, long length)
    {
        return path + "_" + width + "_" + height + "_" + length;
    }

    void removeAlbum(int position)
    {
        // The album is fetched before removeAt, because removing the entry shifts every later
        // position.
        LocalAlbum selectedAlbum = (LocalAlbum) albumAdapter.getItem(position);
        List<File> dirs = new ArrayList<File>();
        // A list of one folder, the form removeFromWhitelist accepts.
        dirs.add(selectedAlbum.getDir());

        // 先删除在白名单的文件夹
        autoBackupStore.removeFromWhitelist(dirs);
        // 再删除在UI界面上的项
        albumAdapter.removeAt(position);

        // 如果是自动备份任务，则取消自动备份的设置
        if (selectedAlbum.isAutoBackup())
        {
            autoBackupStore.disableAutoBackup(selectedAlbum.getDir().getAbsolutePath());
            // Clears the in-memory flag as well, so the album object agrees with the store.
            selectedAlbum.setAutoBackup(false);// 更新相册的自动备份标志

            // 通知同步引擎自动备份文件夹变更
            notifyAutoBackupChanged();
        }

        // 更新缓存相册的显示
        updateCacheAlbumCount();
    }


    /**
     * Opens a new instance of this screen in fast-transfer mode, with no album extras.
     */
    public static void startFastTransfer(Context ctx)
    {
        Intent albumList = new Intent(ctx, AlbumListActivity.class);
        albumList.putExtra(FAST_TRANSFER_MODE_EXTRA, true);
        ctx.startActivity(albumList);
    }

    /**
     * Extras for an upload target album; onItemClick passes them on unchanged to
     * PhotoListActivity.
     */
    public static void startAlbum(Context ctx, long albumId, String albumName, int authtype, boolean backupMode)
    {
        Intent album = new Intent(ctx, AlbumListActivity.class);
        album.putExtra(ALBUM_ID_EXTRA, albumId);
        album.putExtra(ALBUM_NAME_EXTRA, albumName);
        album.putExtra("cloud_album_auth_type", authtype);
        album.putExtra(BACKUP_MODE_EXTRA, backupMode);
        ctx.startActivity(album);
    }


    /**
     * Without a login, the login screen opens and nothing else changes.
     */
    void toggleAutoBackup(View menuView, LocalAlbum selectedAlbum)
    {
        // 检测是否已经登录
        if (!isLoggedIn())
        {
            LoginActivity.startLogin(AlbumListActivity.this, -1);
            return;
        }

        // 判断是否已经设置自动备份
        String dir = selectedAlbum.getDir().getAbsolutePath();
        if (selectedAlbum.isAutoBackup())
        {
            // The visible status icon decides the action: if it is shown, auto backup is cancelled
            // here; if not, the settings page opens and the service is not notified.
            if (menuView.findViewById(R.id.auto_backup_status).getVisibility() == View.VISIBLE)
            {
                menuView.findViewById(R.id.auto_backup_status).setVisibility(View.GONE);

                // 取消自动备份
                autoBackupStore.disableAutoBackup(dir);
                selectedAlbum.setAutoBackup(false);
            }
            else
            {
                // 未显示自动备份状态时，打开上传模式设置页面
                UploadPatternSettingActivity.startForAutoBackup(AlbumListActivity.this);
                return;
            }
        }
        else
        {
            // The folder named 163photo under external storage is refused (compared ignoring
            // case), with a toast.
            File path = new File(Environment.getExternalStorageDirectory(), "163photo");
            if (dir.equalsIgnoreCase(path.getAbsolutePath()))
            {
                showToast(R.string.can_not_autobackup,true);
                return;
            }

            // 设置自动备份
            if (AppPreferences.getCloudAlbumInfo(AlbumListActivity.this) == null || !AppPreferences.isAutoBackupOpen(AlbumListActivity.this))
            {
                UploadPatternSettingActivity.startForAutoBackup(AlbumListActivity.this);
                pendingAutoBackupPath = dir;
                return;
            }
            else
            {
                menuView.findViewById(R.id.auto_backup_status).setVisibility(View.VISIBLE);
                autoBackupStore.enableAutoBackup(dir);
                selectedAlbum.setAutoBackup(true);
            }
        }

        // 通知同步引擎自动备份文件夹变更
        notifyAutoBackupChanged();
    }

    /**
     * Outside normal mode pull-to-refresh is always disabled, whatever mode the caller asks for.
     */
    void setRefreshMode(PullMode mode)
    {
        if (!backupMode && !fastTransferMode)
        {
            pullToRefreshGrid.setMode(mode);
        }
        else
        {
            pullToRefreshGrid.setMode(PullMode.DISABLED);
        }
    }

    boolean showAlbumMenu(AdapterView<?> adapterView, View itemView, int position, long id)
    {
        // 弹出菜单，配置相册
        String[] items = new String[]{
                getString(R.string.auto_backup),
                getString(R.string.moveto_cache_album)};

        // The first entry reads "cancel" only when the album is marked for auto backup, a login is
        // active and auto backup is on globally; otherwise it offers to enable it.
        LocalAlbum selectedAlbum = (LocalAlbum) albumAdapter.getItem(position);
        if (selectedAlbum.isAutoBackup() && isLoggedIn()
                && AppPreferences.isAutoBackupOpen(AlbumListActivity.this))
        {
            items[0] = getString(R.string.cancel_auto_backup);// 更新为取消自动备份
        }
        AlertDialog configDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.album_setting)
                .setItems(items, new AlbumListItemDialogListener(this, itemView,
                        selectedAlbum, position))
                .create();
        configDialog.setOnDismissListener(new AlbumListDismissRefreshListener(this));
        // Pulling is disabled while the dialog is open.
        setRefreshMode(PullMode.DISABLED);
        configDialog.show();

        // Always returns true, so the long press counts as handled.
        return true;
    }


    public static void launchAlbumList(Context context)
    {
        Intent myIntent = new Intent(context, AlbumListActivity.class);
        context.startActivity(myIntent);
    }

    /**
     * 注销后打开相册列表：关闭等待提示和其它页面，重新显示登录横幅
     */
    public static void startAfterLogout(Context context)
    {
        ((ActivityBase) context).dismissWaiting();
        // Brings the login banner back for the fresh list after logout; the cast above requires
        // the caller to be an ActivityBase.
        showLoginFrame = true;
        NormalActivityManager.getInstance().finishAll();
        launchAlbumList(context);
    }

    /**
     * 切换备份模式，并更新缓存相册项和底部菜单
     *
     * @param enableBackup
     */
    void switchBackupMode(boolean enableBackup)
    {
        // Only enabling needs a login; switching in either direction needs the network, and with
        // no network the mode stays unchanged.
        if (enableBackup && !isLoggedIn())
        {
            LoginActivity.startLogin(AlbumListActivity.this, -1);
            return;
        }
        else if (!UpdateHelper.isNetworkAvailable(this))
        {
            showToast(R.string.network_error_message,true);
            return;
        }

        // Set before isNormalMode is checked below, so that check already sees the new mode.
        backupMode = enableBackup;// 上传模式开关

        // 如果切换到备份模式,取消本地缓存相册项
        if (!isNormalMode())
        {
            // Removes the cache tile only when the last item is that same placeholder instance.
            LocalAlbum lastAlbum = (LocalAlbum) albumAdapter.getItem(albumAdapter.getCount() - 1);
            if (lastAlbum == cacheAlbumItem)
            {
                albumAdapter.removeAt(albumAdapter.getCount() - 1);
            }
        }
        else
        //exit backup mode, add local cache album item
        {
            // On leaving backup mode the placeholder is appended at the end without checking
            // whether it is already in the list.
            albumAdapter.add(cacheAlbumItem);
        }
        // Asks for pull-down refresh; setRefreshMode still disables it if fast-transfer mode is
        // on.
        setRefreshMode(PullMode.PULL_DOWN_TO_REFRESH);

        updateBottomMenu();
    }

    final void checkUpdateAsync(boolean showFeedback)
    {
        // Each call starts a new thread; showFeedback is passed straight to CheckVersionTask.
        Thread thread = new Thread(new CheckVersionTask(this, showFeedback));
        thread.start();
    }

    private void initLoginFrame()
    {
        loginFrame = findViewById(R.id.album_login_frame);
        ViewGroup.LayoutParams params = loginFrame.getLayoutParams();
        // Forces the banner to 57 dp high and zeroes its horizontal padding while keeping the
        // vertical padding.
        params.height = DisplayUtils.dpToPx(getApplicationContext(), 57, false);
        loginFrame.setPadding(0, loginFrame.getPaddingTop(), 0, loginFrame.getPaddingBottom());
        loginFrame.setLayoutParams(params);
        View loginLink = loginFrame.findViewById(R.id.frame_login_btn);
        View closeBtn = loginFrame.findViewById(R.id.frame_login_close_btn);
        loginLink.setOnClickListener(new AlbumListLoginClickListener(this));
        closeBtn.setOnClickListener(new HideBannerClickListener(this));
    }

    /**
     * Called only from onCreate, when the app is not yet initialised and no scan notifier exists
     * yet.
     */
    private void registerAlbumListeners()
    {
        // 获取相册白名单的监听器
        ScanStatusNotifier whiteListNotifier = new ScanStatusNotifier(AlbumListType.WHITE_LIST_ONLY,
                whiteListListener);
        whiteListNotifier.addHandler(new AlbumListMessageHandler(this));

        // 获取所有磁盘图片的监听器
        ScanStatusNotifier allDiskNotifier = new ScanStatusNotifier(AlbumListType.ALL_DISK,
                allDiskListener, true);
        allDiskNotifier.addHandler(new AppSettingsHandler(this));

        // Both notifiers are added to the shared manager, which keeps them even after this
        // activity pauses.
        cloudSyncManager.addListener(whiteListNotifier);
        cloudSyncManager.addListener(allDiskNotifier);
    }


    final void copyOldPhotosAsync()
    {
        // Runs as an AsyncTask; a new one is created each time, since an instance can be executed
        // only once.
        CopyOldPhotosTask copyTask = new CopyOldPhotosTask(this);
        copyTask.execute();
    }

    private void updateBottomMenu()
    {
        // The branch order gives fast-transfer mode priority over backup mode when both flags are
        // set.
        if (fastTransferMode)
        {
            showMenu((ViewGroup) rootView, 0, 0, getString(R.string.local_album_transfer_select), true,
                    null, null, new AlbumRefreshClickListener(this));
        }
        else if (backupMode)
        {
            showMenu((ViewGroup) rootView, 0, 4, getString(R.string.local_album_backup_select), true,
                    null, new ToggleModeClickListener(this), new ListUpdateClickListener(this));
        }
        else
        {
            //正常模式下显示菜单
            AlbumListButtonClickListener cloudListener = new AlbumListButtonClickListener(this);
            showMenu((ViewGroup) rootView, 2, 11, getString(R.string.local_album), true,
                    new MenuToggleClickListener(this), new AlbumListAlbumClickListener(this), cloudListener);
        }

    }

    private void setRefreshListener()
    {
        pullToRefreshGrid.setOnRefreshListener(new AlbumListPullRefreshListener(this));
    }

    private void openCacheAlbum()
    {
        // The named request is sent to AlbumService before the cache-album screen opens.
        AlbumService.getInstance().submitNamedRequest("viewCacheAlbum", this);
        startActivity(new Intent(this, CacheAlbumListActivity.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // pendingAutoBackupPath is used only if a cloud album is configured when the result
        // returns, and is cleared in every case so a later result cannot reuse it.
        if (requestCode == REQUEST_FOR_AUTO_BACKUP)
        {
            if (AppPreferences.getCloudAlbumInfo(this) != null && pendingAutoBackupPath != null)
            {
                // 设置自动备份
                autoBackupStore.enableAutoBackup(pendingAutoBackupPath);
                notifyAutoBackupChanged();
            }
            pendingAutoBackupPath = null;
        }
        else if (requestCode == PhotoListActivity.REQUEST_CODE_SELECT_ALBUM && resultCode == RESULT_OK)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setupMenu receives this root, and updateBottomMenu later passes
        // it to showMenu.
        rootView = LayoutInflater.from(this).inflate(R.layout.album_list, null);
        setupMenu(rootView);
        Intent intent = getIntent();
        if (intent != null)
        {
            albumId = intent.getLongExtra(ALBUM_ID_EXTRA, 0);
            albumName = intent.getStringExtra(ALBUM_NAME_EXTRA);
            authType = intent.getIntExtra("cloud_album_auth_type", -1);
            // Overwrites the static backupMode from the intent, so a plain launch without the
            // extra turns backup mode off.
            backupMode = intent.getBooleanExtra(BACKUP_MODE_EXTRA, false);
            fastTransferMode = intent.getBooleanExtra(FAST_TRANSFER_MODE_EXTRA, false);
        }
        // Runs after the mode flags are read, so the menu matches the requested mode.
        updateBottomMenu();
        pullToRefreshGrid = (PullToRefreshGridView) findViewById(R.id.album_list_ptrgv);
        albumAdapter = new AlbumListAdapter(this, this, 0, new ArrayList<LocalAlbum>());
        pullToRefreshGrid.setAdapter(albumAdapter);
        pullToRefreshGrid.setOnItemClickListener(this);
        if (!fastTransferMode)
        {
            GridView albumGrid = pullToRefreshGrid.getRefreshableView();
            AlbumListLongClickListener listener = new AlbumListLongClickListener(this);
            albumGrid.setOnItemLongClickListener(listener);
        }
        setRefreshListener();
        columnHelper = new PhotoGridViewUtil(this, PhotoGridViewUtil.TYPE_ALBUM);
        // The waiting dialog and scan listeners are set up only on first run, before the app is
        // initialised and while no scan exists yet.
        if (!AppPreferences.isAppInitialized(this) && cloudSyncManager.getNotifier() == null)
        {
            showWaitingDialog(null, getString(R.string.system_initing), false);
            registerAlbumListeners();
        }
        if (!fastTransferMode)
        {
            // The first-access menu item is bound only outside fast-transfer mode; in
            // fast-transfer mode the side menu is hidden.
            bindMenuItem(R.id.album_first_access_text,getClass());
        }
        else
        {
            hideMenu();
        }
        initLoginFrame();
        AlbumService service = AlbumService.getInstance();
        service.addListener(serviceListener);
        (new Handler()).postDelayed(timeoutTask, 1000 * 5);
        PhotoAutoBackupConnection.bind(this);
        // thumbSize is set last, after the column helper exists; loadThumbnail scales covers to
        // this square size.
        thumbSize = columnHelper.getAdjustedCoverWidth();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // shutdown() lets queued tasks finish but accepts no new ones.
        executor.shutdown();
        albumAdapter.release();
        AlbumService.getInstance().removeListener(serviceListener);
        // Matches the bind in onCreate.
        PhotoAutoBackupConnection.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterV, View v, int position, long id)
    {
        LocalAlbum album = (LocalAlbum) albumAdapter.getItem(position);
        // The cache tile is matched by identity and opens the cache-album screen instead of a
        // folder.
        if (album == cacheAlbumItem)
        {
            openCacheAlbum();
        }
        else if (album != null && album.isValidDirectory())
        {
            if (fastTransferMode)
            {
                PhotoListActivity.startForTransfer(this, album.getDir().getAbsolutePath());
            }
            else
            {
                // Normal and backup modes open the same photo list and pass on the album extras
                // and the backupMode flag.
                PhotoListActivity.start(this, album.getDir().getAbsolutePath(), 0, albumId, albumName, authType, backupMode);
            }
        }
        else
        {
            // A stale album produces a toast and a reload so the grid drops it.
            showToast(R.string.album_not_exist,false);
            reloadAlbumCounts();
        }
    }

    /**
     * 返回键：备份模式下退出备份模式；快速传输模式下取消传输并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Set on every back press, before the mode checks, so it is true even when the key is
            // consumed below.
            backPressed = true;
            // In backup mode the back key only leaves backup mode and is consumed. In
            // fast-transfer mode the transfer is cancelled and the page closes.
            if (backupMode)
            {
                switchBackupMode(!backupMode);
                return true;
            }
            else if (fastTransferMode)
            {
                cancelTransferTask();
                this.finish();
                return true;
            }
        }

        // 如果交给父类直接会退出
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause()
    {

        super.onPause();
        // Pending normal-priority image loads are dropped, because the grid is no longer visible.
        ImageManager.getInstance(this).clearNormalQueue();
        ScanStatusNotifier notifier = cloudSyncManager.getNotifier();
        if (notifier != null)
        {
            // Detaches the same two handlers that onResume attaches, so a scan running in the
            // background does not update a paused screen.
            notifier.removeHandler(allDiskListener);
            notifier.removeHandler(whiteListListener);
        }
        if (pullToRefreshGrid.isRefreshing())
        {
            // Ends any refresh still showing, so the indicator is not left spinning when the user
            // returns.
            pullToRefreshGrid.onRefreshComplete();
        }
        TransferTask task = FastTransferManager.getCurrentSession();
        if (task != null)
        {
            // The transfer listener is removed here and set again in onResume while the transfer
            // is still running.
            task.setListener(null);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Forces the grid to redraw its cells, for example to pick up auto-backup flags changed on
        // other screens.
        pullToRefreshGrid.getRefreshableView().invalidateViews();
        {
            if (AppPreferences.isAppInitialized(this))
            {
                // The result is discarded; only the refreshLogin call itself matters at this
                // point.
                isLoggedIn();
            }
        }
        ScanStatusNotifier notifier = cloudSyncManager.getNotifier();
        // With no scan, or a finished one, the refresh is completed and the tile animation is
        // stopped on a fixed frame; otherwise pulling stays disabled until the scan reports.
        if (notifier == null || notifier.isFinished())
        {
            pullToRefreshGrid.onRefreshComplete();
            AnimationDrawable pullingDrawable = albumAdapter.wrapAnimation;
            if (pullingDrawable != null)
            {
                pullingDrawable.selectDrawable(5);
                pullingDrawable.stop();
            }
        }
        else
        {
            setRefreshMode(PullMode.DISABLED);
            notifier.addHandler(allDiskListener);
            notifier.addHandler(whiteListListener);
        }
        // The loading indicator is shown when the app is already initialised, or when there is no
        // network.
        if (AppPreferences.isAppInitialized(this) || !UpdateHelper.isNetworkAvailable(this))
        {
            loadingShown = true;
            showWaiting(getString(R.string.loading));
        }
        reloadAlbumCounts();
        // Backup mode survives a resume only while a login is active.
        if (isLoggedIn() && AlbumListActivity.backupMode)
        {
            // 已登录时保持备份模式，否则退出备份模式
            backupMode = true;
        }
        else
        {
            backupMode = false;
        }
        if (!AccountDao.getInstance(this).hasLastAccount() && showLoginFrame)
        {
            loginFrame.setVisibility(View.VISIBLE);
        }
        else
        {
            loginFrame.setVisibility(View.GONE);
        }
        // 快速传输模式下监听传输状态，传输已结束则关闭页面
        if (fastTransferMode)
        {
            TransferTask currentTask = FastTransferManager.getCurrentSession();

            // In fast-transfer mode, with no running task the screen closes; a running task gets
            // the listener back.
            if (currentTask != null && currentTask.isRunning())
            {
                currentTask.setListener(transferStateListener);
            }
            else
            {
                finish();
            }
        }

        // The menu is rebuilt last, after the backupMode check above, so it reflects the final
        // mode.
        updateBottomMenu();//返回之后刷新菜单
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs before onResume; albumAdapter already exists because onCreate built it.
        updateCacheAlbumCount();
        // Asks for pull-down refresh on every start; setRefreshMode disables it again outside
        // normal mode.
        setRefreshMode(PullMode.PULL_DOWN_TO_REFRESH);
    }


}
