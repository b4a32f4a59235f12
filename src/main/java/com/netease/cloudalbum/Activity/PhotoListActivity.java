/*
 * Shows a grid of the media files in one local folder and lets the user browse them, pick some to
 * back up to a cloud album, or pick some to send over a transfer session. The mode (SHOW, BACKUP
 * or TRANSFER) comes from the intent, and setMode switches it, changing which bars are visible,
 * whether pull-to-refresh is on, and the title menu. Selection lives in the StateRecord objects of
 * the static photoItems list; the select, clear and count helpers all read or write those flags.
 * The target cloud album is kept in cloudAlbumIntent, which is filled from intent extras, from the
 * last-used album in preferences, or from the album picker's result. onResume reloads photos when
 * nothing is loaded and attaches the service and transfer listeners, and onPause detaches them.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.localscan.LocalPhotoDao;
import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.localscan.MediaFileFilter;
import com.netease.cloudalbum.localscan.PhotoRecord;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferListener;
import com.netease.cloudalbum.transfer.TransferTask;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.cloudalbum.view.PhotoGridViewUtil;
import com.netease.cloudalbum.view.StateRecord;
import com.netease.cloudalbum.view.pulltorefresh.PullMode;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshGridView;
import com.netease.http.util.ArrayUtils;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.util.AlbumUtils;
import com.netease.util.ImageCache;
import com.netease.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoListActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    public static final String EXTRA_ALBUM_PATH = "album_path";
    public static final String EXTRA_NOT_BK_COUNT = "not_bk_count";
    public static final String EXTRA_SELECT_COUNT = "select_count";
    public static final String EXTRA_PHOTO_COUNT = "photo_count";
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_CLOUD = 1;
    public static final int DELAY_MS = 100;
    public static final int REQUEST_CODE_SELECT_ALBUM = 4545;
    private static final String TAG = "PhotoListActivity";
    private static final String EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID";
    private static final String EXTRA_ALBUM_NAME = "EXTRA_ALBUM_NAME";
    private static final String EXTRA_BACKUP_MODE = "EXTRA_BACKUP_MODE";
    /**
     * Static, so it outlives any single instance; it is cleared on each onCreate and again when
     * the uploading screen returns RESULT_OK, and other classes reach it through getDeletedPaths.
     */
    private static HashSet deletedPaths = new HashSet();
    /**
     * One StateRecord per photo, shared by every instance of this screen; each selection helper
     * walks this list, and getPhotoItems hands out this same object.
     */
    static ArrayList photoItems = new ArrayList();
    private View statusBar;
    /**
     * Set once in onCreate; after that it changes only through setMode, which also updates the
     * bars and menu to match.
     */
    PhotoListMode mode;
    PhotoGridViewUtil gridUtil;
    TextView transferButton;
    private boolean fromAlbumList;
    private LocalPhotoDao localPhotoDao;
    private View backupBar;
    TextView cloudAlbumText;
    PullToRefreshGridView refreshGrid;
    PhotoListAdapter photoAdapter;
    private TextView backupButton;
    private View modeSwitch;
    private boolean oriBackup;
    private int listType = TYPE_LOCAL;
    private UploadQueue uploadQueue = UploadQueue.getInstance();
    /**
     * True while no bulk selection is active; showMoreMenu uses it to choose between the
     * operations dialog and deselectAll.
     */
    boolean normalMode = true;
    /**
     * Carries the backup target as the extras "cloud_album_id", "cloud_album_name" and
     * "cloud_album_auth_type"; a null intent or an id of 0 or less means no target has been
     * chosen.
     */
    Intent cloudAlbumIntent = null;
    private AccountDao accountDao = AccountDao.getInstance(this);
    final Handler handler = new PhotoListHandler(this);
    TransferListener transferListener = new PhotoListErrorCallback(this);
    private String albumPath = null;
    private ServiceCallbackBase serviceListener = new PhotoListAlbumCallback(this);
    /**
     * Lazy cache from lower-cased absolute path to the account's PhotoRecord for this folder;
     * onResume sets it back to null so backup status is reread after returning.
     */
    private Map pathRecordMap = null;
    final ImageManager imageManager = ImageManager.getInstance(this);
    final ImageCache imageCache = imageManager.getBitmapCache();

    // 选中所有尚未备份的照片
    final void selectUnbackedItems() {
        // Becomes true once at least one photo has no backup record.
        boolean flag1 = false;
        Iterator iterator = PhotoListActivity.photoItems.iterator();
        while (iterator.hasNext()) {
            StateRecord staterecord1 = (StateRecord) iterator.next();
            // A photo counts as backed up when findRecord finds a record for its path, so
            // backed-up photos are deselected and the rest selected.
            boolean flag2 = findRecord(staterecord1) == null;
            flag1 = flag2 | flag1;
            staterecord1.setSelected(flag2);
        }
        // If every photo already has a record, all flags end up false but the grid, button label
        // and normalMode are left as they were.
        if (flag1) {
            refreshGrid.getRefreshableView().invalidateViews();
            ((TextView) getMenuRightButton()).setText(R.string.deselect_all);
            normalMode = false;
            updateBottomBar();
        }
    }

    /**
     * Marks every photo selected and switches the right menu button to its deselect label; unlike
     * selectUnbackedItems it does not call updateBottomBar.
     */
    final void selectAllItems() {
        Iterator iterator = PhotoListActivity.photoItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            StateRecord staterecord = (StateRecord) iterator.next();
            staterecord.setSelected(true);
        } while (true);
        refreshGrid.getRefreshableView().invalidateViews();
        ((TextView) getMenuRightButton()).setText(R.string.deselect_all);
        normalMode = false;
    }

    /**
     * When no target album is set, falls back to the last upload album saved in preferences (id
     * and name only, no auth type). Then, for a logged-in user, it either clears the stale
     * registry and requests a fresh album list for the current account, or passes the cached items
     * straight to serviceListener.
     */
    private void prepareCloudAlbum() {
        if (cloudAlbumIntent == null
                || cloudAlbumIntent.getLongExtra("cloud_album_id", 0L) <= 0L) {
            long l = AppPreferences.getLastUploadAlbumId(this);
            if (l > 0L) {
                Intent intent = new Intent();
                intent.putExtra("cloud_album_id", l);
                intent.putExtra("cloud_album_name", AppPreferences.getLastUploadAlbumName(this));
                cloudAlbumIntent = intent;
            }
        }
        if (AccountDao.getInstance(this).isLoggedIn()) {
            String s = accountDao.getCurrentAccount();
            if (ItemRegistry.needsRefresh(false)) {
                ItemRegistry.clear();
                AlbumService.getInstance().submitStringRequest(s);
            } else {
                serviceListener.onEvent26(-1, ItemRegistry.getItems());
            }
        }
    }

    /**
     * Starts PhotoListLoadTask, which does the loading instead of this method.
     */
    final void loadLocalPhotos() {
        (new PhotoListLoadTask(this)).execute(new Void[0]);
    }

    /**
     * Lists the direct children of albumPath that pass MediaFileFilter and wraps each in a
     * StateRecord holding its absolute path and last-modified time, sorted by PhotoItemComparator.
     * An empty path or no matching files gives an empty list.
     */
    final ArrayList scanLocalPhotos() {
        if (StringUtils.isEmpty(albumPath))
            return new ArrayList(0);
        File afile[] = (new File(albumPath)).listFiles(new MediaFileFilter());
        if (!ArrayUtils.isNotEmpty(afile))
            return new ArrayList(0);
        ArrayList arraylist = new ArrayList(afile.length);
        int j = afile.length;
        for (int i = 0; i < j; i++) {
            File file = afile[i];
            StateRecord staterecord = new StateRecord();
            staterecord.setName(file.getAbsolutePath());
            staterecord.setTimestamp(file.lastModified());
            arraylist.add(staterecord);
        }
        Collections.sort(arraylist, new PhotoItemComparator(this));
        return arraylist;
    }

    private void setupRefresh() {
        refreshGrid.setOnRefreshListener(new PhotoListRefreshListener(this));
    }

    /**
     * Reached only from onKeyDown in backup mode. If backup mode was entered on this screen rather
     * than from the album list, back returns to SHOW; otherwise the screen closes.
     */
    private void handleBack() {
        clearSelection();
        if (isBackupMode() && !fromAlbumList) {
            setMode(PhotoListMode.SHOW);
            return;
        } else {
            finish();
            return;
        }
    }

    /**
     * Flips between original-quality and fast backup; the choice is saved to preferences only when
     * startBackup runs.
     */
    final void toggleOriBackup() {
        oriBackup = !oriBackup;
        updateBackupModeViews();
    }

    /**
     * Exactly one of the two indicator icons is visible; INVISIBLE keeps the hidden one's space so
     * the layout does not shift.
     */
    private void updateBackupModeViews() {
        ImageView imageview = (ImageView) findViewById(R.id.photo_origin_backup);
        ImageView imageview1 = (ImageView) findViewById(R.id.photo_fast_backup);
        TextView modeText = (TextView) findViewById(R.id.photo_backup_model);
        updateBottomBar();
        if (oriBackup) {
            imageview.setVisibility(View.VISIBLE);
            imageview1.setVisibility(View.INVISIBLE);
            modeText.setText(R.string.ori_bk);
        } else {
            imageview.setVisibility(View.INVISIBLE);
            imageview1.setVisibility(View.VISIBLE);
            modeText.setText(R.string.fast_bk);
        }
    }

    /**
     * In TRANSFER mode the title shows the selected count and the send button is enabled only when
     * that count is above zero. In any other mode the backup button is restyled instead, grey with
     * the plain label at zero or blue with the count, e.g. three selected gives a label ending in
     * "(3)".
     */
    final void updateBottomBar() {
        ArrayList arraylist = getSelectedFiles();
        if (mode == PhotoListMode.TRANSFER) {
            int i = arraylist.size();
            if (i > 0) {
                getMenuTitleView().setText((new StringBuilder()).append("已选").append(i).append("张").toString());
                transferButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.g_btn_blue_selector));
                transferButton.setEnabled(true);
            } else {
                getMenuTitleView().setText(getString(R.string.local_album_transfer_select));
                transferButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.g_gray_login_btn));
                transferButton.setEnabled(false);
            }
        } else if (arraylist.size() == 0) {
            backupButton.setBackgroundResource(R.drawable.g_round_box_bg);
            backupButton.setText(R.string.backup_photos);
            backupButton.setTextColor(getResources().getColor(R.color.weakgray));
        } else {
            backupButton.setBackgroundResource(R.drawable.g_btn_blue_selector);
            backupButton.setText((new StringBuilder()).append("备份(").append(arraylist.size()).append(")").toString());
            backupButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void bindViews() {
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.photo_grid_ptrgv);
        backupBar = findViewById(R.id.photo_backup_bar);
        cloudAlbumText = (TextView) findViewById(R.id.open_cloud_album_bt);
        backupButton = (TextView) findViewById(R.id.photo_list_backup_btn);
        modeSwitch = findViewById(R.id.photo_bakcup_model_switch);
        statusBar = findViewById(R.id.photo_backup_status_bar);
    }

    /**
     * Only resets flags and does not redraw; callers that need the grid refreshed invalidate it
     * themselves or, as handleBack does, through setMode.
     */
    final void clearSelection() {
        for (Iterator iterator = PhotoListActivity.photoItems.iterator(); iterator.hasNext(); ) {
            StateRecord stateRecord = (StateRecord) iterator.next();
            if (stateRecord.isSelected())
                stateRecord.setSelected(false);
        }
    }

    /**
     * Builds a new File for each selected record in photoItems order, so nothing selected gives an
     * empty list.
     */
    final ArrayList getSelectedFiles() {
        ArrayList arraylist;
        StateRecord stateRecord;
        arraylist = new ArrayList();
        Iterator iterator = PhotoListActivity.photoItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            stateRecord = (StateRecord) iterator.next();
            if (stateRecord.isSelected()) {
                arraylist.add(new File(stateRecord.getName()));
            }
        } while (true);
        return arraylist;
    }

    /**
     * Checks run in order: not logged in opens login; no target album opens the album picker with
     * the current id. Only after both pass does it save the quality choice, queue the selected
     * files with the album and current network type, open the upload screen, and post
     * PhotoListShowDialogRunnable 100 ms later.
     */
    final void startBackup() {
        if (!AccountDao.getInstance(this).isLoggedIn()) {
            LoginActivity.startLogin(this, -1);
            return;
        }
        if (cloudAlbumIntent == null
                || cloudAlbumIntent.getLongExtra("cloud_album_id", 0L) <= 0L) {
            SelectBkAlbumListActivity.launch(this, getCloudAlbumId());
            return;
        }
        long l = cloudAlbumIntent.getLongExtra("cloud_album_id", 0L);
        String s = cloudAlbumIntent.getStringExtra("cloud_album_name");
        if (l <= 0L) {
            SelectBkAlbumListActivity.launch(this, getCloudAlbumId());
            return;
        }
        // Stored as the Wi-Fi backup mode, which onCreate reads back only when the device is on
        // Wi-Fi.
        AppPreferences.setWifiBackupMode(this, oriBackup);
        uploadQueue.enqueueAll(getSelectedFiles(), oriBackup, l, s, NetworkUtils
                .getNetworkType(this));
        UploadingActivity.start(this);
        (new Handler()).postDelayed(new PhotoListShowDialogRunnable(this),
                100L);
    }

    /**
     * Returns -1 when there is no target intent or it lacks the id extra, whereas the other checks
     * in this class default the id to 0.
     */
    final long getCloudAlbumId() {
        if (cloudAlbumIntent != null)
            return cloudAlbumIntent.getLongExtra("cloud_album_id", -1L);
        else
            return -1L;
    }

    /**
     * The first call after a reset builds pathRecordMap from localPhotoDao for the current account
     * and albumPath. When logged out the map stays empty, so every lookup returns null and every
     * photo counts as not backed up. Keys and lookups are lower-cased, so "/sdcard/DCIM/a.JPG"
     * matches "/sdcard/dcim/a.jpg".
     */
    PhotoRecord findRecord(StateRecord staterecord) {
        if (pathRecordMap == null) {
            pathRecordMap = new HashMap();
            if (AccountDao.getInstance(this).isLoggedIn()) {
                List list = localPhotoDao.listPhotosInDir(
                        accountDao.getCurrentAccount(), albumPath);
                PhotoRecord photorecord;
                // The loop's update clause stores the record that the body has just fetched, keyed
                // by its lower-cased absolute path.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); pathRecordMap
                        .put(photorecord.getFile().getAbsolutePath().toLowerCase(),
                                photorecord))
                    photorecord = (PhotoRecord) iterator.next();
            }
        }
        return (PhotoRecord) pathRecordMap.get(staterecord.getName().toLowerCase());
    }

    /**
     * Opens this screen in TRANSFER mode for a result under REQUEST_CODE_SELECT_ALBUM; no type
     * extra is sent, so onCreate falls back to TYPE_LOCAL.
     */
    public static void startForTransfer(Activity activity, String s) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        intent.putExtra(EXTRA_BACKUP_MODE, PhotoListMode.TRANSFER);
        intent.putExtra(EXTRA_ALBUM_PATH, s);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_ALBUM);
    }

    /**
     * s is the folder path (added only when non-empty), i the list type, l, s1 and j the cloud
     * album's id, name and auth type. The mode is always SHOW, but onCreate switches to BACKUP
     * when AlbumListActivity.backupMode is set.
     */
    public static void start(Context context, String s, int i, long l,
            String s1, int j, boolean flag) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        if (!TextUtils.isEmpty(s))
            intent.putExtra(EXTRA_ALBUM_PATH, s);
        intent.putExtra(EXTRA_TYPE, i);
        intent.putExtra(EXTRA_ALBUM_ID, l);
        intent.putExtra(EXTRA_BACKUP_MODE, PhotoListMode.SHOW);
        intent.putExtra(EXTRA_ALBUM_NAME, s1);
        intent.putExtra("cloud_album_auth_type", j);
        context.startActivity(intent);
    }

    /**
     * Entering BACKUP without a login opens login and leaves the mode unchanged. Any other mode
     * clears the global AlbumListActivity.backupMode flag so later instances do not start in
     * backup mode. The menu is rebuilt and the grid redrawn before the bars are shown or hidden
     * for the new mode.
     */
    void setMode(PhotoListMode photolistmode) {
        if (photolistmode == PhotoListMode.BACKUP && !AccountDao.getInstance(this).isLoggedIn()) {
            LoginActivity.startLogin(this, -1);
            return;
        }
        if (photolistmode != PhotoListMode.BACKUP)
            AlbumListActivity.backupMode = false;
        mode = photolistmode;
        updateMenu();
        refreshGrid.getRefreshableView().invalidateViews();
        if (photolistmode == PhotoListMode.TRANSFER) {
            backupBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
            refreshGrid.setMode(PullMode.DISABLED);
            View view2 = findViewById(R.id.photo_transfer_bar);
            view2.setVisibility(View.VISIBLE);
            transferButton = (TextView) view2.findViewById(R.id.transfer_bt);
            TransferTask task = FastTransferManager.getCurrentSession();
            // Without an active transfer session nothing can be sent, so the screen closes; the
            // TRANSFER path returns before updateWarnText.
            if (task == null) {
                finish();
                return;
            } else {
                transferButton.setText(getString(R.string.filetransfer_send_to,
                        task.getRemoteDevice().getUserName()));
                transferButton.setOnClickListener(new PhotoListSendClickListener(this));
                return;
            }
        }
        findViewById(R.id.photo_transfer_bar).setVisibility(View.GONE);
        if (photolistmode == PhotoListMode.BACKUP) {
            backupBar.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);
            prepareCloudAlbum();
            refreshGrid.setMode(PullMode.DISABLED);
        } else {
            backupBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
            refreshGrid.setMode(PullMode.PULL_DOWN_TO_REFRESH);
            normalMode = true;
        }
        updateWarnText();
    }

    /**
     * A positive id shows the album name with its privacy label and saves it as the last upload
     * album, which prepareCloudAlbum later reuses; otherwise the text asks the user to choose.
     */
    private void setCloudAlbum(String s, long l, int i) {
        if (l > 0L) {
            String s1 = getString(AlbumUtils.getAlbumPrivacyResId(i));
            cloudAlbumText.setText((new StringBuilder()).append("至：").append(s)
                    .append("(").append(s1).append(")").toString());
            AppPreferences.saveLastUploadAlbum(this, l, s, i);
            return;
        } else {
            cloudAlbumText.setText(R.string.plz_chose);
            return;
        }
    }

    /**
     * Joins the four values with underscores, e.g. ("a", 1, 2, 3L) gives "a_1_2_3".
     */
    static String buildKey(String s, int i, int j, long l) {
        return (new StringBuilder()).append(s).append("_").append(i)
                .append("_").append(j).append("_").append(l).toString();
    }

    /**
     * Uses the last path segment, cut to 15 characters plus "..." when longer, followed by the
     * media file count in parentheses; "/sdcard/DCIM/Camera" with 12 files gives "Camera(12)". A
     * path with no '/' or ending in '/' returns the fallback s. The folder is listed again here,
     * so the count reflects the disk at call time.
     */
    final String buildTitle(String s) {
        int i = albumPath.lastIndexOf('/');
        if (i >= 0 && i + 1 < albumPath.length()) {
            String s1 = albumPath.substring(i + 1);
            int j;
            if (s1.length() > 15)
                s1 = (new StringBuilder()).append(s1.substring(0, 15)).append("...")
                        .toString();
            File afile[] = (new File(albumPath)).listFiles(new MediaFileFilter());
            if (afile == null)
                j = 0;
            else
                j = afile.length;
            return (new StringBuilder()).append(s1).append("(").append(j).append(")")
                    .toString();
        } else {
            return s;
        }
    }

    /**
     * The field is set when the class loads and only ever cleared in this class, so this returns
     * that same set.
     */
    static HashSet getDeletedPaths() {
        if (deletedPaths == null)
            return null;
        else
            return deletedPaths;
    }

    static ArrayList getPhotoItems() {
        Log.v(TAG, "获得本地照片列表");
        return photoItems;
    }

    final boolean isBackupMode() {
        return mode == PhotoListMode.BACKUP;
    }

    /**
     * Back and outside touches cannot close the dialog; only the positive button does, and the
     * dismiss listener then runs PhotoListDismissListener.
     */
    final void showDisconnectDialog() {
        android.app.AlertDialog.Builder builder1 = DialogHelper.createAlertDialogBuilder(this);
        builder1.setCancelable(false);
        builder1.setTitle("连接已断开");
        builder1.setMessage("连接已断开");
        builder1.setPositiveButton("确定", new DialogDismissClickListener(this));
        AlertDialog alertDialog = builder1.create();
        alertDialog.setOnDismissListener(new PhotoListDismissListener(this));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * For local lists albumPath is reread from the intent on every call, and a missing path closes
     * the screen before any menu is shown. Backup, SHOW and the remaining mode (TRANSFER) each get
     * their own menu layout and click listeners.
     */
    private void updateMenu() {
        String s = getString(R.string.check_selected);
        if (listType == TYPE_LOCAL) {
            albumPath = getIntent().getStringExtra(EXTRA_ALBUM_PATH);
            if (albumPath == null) {
                finish();
                return;
            }
            s = buildTitle(s);
        }
        if (isBackupMode()) {
            showMenu((ViewGroup) contentView, 0, 15, s, true,
                    null, new PhotoListOptionClickListener(this),
                    new PhotoListRefreshClickListener(this));
        } else if (mode == PhotoListMode.SHOW) {
            showMenu((ViewGroup) contentView, 0, 11, s, true,
                    null, new PhotoListBackupStartClickListener(this),
                    new PhotoListCloseClickListener(this));
        } else {
            showMenu((ViewGroup) contentView, 0, 0, "请选择相片", true, null, null,
                    new PhotoListActionClickListener(this));
        }
    }

    /**
     * While a bulk selection is active the menu button acts as "deselect all" instead of opening
     * the operations list.
     */
    final void showMoreMenu() {
        if (normalMode)
            (new AlertDialog.Builder(this))
                    .setTitle(R.string.operate)
                    .setItems(R.array.local_photo_list_more,
                            new PhotoListDialogClickListener(this)).show();
        else
            deselectAll();
    }

    /**
     * Undoes selectAllItems and selectUnbackedItems: clears every flag, restores the button label,
     * refreshes the bottom bar and sets normalMode back to true.
     */
    private void deselectAll() {
        for (Iterator iterator = PhotoListActivity.photoItems.iterator(); iterator
                .hasNext(); ((StateRecord) iterator.next()).setSelected(false)) {
        }
        refreshGrid.getRefreshableView().invalidateViews();
        ((TextView) getMenuRightButton()).setText(R.string.show_select_dialog);
        updateBottomBar();
        normalMode = true;
    }

    @Override
    public void finishActivityFromChild(Activity activity, int i) {
        super.finishActivityFromChild(activity, i);
    }

    @Override
    public void finishFromChild(Activity activity) {
        super.finishFromChild(activity);
    }

    /**
     * Only RESULT_OK is handled. The album picker's result becomes the new target, a finished
     * upload clears deletedPaths and returns to SHOW, and the photo viewer's list of deleted paths
     * is removed from the adapter.
     */
    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        if (j == RESULT_OK) { // -1
            if (i == SelectBkAlbumListActivity.REQUEST_CODE) {
                cloudAlbumIntent = intent;
                long l = cloudAlbumIntent.getLongExtra("cloud_album_id", 0L);
                setCloudAlbum(cloudAlbumIntent.getStringExtra("cloud_album_name"), l,
                        cloudAlbumIntent.getIntExtra("cloud_album_auth_type", -1));

            } else if (i == UploadingActivity.REQUEST_CODE) {
                deletedPaths.clear();
                setMode(PhotoListMode.SHOW);
            } else if (i == PhotoViewActivity.PHOTO_VIEW_REQUEST_CODE) {
                String[] deletePath = intent.getStringArrayExtra("deletePath");
                // Each path is matched by exact string against the adapter items, and only the
                // first match is removed; the break stops the loop before the shifted indices
                // could be misread.
                for (String path : deletePath) {
                    for (int in = 0; in < photoAdapter.getCount(); in++) {
                        StateRecord sr = (StateRecord) photoAdapter.getItem(in);
                        if (path.equals(sr.getName())) {
                            photoAdapter.removeAt(in);
                            break;
                        }
                    }
                }
                // For example, deleting both photos of a two-photo folder leaves a count of 0 and
                // closes the screen.
                if (photoAdapter.getCount() == 0) { // 照片全部移除后关闭页面
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        localPhotoDao = LocalPhotoDaoImpl.getInstance();
        setContentView(R.layout.photo_list);
        bindViews();
        // Original backup is off by default. The stored preference applies only on TYPE_WIFI.
        oriBackup = false;
        if (NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI)
            oriBackup = AppPreferences.isWifiBackupMode(this);
        Intent intent = getIntent();
        listType = intent.getIntExtra(EXTRA_TYPE, TYPE_LOCAL);
        long l = intent.getLongExtra(EXTRA_ALBUM_ID, 0L);
        String s = intent.getStringExtra(EXTRA_ALBUM_NAME);
        int i = intent.getIntExtra("cloud_album_auth_type", -1);
        // An album id passed by start() becomes the initial backup target and is shown and saved
        // straight away.
        if (l > 0L) {
            Intent intent1 = new Intent();
            intent1.putExtra("cloud_album_id", l);
            intent1.putExtra("cloud_album_name", s);
            intent1.putExtra("cloud_album_auth_type", i);
            cloudAlbumIntent = intent1;
            setCloudAlbum(s, l, i);
        }
        PhotoListMode photolistmode = (PhotoListMode) intent.getSerializableExtra(EXTRA_BACKUP_MODE);
        PhotoListMode photolistmode1;
        if (photolistmode == null)
            photolistmode1 = PhotoListMode.SHOW;
        else
            photolistmode1 = photolistmode;
        mode = photolistmode1;
        // Read before setMode, because setMode clears the global flag for any mode other than
        // BACKUP.
        fromAlbumList = AlbumListActivity.backupMode;
        // 每次进入相册浏览相片的时候清空删除过的照片的列表
        deletedPaths.clear();
        cloudAlbumText.setOnClickListener(new PhotoListLoginClickListener(this));
        backupButton.setOnClickListener(new PhotoListBackupClickListener(this));
        modeSwitch.setOnClickListener(new PhotoListModeSwitchClickListener(this));
        photoAdapter = new PhotoListAdapter(this, this);
        refreshGrid.setAdapter(photoAdapter);
        refreshGrid.setOnItemClickListener(this);
        setupRefresh();
        gridUtil = new PhotoGridViewUtil(this, PhotoGridViewUtil.TYPE_PHOTO);
        // Arriving from the album list in backup mode overrides the mode passed in the intent.
        if (fromAlbumList) {
            mode = PhotoListMode.BACKUP;
        }
        setMode(mode);
        updateBackupModeViews();
    }

    /**
     * photoItems is static, so selection flags would otherwise carry over into the next instance
     * of this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSelection();
    }

    /**
     * In backup mode a tap only flips the cell's checkbox. Otherwise it opens the viewer at the
     * tapped position with the target album, or with an empty name and id 0 when no album is known
     * even after prepareCloudAlbum.
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (isBackupMode()) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.local_image_check);
            boolean flag = !checkbox.isChecked();
            // A tap on the cell toggles its box.
            checkbox.setChecked(flag);
        } else {
            String albumName = "";
            long albumId = 0L;
            prepareCloudAlbum();
            if (cloudAlbumIntent != null) {
                albumName = cloudAlbumIntent.getStringExtra("cloud_album_name");
                albumId = cloudAlbumIntent.getLongExtra("cloud_album_id", 0L);
            }
            PhotoViewActivity.start(this, i, albumName, false, Long.valueOf(albumId),
                    null);
        }
    }

    /**
     * Back is intercepted only in backup mode; in the other modes the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyevent) {
        boolean ret = false;
        if (keycode == KeyEvent.KEYCODE_BACK && isBackupMode()) {
            handleBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keycode, keyevent);
        }
        return ret;
    }

    /**
     * Mirrors onResume: detaches the service and transfer listeners so callbacks stop while
     * paused, drops pending normal-priority image loads, and ends any running refresh spinner.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AlbumService.getInstance().removeListener(serviceListener);
        imageManager.clearNormalQueue();
        if (refreshGrid.isRefreshing()) {
            refreshGrid.onRefreshComplete();
        }
        TransferTask task = FastTransferManager.getCurrentSession();
        if (task != null) {
            task.setTransferListener(null);
        }
    }

    /**
     * Resetting pathRecordMap makes the next findRecord reread backup records, and photos are
     * reloaded only when the shared list or the adapter is empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshGrid.getRefreshableView().invalidateViews();
        pathRecordMap = null;
        if (photoItems.isEmpty() || photoAdapter.getCount() == 0) {
            loadLocalPhotos();
        }
        AlbumService.getInstance().addListener(serviceListener);
        updateWarnText();
        TransferTask task = FastTransferManager.getCurrentSession();
        if (task != null) {
            task.setTransferListener(transferListener);
        }
    }

    /**
     * Called from both onResume and setMode, so a network change is picked up on return to the
     * screen.
     */
    public void updateWarnText() {
        View warnText = findViewById(R.id.photo_warn_text);
        if (isBackupMode()) {
            // The warning is hidden on TYPE_WIFI and outside backup mode.
            if (NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI)
                warnText.setVisibility(View.GONE);
            else
                warnText.setVisibility(View.VISIBLE);
        } else {
            warnText.setVisibility(View.GONE);
        }
    }
}
