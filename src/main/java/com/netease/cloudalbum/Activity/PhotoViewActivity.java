/*
 * Full-screen viewer that pages through either cloud photos (LocalAlbumInfo items) or local photo
 * files (StateRecord items whose getName is a file path), shown in a PhotoSlideView. photoItems
 * and currentPosition are the shared state that every action reads, and isDataError guards all
 * indexing into them. start packs the launch extras. onCreate reads them, builds the views, then
 * calls setupPhotoList to pick the list source and button set, and updatePhotoInfo to fill in the
 * text. Top-bar clicks go through onClick to the info, edit, download, delete, backup and share
 * flows. The upload observer is attached only between onResume and onPause, and the service
 * listener lives from setupPhotoList until onDestroy, which also reports the view count.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.localscan.LocalPhotoDao;
import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.localscan.PhotoRecord;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.upload.TaskId;
import com.netease.cloudalbum.upload.UploadManager;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.view.MotionEventWrapper;
import com.netease.cloudalbum.view.PhotoSlideView;
import com.netease.cloudalbum.view.PhotoSlideViewItem;
import com.netease.cloudalbum.view.StateRecord;
import com.netease.cloudalbum.view.ZoomControls;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoViewActivity extends ActivityBase implements View.OnClickListener
{
    /**
     * Upper bound on description length, passed to StringUtils.truncate by the edit dialog,
     * toggleBars and updatePhotoInfo.
     */
    public static final int MAX_DESC_LENGTH = 300;
    
    /**
     * Bundle key written by onSaveInstanceState and read back by onRestoreInstanceState.
     */
    private static final String KEY_CURRENT_POSITION = "mCurrentPosition";    

    // 查看次数统计键
    private static final String VIEW_COUNT_KEY = "count";

    /**
     * start uses this request code when the caller is an Activity, so that caller's
     * onActivityResult can receive the deletePath array set in onBackPressed.
     */
    public static final int PHOTO_VIEW_REQUEST_CODE = 1000110;

    private final String logTag = "PhotoViewActivity";

    /**
     * Index into photoItems of the photo on screen, read and written by PhotoSlideView through the
     * public accessors; isDataError treats any value outside 0 to size-1 as an error.
     */
    int currentPosition = 0;
    PhotoSlideView photoSlideView = null;
    /**
     * Selects the element type of photoItems: true means LocalAlbumInfo, false means StateRecord.
     * onCreate overwrites it from the BCloudPhoto extra, which defaults to false.
     */
    private boolean isCloudPhoto = true;
    /**
     * Created in onCreate only after the position check passes, so delayHide and onPhotoChanged
     * rely on onCreate having got that far.
     */
    private Handler handler = null;

    ZoomControls zoomControls;
    private Runnable hideRunnable;
    private TextView photoNumberText;
    private TextView descText;
    private TextView bkStatusText;
    View topBar;
    private View bottomBar;
    private View popupView;

    // top bar
    private ImageView shareButton;;
    ImageView backupButton;
    private ImageView editDescButton;
    private ImageView saveButton;
    private ImageView deleteButton;
    private ImageView infoButton;

    // animation
    private Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    private Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

    // status
    int pendingPosition = -1;
    private Dialog popupDialog;
    private UploadManager uploadManager = null;
    /**
     * Registered with UploadManager in onResume and removed in onPause, so upload events arrive
     * only while the activity is in the foreground.
     */
    BackupCallback uploadStateListener = new BackupCallback(this);
    /**
     * Handle of the last upload; onResume asks UploadManager whether it is still pending so it can
     * close the waiting dialog if it finished while paused.
     */
    private TaskId uploadTask;

    /**
     * From the singlePhoto extra; when non-empty in local mode, photoItems holds only this file
     * and the bottom bar stays hidden.
     */
    private String singlePhotoPath;

    /**
     * Incremented by each updatePhotoInfo that passes isDataError, sent under VIEW_COUNT_KEY in
     * onDestroy, then reset.
     */
    private int viewCount = 0;

    // 上传目标相册
    Long albumId;
    String albumName;

    /**
     * False until onPhotoChanged first runs; exposed through isReady.
     */
    boolean ready;
    private boolean touchEnabled = true;

    /**
     * Raw list holding LocalAlbumInfo or StateRecord elements depending on isCloudPhoto; every
     * cast in this class assumes the type matches that flag.
     */
    List photoItems;
    String pendingDescription;
    private final LocalPhotoDao backupManager = LocalPhotoDaoImpl.getInstance();
    AlbumTitleListAdapter albumPickerAdapter = null;
    // 删除后的地址
    private List deletedPaths = new ArrayList();

    /**
     * Must run before delayHide or onPhotoChanged post or remove the runnable.
     */
    private void createHideRunnable()
    {
        hideRunnable = new HideControlsRunnable(this);
    }

    /**
     * Reachable only in local mode, because setupPhotoList shows the info button only there;
     * fillPhotoInfo casts the current item to StateRecord.
     */
    private void showInfoDialog()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("\u76f8\u7247\u4fe1\u606f");
        View v = getLayoutInflater().inflate(R.layout.photo_view_info, null);
        fillPhotoInfo(v);
        b.setView(v);
        b.setPositiveButton(R.string.sure, new DismissDialogListener(this));
        b.show();
    }

    /**
     * Pre-fills the editor with the current item's getPath value, truncated to MAX_DESC_LENGTH,
     * and hands the input and the dialog to CommentSubmitListener to handle the OK button.
     */
    private void showEditDescDialog()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.photo_view_edit_desc, null);
        final EditText input = (EditText) v.findViewById(R.id.photo_edit_desc_input);
        final Button okBtn = (Button) v.findViewById(R.id.photo_edit_desc_btn);

        String descString = AlbumUtils.nullToEmpty(((LocalAlbumInfo) photoItems.get(currentPosition)).getPath());
        descString = StringUtils.truncate(descString, MAX_DESC_LENGTH, true);
        input.setText(descString);
        // Places the cursor after the last character so typing appends to the existing text.
        input.setSelection(input.getText().toString().length());

        b.setTitle(getString(R.string.photo_view_edit_desc_title));
        b.setView(v);

        final AlertDialog d = b.create();
        okBtn.setOnClickListener(new CommentSubmitListener(this, input, d));

        d.show();

    }

    /**
     * The message depends on the mode, and confirmation is handed to DeleteConfirmListener.
     */
    private void showDeleteDialog()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);

        b.setTitle(R.string.delete_photo_title).setMessage(
                isCloudPhoto ? R.string.confirm_delete_photo : R.string.confirm_delete_local_photo).setPositiveButton(
                R.string.sure, new DeleteConfirmListener(this)).setNegativeButton(R.string.cancel,
                new EmptyClickListener(this)).show();
    }

    /**
     * 分享到...
     */
    private void share()
    {
        // The checks run in order: a failed login refresh opens LoginActivity with -1 and stops,
        // then a missing network shows a toast and stops. Cloud items share getCover together with
        // a title built from the account, getEndTime and getStartTime; local items share their
        // file path.
        AccountDao accountDao = AccountDao.getInstance(this);
        if (!accountDao.refreshLogin())
        {
            LoginActivity.startLogin(this, -1);
            return;
        }

        if (!UpdateHelper.isNetworkAvailable(this))
        {
            showToast(R.string.network_error_message, false);
            return;
        }

        if (isCloudPhoto)
        {
            LocalAlbumInfo photo = (LocalAlbumInfo) photoItems.get(currentPosition);
            String title = AlbumUtils.buildPhotoUrl(accountDao.getCurrentAccount(), photo.getEndTime(), photo.getStartTime());
            ShareToSNSActivity.launch(this, ShareToSNSActivity.SOURCE_PHOTO, null, photo.getCover(), null, title, photo.getCover());
        }
        else
        {
            StateRecord photoRecord = (StateRecord) photoItems.get(currentPosition);
            ShareToSNSActivity.launch(this, ShareToSNSActivity.SOURCE_LOCAL, null, photoRecord.getName(), null,
                    null, photoRecord.getName());
        }

    }

    /**
     * 下载图片
     */
    private void downloadPhoto()
    {
        // The waiting dialog is shown only after both storage checks pass, so an early return
        // leaves no dialog to dismiss.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            showToast("SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0b\u8f7d\u5931\u8d25", false);
            return;
        }

        // 判断sd卡剩余空间是否足够
        if (!ImageUtil.hasEnoughSpace(Environment.getExternalStorageDirectory().toString(), 10485760L))
        {
            showToast("SD\u5361\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e0b\u8f7d\u5931\u8d25", false);
            return;

        }

        LocalAlbumInfo photoItem = (LocalAlbumInfo) photoItems.get(currentPosition);
        // The value of getMimeType is the download source, and getStartTime, turned into a string,
        // names the target file. DownloadCallback receives both.
        final String url = photoItem.getMimeType();
        final String path = String.valueOf(photoItem.getStartTime());
        Log.d("PhotoDownload", "photoItem.getUrl()\uff1a" + url + "|photoItem.getId():" + photoItem.getStartTime());

        showWaiting(getString(R.string.waiting_prompt_cloudphoto_download));
        // 下载图片
        ImageManager.getInstance(this).downloadToFile(url,
                String.valueOf(photoItem.getStartTime()),
                new DownloadCallback(this, url, path));
    }

    /**
     * Returns true only when a local delete empties the list and the activity backs out. It
     * returns false on a data error, on a failed file delete, after a successful local delete that
     * leaves photos, and after submitting a cloud delete. On the cloud path this method neither
     * dismisses the waiting dialog nor changes photoItems.
     */
    @SuppressLint("NewApi")
    final boolean deleteCurrentPhoto()
    {
        if (isDataError())
        {
            return false;
        }

        showWaitingDialog(null, getString(R.string.deleting), false);
        if (isCloudPhoto)
        {
            LocalAlbumInfo photoItem = (LocalAlbumInfo) photoItems.get(currentPosition);

            // 相冊id
            Long albumId = photoItem.getEndTime();
            List<Long> picIds = new ArrayList<Long>();
            // 相片id
            picIds.add(photoItem.getStartTime());
            // 当前账号
            String account = AccountDao.getInstance(this).getCurrentAccount();
            // 请求云服务在相冊中删除该相片
            AlbumService.getInstance().submitBatch(account, albumId, picIds);
        }
        else
        {
            StateRecord photoItem = (StateRecord) photoItems.get(currentPosition);
            File file = new File(photoItem.getName());
            // On failure the dialog is dismissed and the list is left untouched, so the view still
            // matches photoItems.
            if (!file.delete())
            {
                dismissWaiting();
                return false;
            }
            // 将删除后的地址记录下
            deletedPaths.add(photoItem.getName());
            dismissWaiting();
            showToast("\u5220\u9664\u7167\u7247\u6210\u529f", true);
            photoItems.remove(currentPosition);
            // Clamps to the new last index. For example, deleting index 2 from 3 items leaves 2
            // items, so the position becomes 1. Deleting the only item gives -1, which the next
            // check catches.
            if (photoItems.size() <= currentPosition)
            {
                currentPosition = photoItems.size() - 1;
            }
            // 如果删除后没有相片，直接退回上个页面
            if (photoItems.size() == 0)
            {
                this.onBackPressed();
                return true;
            }
            // The slide view removes its page first, then updatePhotoInfo refreshes the counter,
            // e.g. from "3/3" to "2/2".
            photoSlideView.deleteCurrentView();
            updatePhotoInfo();
            // 通知服务已删除本地照片
            AlbumService.getInstance().submitNamedRequest("deleteLocalPhoto", this);
        }
        return false;
    }

    /**
     * Uses the same login-then-network checks as share. The album name is refreshed from
     * ItemRegistry when the id is known there. With a valid id and name, a bottom-anchored dialog
     * offers cancel, switch album and confirm. Otherwise the album picker opens, and its result
     * comes back through onActivityResult.
     */
    private void backupToAlbum()
    {
        AccountDao accountDao = AccountDao.getInstance(this);
        if (!accountDao.refreshLogin())
        {
            LoginActivity.startLogin(this, -1);
            return;
        }

        if (!UpdateHelper.isNetworkAvailable(this))
        {
            showToast(R.string.network_error_message, false);
            return;
        }

        // 将布局载入popupView
        popupView = LayoutInflater.from(this).inflate(R.layout.photo_popwindow, null);

        // 得到上一次上传的相册名
        TextView albumNameText = (TextView) popupView.findViewById(R.id.upload_album_name_text);
        ImageItem lastAlbum = ItemRegistry.findById(albumId.longValue());

        if (lastAlbum != null)
        {
            albumName = lastAlbum.getTitle();
        }
        if (albumId > 0 && !StringUtils.isEmpty(albumName))
        {
            albumNameText.setText(getString(R.string.backup_to_album, albumName));
            popupDialog = new Dialog(this, R.style.noTitleDialogStyle);
            popupDialog.setContentView(popupView);
            bindUploadButtons(popupDialog, popupView);
            Window window = popupDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            popupDialog.show();
        }
        else
        {
            SelectBkAlbumListActivity.launch(this, albumId.longValue());
        }

    }

    // 执行上传操作
    final void uploadCurrentPhoto()
    {
        // The waiting dialog stays up after this call returns; onResume closes it once uploadTask
        // is no longer pending.
        showWaiting(getString(R.string.uploading));
        StateRecord photoItem = (StateRecord) photoItems.get(currentPosition);
        AccountDao accountDao = AccountDao.getInstance(PhotoViewActivity.this);
        // 调用UploadManager管理类提交
        uploadTask = uploadManager.upload(new File(photoItem.getName()), false, accountDao.getCurrentAccount(),
                albumId.longValue(), 2);
    }

    private void resetBackupButton()
    {
        // Runs on page change in local mode, making the backup button clickable again with tag 0;
        // it is skipped while the position is invalid.
        if (!isDataError())
        {
            backupButton.setClickable(true);
            backupButton.setTag(0);
        }
    }

    /**
     * 显示或隐藏标题和按钮信息
     */
    final void toggleBars()
    {
        // The direction comes from the top bar's current visibility, with a 500 ms fade. The top
        // bar toggles even when the index is invalid, because isDataError is checked only
        // afterwards.
        boolean showing = (topBar.getVisibility() == View.VISIBLE);
        int visibility = showing ? View.INVISIBLE : View.VISIBLE;

        Animation anim = showing ? fadeOutAnimation : fadeInAnimation;
        anim.setDuration(500);
        anim.startNow();

        topBar.setAnimation(anim);
        topBar.setVisibility(visibility);

        if (isCloudPhoto)
        {
            if (isDataError())
                return;
            String descString = AlbumUtils.nullToEmpty(((LocalAlbumInfo) photoItems.get(currentPosition)).getPath());
            // In cloud mode the bottom bar follows only when there is a description; with an empty
            // one it keeps whatever visibility it had.
            if (StringUtils.isNotEmpty(descString))
            {
                descText.setText(StringUtils.truncate(descString, MAX_DESC_LENGTH, true));
                bottomBar.setAnimation(anim);
                bottomBar.setVisibility(visibility);
            }

        }
        else
        {
            // In local mode the bottom bar follows only for multi-photo viewing; single-photo mode
            // keeps it hidden.
            if (StringUtils.isEmpty(singlePhotoPath))
            {
                bottomBar.setAnimation(anim);
                bottomBar.setVisibility(visibility);
            }

        }
    }

    /**
     * Returns null without a lookup when the login refresh fails; updatePhotoInfo shows the
     * not_backup text for null, and fillPhotoInfo hides the backup time row.
     */
    private PhotoRecord getBackupInfo(File file)
    {
        PhotoRecord record = null;
        AccountDao accountDao = AccountDao.getInstance(this);
        if (accountDao.refreshLogin())
        {
            String account = AccountDao.getInstance(this).getCurrentAccount();
            record = backupManager.findPhoto(account, file);
        }

        return record;
    }

    /**
     * Cancel and confirm receive the dialog so they can close it; switch album only needs the
     * activity.
     */
    private void bindUploadButtons(Dialog popupDialog, View popupView)
    {
        popupView.findViewById(R.id.photo_cancel_upload_btn).setOnClickListener(new PhotoViewDismissClickListener(this,
                popupDialog));
        popupView.findViewById(R.id.photo_switch_album_btn).setOnClickListener(new PhotoViewSelectAlbumClickListener(this));
        popupView.findViewById(R.id.photo_confirm_upload_btn).setOnClickListener(new PhotoViewHideClickListener(
                this, popupDialog));
    }

    /**
     * Schedules a bitmap cache trim in 3000 ms, then packs the extras that onCreate reads. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK and gets no result back; an Activity
     * starts the viewer for a result with PHOTO_VIEW_REQUEST_CODE.
     */
    public static void start(Context context, int currentPosition, String albumName, boolean bCloudPhoto, Long albumID, String path)
    {
        BitmapQueueCache.getInstance().trimDelayed(3 * 1000);

        Intent photoView = new Intent(context, PhotoViewActivity.class);
        photoView.putExtra("CurrentPosition", currentPosition);
        photoView.putExtra("AlbumName", albumName);
        // 将相册id也传给PhotoViewActivity作些更新操作
        photoView.putExtra("AlbumID", albumID);
        photoView.putExtra("BCloudPhoto", bCloudPhoto);
        photoView.putExtra("singlePhoto", path);
        if (!(context instanceof Activity))
        {
            photoView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(photoView);
        }
        else
        {
            ((Activity) context).startActivityForResult(photoView, PHOTO_VIEW_REQUEST_CODE);
        }
    }

    /**
     * 显示推照相册选择对话框
     */
    void showPushAlbumDialog(boolean isExist, List list)
    {
        // Closes any waiting dialog first, so both the toast branch and the list branch leave none
        // behind.
        dismissWaiting();
        Log.v("PhotoViewActivity", "list.size() = " + list.size());
        if (!isExist)
        {
            showToast(getString(R.string.push_no_album), true);
            return;
        }
        // 推照推到相册对话框
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.push_photo_view, null);
        TextView noAlbumText = (TextView) v.findViewById(R.id.no_album_notice);
        ListView pushList = (ListView) v.findViewById(R.id.push_album_list);

        b.setTitle(getString(R.string.select_push_album));
        b.setView(v);

        final AlertDialog d = b.create();

        noAlbumText.setVisibility(View.GONE);
        if (pushList.getVisibility() != View.VISIBLE)
            pushList.setVisibility(View.VISIBLE);

        // 填充推照相册列表
        albumPickerAdapter = new AlbumTitleListAdapter(this, this, list);
        pushList.setAdapter(albumPickerAdapter);
        pushList.setOnItemClickListener(new AlbumItemClickListener(this, d));
        // 展示相册选择推照的对话框
        d.show();
    }

    /**
     * Auto-hide is turned off, and the controls are made visible only in onPhotoChanged on devices
     * without multi-touch.
     */
    private void initZoomControls(View v)
    {
        zoomControls = new ZoomControls(v);
        zoomControls.setAutoHide(false);
        zoomControls.setCallback(new PhotoViewToggleListener(this));
    }

    /**
     * Local-only. The date comes from the file's lastModified, and the size is in whole KiB by
     * integer division, e.g. 2560000 bytes gives "2500K". Dimensions are size[0] and size[1] from
     * ImageUtil.getImageSize.
     */
    private void fillPhotoInfo(View v)
    {
        TextView createTime = (TextView) v.findViewById(R.id.photo_info_create_time);
        TextView photoSize = (TextView) v.findViewById(R.id.photo_info_photo_size);
        TextView photoDimensions = (TextView) v.findViewById(R.id.photo_info_photo_dimensions);
        TextView photoType = (TextView) v.findViewById(R.id.photo_info_photo_type);
        TextView photoPath = (TextView) v.findViewById(R.id.photo_info_photo_path);
        TextView photoBkTime = (TextView) v.findViewById(R.id.photo_info_photo_bk_time);
        photoBkTime.setVisibility(View.GONE);
        StateRecord photo = (StateRecord) photoItems.get(currentPosition);
        File photoFile = new File(photo.getName());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(new Date(photoFile.lastModified()));
        createTime.setText(getString(R.string.photo_info_create_time, time));
        photoSize.setText(getString(R.string.photo_info_size, photoFile.length() / 1024 + "K"));
        int[] size = ImageUtil.getImageSize(photo.getName());
        photoDimensions.setText(getString(R.string.photo_info_dimensions, size[0] + "x" + size[1]));
        photoType.setText(getString(R.string.photo_info_type,
                photo.getName().substring(photo.getName().lastIndexOf('.'))));
        photoPath.setText(getString(R.string.photo_info_dir, photoFile.getParent()));
        PhotoRecord b = getBackupInfo(photoFile);
        // The backup time row starts hidden and is shown only when a backup record is found.
        if (b != null)
        {
            photoBkTime.setText(getString(R.string.photo_info_bktime, dateFormat.format(new Date(b.getCreateTime()))));
            photoBkTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Registers serviceListener, which onDestroy removes, and sets button visibility for the mode
     * before choosing the list source. If the list is empty it returns before loadPages, and
     * onCreate then finishes through isDataError. Otherwise the position is clamped, e.g. 5 items
     * with position 7 becomes 4.
     */
    private void setupPhotoList()
    {
        AlbumService.getInstance().addListener(serviceListener);
        if (isCloudPhoto)
        {
            editDescButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            backupButton.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            bkStatusText.setVisibility(View.GONE);
            photoNumberText.setVisibility(View.GONE);
            photoItems = CloudPhotoListsActivity.getPhotoList();
        }
        else
        {
            editDescButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            backupButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            bkStatusText.setVisibility(View.VISIBLE);
            photoNumberText.setVisibility(View.VISIBLE);
            // 看否设置路径
            if (StringUtils.isEmpty(singlePhotoPath))
            {
                photoItems = PhotoListActivity.getPhotoItems();
            }
            else
            {
                StateRecord photo = new StateRecord();
                photo.setName(singlePhotoPath);
                photoItems = new ArrayList();
                photoItems.add(photo);
                bottomBar.setVisibility(View.INVISIBLE);
            }
        }

        int count = photoItems.size();
        if (count == 0)
        {
            return;
        }

        if (count <= currentPosition)
        {
            currentPosition = count - 1;
        }

        photoSlideView.loadPages();
    }

    /**
     * 推迟隐藏Runnable中的方法
     */
    public void delayHide(int delayMillis)
    {
        // Removing before posting keeps at most one pending hide, so each call restarts the
        // countdown.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delayMillis);
    }

    public void setTouchEnabled(boolean enable)
    {
        touchEnabled = enable;
    }

    public void setCurrentPosition(int position)
    {
        this.currentPosition = position;
    }

    /**
     * Called on page change. keepBars skips the bar toggle. Zoom controls are shown only while
     * MotionEventWrapper.multiTouchSupported is false, and ready becomes true from the first call on.
     */
    public void onPhotoChanged(boolean keepBars)
    {
        // Cancels any scheduled hide, so changing page cannot trigger the bars hiding from the
        // previous page.
        handler.removeCallbacks(hideRunnable);
        if (!isCloudPhoto)
        {
            resetBackupButton();
        }
        updateZoomButtons();
        if (!keepBars)
        {
            toggleBars();
        }
        if (zoomControls != null)
        {
            if (!MotionEventWrapper.multiTouchSupported)
            {
                zoomControls.setVisible(true);
            }
        }
        ready = true;
    }

    /**
     * Handles the album picker result. It stores the chosen id and name in fields, in this
     * activity's intent, and in AppPreferences as the last upload album. If a popup was built
     * earlier but is not showing, backupToAlbum runs again and now finds a valid album.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回所选相册
        if (requestCode == SelectBkAlbumListActivity.REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // Updating getIntent keeps the chosen album in the extras that onCreate reads if
                // the activity is recreated from that intent.
                Intent offIntent = getIntent();
                String albumNameString = data.getStringExtra("cloud_album_name");
                // 将相册名称更新给PhotoViewActivity
                offIntent.putExtra("AlbumName", albumNameString);
                albumId = data.getLongExtra("cloud_album_id", 0);
                albumName = albumNameString;
                offIntent.putExtra("AlbumID", albumId.longValue());
                // 保存最近上传的相册
                AppPreferences.saveLastUploadAlbum(this, albumId, albumNameString, data.getIntExtra("cloud_album_auth_type", -1));
                if (popupView != null)
                {
                    TextView albumNameText = (TextView) popupView.findViewById(R.id.upload_album_name_text);
                    albumNameText.setText(getString(R.string.backup_to_album, albumName));

                    if (popupDialog == null || !popupDialog.isShowing())
                    {
                        backupToAlbum();
                        return;
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Only local mode reports deletions; in cloud mode no result is set before finishing.
        if (!isCloudPhoto)
        {
            Intent backData = new Intent();
            backData.putExtra("deletePath", (String[]) deletedPaths.toArray(new String[deletedPaths.size()]));
            setResult(RESULT_OK, backData);
        }
        deletedPaths.clear();
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // Ignores every button while the position is invalid, so none of the handlers index
        // photoItems out of range.
        if (isDataError())
        {
            return;
        }
        switch (v.getId())
        {
        case R.id.photo_info_btn:
            showInfoDialog();
            break;
        case R.id.photo_editdesc_btn:
            showEditDescDialog();
            break;
        case R.id.photo_save_btn:
            downloadPhoto();
            break;
        case R.id.photo_delete_btn:
            showDeleteDialog();
            break;
        case R.id.photo_back_or_not:
            backupToAlbum();
            break;
        case R.id.photo_share_to:
            share();
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Resets the current page to zoom 1.0 before the configuration change is applied.
        if (photoSlideView != null)
        {
            PhotoSlideViewItem item = photoSlideView.getCurrentView();
            if (item != null)
            {
                item.setZoom(1.0f);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        uploadManager = UploadManager.getInstance(this);

        Intent intent = getIntent();
        // Defaults: albumId -1, not cloud, position -1. A missing position closes the activity at
        // once.
        albumId = intent.getLongExtra("AlbumID", -1);
        albumName = intent.getStringExtra("AlbumName");
        isCloudPhoto = intent.getBooleanExtra("BCloudPhoto", false);
        currentPosition = intent.getIntExtra("CurrentPosition", -1);
        singlePhotoPath = intent.getStringExtra("singlePhoto");

        if (-1 == currentPosition)
        {
            finish();
            return;
        }
        // From here on handler and hideRunnable both exist; onDestroy uses hideRunnable being
        // non-null to know handler was created.
        handler = new Handler();

        setDefaultKeyMode(PhotoViewActivity.DEFAULT_KEYS_SHORTCUT);

        View v = getLayoutInflater().inflate(R.layout.photo_view, null);
        FrameLayout photo_view_root = (FrameLayout) v.findViewById(R.id.photo_view_root);
        photoSlideView = new PhotoSlideView(this);
        // Added at index 0, so the slide view draws beneath the top and bottom bars from the
        // layout.
        photo_view_root.addView(photoSlideView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(v);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initZoomControls(photoSlideView);
        createHideRunnable();
        // 初始化图片查看次数统计
        viewCount = 0;
        ready = false;
        // The views must be looked up before setupPhotoList, which sets their visibility.
        photoNumberText = (TextView) findViewById(R.id.photo_number);
        descText = (TextView) findViewById(R.id.photo_view_desc);
        bkStatusText = (TextView) findViewById(R.id.photo_view_bk_status);
        topBar = findViewById(R.id.photo_view_topbar);
        bottomBar = findViewById(R.id.photo_view_botbar);
        topBar.setOnTouchListener(new PhotoViewTouchListener(this));

        // topbar
        shareButton = (ImageView) this.findViewById(R.id.photo_share_to);
        backupButton = (ImageView) this.findViewById(R.id.photo_back_or_not);
        editDescButton = (ImageView) this.findViewById(R.id.photo_editdesc_btn);
        saveButton = (ImageView) this.findViewById(R.id.photo_save_btn);
        deleteButton = (ImageView) this.findViewById(R.id.photo_delete_btn);
        infoButton = (ImageView) this.findViewById(R.id.photo_info_btn);

        shareButton.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        editDescButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        setupPhotoList();
        // An empty list or an out-of-range position closes the viewer before any photo info is
        // filled.
        if (isDataError())
        {
            finish();
            return;
        }
        else
        {
            updatePhotoInfo();
        }
    }

    @Override
    public void onDestroy()
    {
        // Each cleanup step is guarded, because onCreate may have finished early, before
        // photoSlideView, zoomControls or hideRunnable were created.
        super.onDestroy();
        Log.v(logTag, "onDestroy");
        if (photoSlideView != null)
        {
            photoSlideView.releasePages();
        }
        ImageManager.getInstance(this).clearHighQueue();
        if (zoomControls != null)
        {
            zoomControls.setVisible(false);
        }
        if (hideRunnable != null)
        {
            handler.removeCallbacks(hideRunnable);
            // Runs the hide action once, right after cancelling the pending post.
            hideRunnable.run();
        }

        if (albumPickerAdapter != null)
        {
            albumPickerAdapter.clearAlbums();
            albumPickerAdapter = null;
        }
        AlbumService.getInstance().removeListener(serviceListener);

        // The view statistics are sent only when a network is available; either way viewCount is
        // reset.
        if (UpdateHelper.isNetworkAvailable(this))
        {
            Map<String, Object> data = new HashMap<String, Object>();

            /**
             * 本次图片查看次数
             */
            data.put(VIEW_COUNT_KEY, viewCount);
            // The flag is inverted, so true means local photos.
            data.put("LocalOrCloud", !isCloudPhoto);
            // 提交请求，通知云服务
            AlbumService.getInstance().submitMapRequest("BigPhotoView", data, this);
        }
        viewCount = 0;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with addObserver in onResume.
        uploadManager.removeObserver(uploadStateListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Read with getInt; onSaveInstanceState stores it as a serialized Integer under the same
        // key. It is pushed into the slide view so the restored page matches.
        currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION);
        photoSlideView.setCurrentIndex(currentPosition);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        uploadManager.addObserver(uploadStateListener);
        // Closes the upload waiting dialog if the task finished while upload events were not being
        // observed.
        if (uploadTask != null && uploadManager.isPending(uploadTask.getTaskId()) == false)
        {
            dismissWaiting();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CURRENT_POSITION, currentPosition);
    }

    public boolean isTouchEnabled()
    {
        return touchEnabled;
    }

    public void updateZoomButtons()
    {
        // Each button is enabled from the current page's canZoomOut and canZoomIn; when no page
        // exists, only an error is logged.
        PhotoSlideViewItem currentView = photoSlideView.getCurrentView();
        if (currentView != null)
        {
            zoomControls.setZoomOutEnabled(currentView.canZoomOut());
            zoomControls.setZoomInEnabled(currentView.canZoomIn());
        }
        else
        {
            Log.e(logTag, "updateZoomButtonsEnabled item is null");
        }
    }

    /**
     * Each valid call counts as one view. In cloud mode the bottom bar is visible only when the
     * top bar is visible and the description is non-empty. In local multi-photo mode it shows the
     * backup status and a 1-based counter, e.g. index 0 of 12 gives "1/12".
     */
    public void updatePhotoInfo()
    {
        if (isDataError())
        {
            return;
        }
        // 统计查看次数
        viewCount++;

        if (isCloudPhoto)
        {
            // 描述信息
            String descString = AlbumUtils.nullToEmpty(((LocalAlbumInfo) photoItems.get(currentPosition)).getPath());
            descText.setText(StringUtils.truncate(descString, MAX_DESC_LENGTH, true));
            boolean showBottomBar = ((topBar.getVisibility() == View.VISIBLE) && StringUtils.isNotEmpty(descString));
            bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {
            StateRecord photo = (StateRecord) photoItems.get(currentPosition);
            File photoFile = new File(photo.getName());
            if (StringUtils.isEmpty(singlePhotoPath))
            {
                PhotoRecord backupInfo = getBackupInfo(photoFile);
                bkStatusText.setText(backupInfo != null ? R.string.is_backup : R.string.not_backup);
                photoNumberText.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(photoItems.size()));
            }
            else
            {
                bottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True for a null or empty list, a negative index, or an index equal to or beyond the size,
     * e.g. 3 items with position 3.
     */
    public boolean isDataError()
    {
        boolean bDataError = false;

        if (null == photoItems || photoItems.size() == 0 || photoItems.size() <= currentPosition || currentPosition < 0)
        {
            Log.e(logTag, logTag + " isDataError: " + photoItems.size() + "<=" + currentPosition);
            bDataError = true;
        }
        return bDataError;
    }

    public boolean isReady()
    {
        return ready;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public List getPhotoItems()
    {
        return photoItems;
    }

    public boolean isCloudPhoto()
    {
        return isCloudPhoto;
    }

    /**
     * Created when the activity is constructed, so setupPhotoList can register it and onDestroy
     * can remove the same instance.
     */
    private ServiceCallbackBase serviceListener = new PhotoViewCallback(this);

}
