/*
 * Shows the upload queue as a grid and follows its progress through observers: resumeObserver is
 * registered while the screen is in front and pauseObserver while it is paused. On resume an idle
 * queue sends the user to the report screen; otherwise the grid is rebuilt from commands that are
 * not cancelled and whose files exist. Row views are found through viewMap, checked against the
 * view's tag. Pausing with uploads still running posts a persistent notification that reopens this
 * screen, and the queue is saved with the instance state and cancelled after a restore.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Notification.NotificationEntry;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadObserver;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.upload.UploadStatus;
import com.netease.cloudalbum.view.PhotoGridViewUtil;
import com.netease.util.ImageCache;
import com.netease.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类为备份界面相关
 *
 */

public class UploadingActivity extends ActivityBase{
	/**
	 * Id shared with UploadReportActivity, which removes and cancels this notification.
	 */
	public static final int UPLOAD_NOTIFICATION_ID = 9099990;
    
	/**
	 * Request code used when another Activity starts this screen for a result.
	 */
	static final int REQUEST_CODE = 999002;

	private static final String TAG = "UploadingActivity";

	GridView photoGrid;
	UploadingListAdapter uploadAdapter;

	UploadQueue uploadQueue = UploadQueue.getInstance();

	/**
	 * Registered in onResume and removed in onPause.
	 */
	private final Observer resumeObserver = new UploadingHandler(this);

	/**
	 * Registered in onPause only while uploads remain, and removed in onResume.
	 */
	final Observer pauseObserver = new UploadingObserver(this);

	ImageCache imageCache = ImageManager.getInstance(this).getBitmapCache();

	/**
	 * Reset to false on every resume; when true, onPause posts no notification and sets no result.
	 */
	boolean suppressNotify = false;
	
	PhotoGridViewUtil gridUtil;
	
	/**
	 * Maps commands to their row views; a concurrent map, so entries can be read and written from
	 * different threads.
	 */
	final Map viewMap = new ConcurrentHashMap();

	/**
	 * Grid rows are recycled and retagged, so a mapped view counts only while its tag still equals
	 * the command; a stale entry yields null.
	 */
	View findItemView(UploadCommand command) {
    	View v = (View) viewMap.get(command);
    	if (v == null) {
    		return null;
    	}
    	UploadCommand cmd = (UploadCommand) v.getTag();
    	if (command.equals(cmd)) {
    		return v;
    	} else {
    		return null;
    	}
    }
	/**
	 * From an Activity the screen is started for a result with REQUEST_CODE; from any other
	 * context it is started plainly.
	 */
	public static void start(Context context) {
	    Intent intent = new Intent();
	    intent.setClass(context, UploadingActivity.class);
	    if (context instanceof Activity) {
	        ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
	    } else {
	        context.startActivity(intent);
	    }
	}

	/**
	 * Opens a popup with details only for a WAITING command; taps on rows in any other state do
	 * nothing.
	 */
	void showItemMenu(AdapterView parent, View view, int position,
			final UploadingListAdapter adapter) {
		final UploadCommand cmd = (UploadCommand) uploadAdapter.getItem(position);
		if (cmd.getStatus() == UploadStatus.WAITING) {
	        View v = getLayoutInflater().inflate(R.layout.upload_status_dialog, null);
	        // The popup takes the full size of contentView.
	        PopupWindow pw = new PopupWindow(v, contentView.getWidth(), contentView.getHeight());
	        
	        TextView closeBtn = (TextView)v.findViewById(R.id.upload_status_close_bt);
	        closeBtn.setOnClickListener(new PopupDismissClickListener(this, pw));
	        
	        TextView cancelBtn = (TextView)v.findViewById(R.id.upload_status_cancel_bt);
	        cancelBtn.setOnClickListener(new UploadingItemActionListener(this, cmd, position, pw));
	        pw.setFocusable(true);
	        pw.setOutsideTouchable(false);
	        pw.setBackgroundDrawable(new BitmapDrawable());
	        TextView picSize = (TextView) v.findViewById(R.id.pic_size);
	        long fileSize = cmd.getFile().length();
	        String picSizeStr;
	        // 2,500,000 bytes gives "2M"; 800,000 bytes gives 800000 / 1024 = 781, shown as
	        // "781K".
	        if (fileSize > 1024 * 1024) {
	        	picSizeStr = String.valueOf(fileSize / (1024 * 1024)) + "M";
	        } else {
	        	picSizeStr = String.valueOf(fileSize / 1024) + "K";
	        }
	        picSize.setText(getString(R.string.picture_size, picSizeStr));

	        TextView albumName = (TextView) v.findViewById(R.id.target_cloud_album);
	        albumName.setText(getString(R.string.target_album,
	                						StringUtils.truncate(cmd.getAlbumName(), 12, true)));
			
	        TextView backupMod = (TextView) v.findViewById(R.id.backup_model);
	        // The label is picked by isAutoRetry on the command's params.
	        backupMod.setText(getString(R.string.backup_model, cmd.getParams().isAutoRetry() ? "高速" : "原图"));

	        // A negative y offset equal to the anchor's height moves the drop-down up so it covers
	        // contentView.
	        pw.showAsDropDown(contentView, 0, -contentView.getHeight());
		}
	}

	/**
	 * Static forwarding helpers for hideFrame, showItemMenu, showProgress and findItemView so
	 * other classes in the package can call them.
	 */
	static void access$200(UploadingActivity activity, View itemView) {
		activity.hideFrame(itemView);
	}

	static void access$300(UploadingActivity activity, AdapterView parent, View view, int position,
			UploadingListAdapter adapter) {
		activity.showItemMenu(parent, view, position, adapter);
	}

	static void access$400(UploadingActivity activity, UploadCommand command) {
		activity.showProgress(command);
	}

	static View access$600(UploadingActivity activity, UploadCommand command) {
		return activity.findItemView(command);
	}
	
	/**
	 * Joins the parts with underscores: tag "img", position 3, status 1, size 2048 gives
	 * "img_3_1_2048".
	 */
	static String buildKey(String tag, int position, int status, long size) {
    	return tag + "_" + position + "_" + status + "_" + size;
    }
	
	/**
	 * Shows the row's progress bar; nothing happens when the command has no current view.
	 */
	void showProgress(UploadCommand command) {
		View itemView = findItemView(command);
		if (itemView != null) {
    		ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.upload_progress_bar);
    		progress.setVisibility(View.VISIBLE);
    	}
	}
	
	void hideFrame(View itemView) {
		if (itemView != null) {
    		View img = itemView.findViewById(R.id.upload_image_frame);
       		img.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * Confirmation dialog: the positive button goes to UploadingStopClickListener and the negative
	 * one to UploadingDismissClickListener.
	 */
	final void confirmStopUpload() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认中止上传吗？");
		builder.setPositiveButton("确认", new UploadingStopClickListener(this));
		builder.setNegativeButton("取消", new UploadingDismissClickListener(this));
		builder.show();
    }
	
	final void close() {
    	finish();
    }
    
    /**
     * Starts the report before finishing, with this activity as the context.
     */
    final void goToReport() {
    	UploadReportActivity.start(UploadingActivity.this);
        finish();
    }
    
    // 备份过程中修改顶部菜单显示
    final void updateTitle() {
    	// The numerator counts queue commands that are finished or uploading; the denominator is
    	// the grid's row count, giving titles like "3/10".
    	List<UploadCommand> commands = uploadQueue.getCommands();
 	    int total = uploadAdapter.getCount();
 	    int counter = 0;
 	    for (UploadCommand cmd : commands) {
 	    	if (cmd.isFinished() || cmd.getStatus() == UploadStatus.UPLOADING) {
        		counter++;
 	    	}
 	    }   
    	TextView title = getMenuTitleView();
        title.setText(counter + "/" + total + "备份中...");
    }
    
    final boolean isQueueIdle() {
        return uploadQueue.isIdle();
    } 

    /**
     * Posts a completion notification that reopens this screen with its own intent marked by
     * ActivityHelper; unlike the one from onPause it does not set FLAG_NO_CLEAR.
     */
    final void showBackgroundNotification() {
    	Notification notif = new Notification(R.drawable.statusbar_normal,
        		getString(R.string.backend_upload), System.currentTimeMillis());
        Intent intent = getIntent();
        ActivityHelper.markCameraType(intent);
        PendingIntent pintent = PendingIntent.getActivity(UploadingActivity.this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.setLatestEventInfo(UploadingActivity.this, getString(R.string.backend_upload),
        		getString(R.string.backend_upload_complete), pintent);
        NotificationEntry entry = new NotificationEntry(notif, true);
        NotificationUtil.getInstance(getApplication()).notifyEntry(UPLOAD_NOTIFICATION_ID, entry);
    }

    /**
     * The menu is built before the grid, and its stop, cancel and scroll-to-top actions are routed
     * to this activity's listeners.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_photo_list);
		// 构建上传队列标题菜单
		UploadingStopConfirmClickListener stopActionListener = new UploadingStopConfirmClickListener(this);
		UploadingCancelClickListener cancelActionListener = new UploadingCancelClickListener(this);
        showMenu((ViewGroup) contentView, 12, 8,
        						getString(R.string.g_mainmenu_title_uploading), false,
        						stopActionListener, cancelActionListener, new UploadingScrollToTopListener(this));
		// 构建上传队列适配器
		uploadAdapter = new UploadingListAdapter(this);
		// 填充上传队列布局
        photoGrid = (GridView) findViewById(R.id.uploding_photo_grid);
        photoGrid.setAdapter(uploadAdapter);
        photoGrid.setOnItemClickListener(new UploadingItemClickListener(this));
        // 构建上传队列工具栏
        gridUtil = new PhotoGridViewUtil(this, PhotoGridViewUtil.TYPE_PHOTO);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, pauseObserver replaces resumeObserver. The notification and result are set
		// only when not suppressed and isQueueIdle() is false.
		uploadQueue.deleteObserver(resumeObserver);
        if (!suppressNotify && !isQueueIdle()) {
        	uploadQueue.addObserver(pauseObserver);
        	Notification notif = new Notification(R.drawable.statusbar_normal,
            		getString(R.string.backend_upload), System.currentTimeMillis());
        	Intent intent = getIntent();
            // Flags go onto the activity's own intent, so the notification brings the task forward
            // and clears activities above this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityHelper.markCameraType(intent);
            PendingIntent pintent = PendingIntent.getActivity(UploadingActivity.this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notif.setLatestEventInfo(UploadingActivity.this, getString(R.string.backend_upload),
            		getString(R.string.backend_upload_running), pintent);
            // FLAG_NO_CLEAR keeps the running-upload notification from being removed by the user's
            // clear-all.
            notif.flags = Notification.FLAG_NO_CLEAR;
        	NotificationEntry entry = new NotificationEntry(notif, true);
        	NotificationUtil.getInstance(getApplication()).notifyEntry(UPLOAD_NOTIFICATION_ID, entry);
        	
        	// RESULT_OK with the original intent is set only on this path.
        	setResult(RESULT_OK, getIntent());
        }
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved queue becomes the singleton with only a fresh UploadObserver, then every
        // command is cancelled. The uploadQueue field is then pointed at the restored
        // instance.
        UploadQueue queue = (UploadQueue) savedInstanceState.getSerializable("uploadQueue");
        queue.deleteObservers();
        UploadObserver observer = new UploadObserver(this);
        queue.addObserver(observer);
        UploadQueue.setInstance(queue);
        queue = uploadQueue = UploadQueue.getInstance();
        queue.cancelAll();
    }

	/**
	 * While encrypt-locked nothing runs, so pauseObserver stays registered and the grid is not
	 * rebuilt.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        suppressNotify = false;
        if (!isEncryptLocked()) {
        	uploadQueue.deleteObserver(pauseObserver);
        	if (isQueueIdle()) {
        		goToReport();
        	} else {
      	    	List<UploadCommand> commands = uploadQueue.getCommands();
      	    	// Observer is added before the grid is rebuilt.
      	    	uploadQueue.addObserver(resumeObserver);
      	    	uploadAdapter.clear();
      	    	ArrayList<UploadCommand> list = new ArrayList<UploadCommand>(commands.size());
      	    	for (UploadCommand command : commands) {
      	    		// Rows are kept only for commands that are not CANCLE and whose file still
      	    		// exists.
      	    		if (command.getStatus() != UploadStatus.CANCLE) {
      	                File file = command.getFile();
      	                if (file.exists()) {
      	                	list.add(command);
      	                }
      	            }
      	        }
      	        uploadAdapter.addAll(list);
      	        photoGrid.invalidate();
      	    	// Finished commands whose rows are already mapped get their image frame hidden;
      	    	// unmapped ones are skipped.
      	    	for (UploadCommand command : commands) {
      	    		if (command.isFinished()) {
      	    			View itemView = findItemView(command);
      	    			if (itemView != null) {
      	    				hideFrame(itemView);
      	    			}
      	    		}
      	    	}
        	}
        }
	}        

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onRestoreInstanceState reads back and casts to UploadQueue.
        outState.putSerializable("uploadQueue", uploadQueue);
    }
}
