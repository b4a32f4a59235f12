/*
 * Shows the result of a backup run, reading counts, bytes and timing from the UploadQueue
 * singleton's statistics. onCreate clears the upload notification, builds the top menu, looks up
 * views and then fills them, so findViews must run before start. The two buttons finish this
 * screen and open either the local album list or the cloud albums, and back acts like the
 * local-album button. slideView runs a vertical slide and, on its end, either hides the view or
 * lays it out at the target offset.
 */
package com.netease.cloudalbum.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.upload.UploadStats;

import java.util.List;

/*
 * 该类为报告界面相关
 */

public class UploadReportActivity extends ActivityBase{
    private static final String TAG = "UploadReportActivity";
	private TextView fileCountText;
    private TextView fileSizeText;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView backupTimeText;
    private View uploadErrArea;
    LinearLayout reportContainer;
    private NotificationManager notificationManager;
	
	/**
	 * Starts the report with a plain intent that carries no extras.
	 */
	public static void start(Context context) {
        Intent intent = new Intent(context, UploadReportActivity.class);
        context.startActivity(intent);
    }
    
	/**
	 * Translates v vertically from `from` to `to` over 3000 ms with an overshoot curve. Fill is
	 * turned off, so the view is not held at the end transform and onAnimationEnd sets its final
	 * state.
	 */
	void slideView(final View v, final float from, final float to) {
    	TranslateAnimation ta = new TranslateAnimation(
    			Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, from,
                Animation.ABSOLUTE, to
                );
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(3000);
        ta.setFillAfter(false);
        ta.setFillBefore(false);
        ta.setFillEnabled(false);
        ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// A positive target hides the view. Otherwise the view is laid out again at offset
				// `to`, keeping its width and height, so it rests at the target offset.
				if (to > 0) {
					v.setVisibility(View.INVISIBLE);
				} else {
				    // Size is read before clearAnimation and layout so the view keeps its current
				    // width and height.
				    int width = v.getRight() - v.getLeft();
				    int height = v.getBottom() - v.getTop();
				    v.clearAnimation();
				    v.layout(0, (int)to, width, (int)to + height);
					v.invalidate();
				}
			}
		});
    	v.startAnimation(ta);
    }

	/**
	 * Static forwarding helper that lets other classes in the package call slideView on this
	 * activity.
	 */
	static void access$100(UploadReportActivity activity, View view, float from, float to) {
		activity.slideView(view, from, to);
	}
	
    /**
     * Fills the report from queue statistics, then wires the buttons and runs
     * UploadReportPrepareTask; the text is filled only when getIntent is not null.
     */
    private void start() {
        UploadQueue queue = UploadQueue.getInstance();
        UploadStats stats = queue.getStatistics();
        if (getIntent() != null) {
            fileCountText.setText(String.valueOf(stats.getSuccessCount()));
            long size = stats.getTotalBytes();
            String sizeStr;
            // Strict comparisons with integer division: 3,500,000 bytes gives "3M", exactly 1024^3
            // bytes gives "1024M", and anything up to 1 MiB is shown in K.
            if (size > 1024 * 1024 * 1024) {
            	sizeStr = size / (1024 * 1024 * 1024) + "G";
            } else if (size > 1024 * 1024) {
            	sizeStr = size / (1024 * 1024) + "M";
            } else {
            	sizeStr = size / 1024 + "K";
            }
            fileSizeText.setText(sizeStr);
            // Elapsed milliseconds become whole seconds, clamped at 0; 135 s is shown as 2 minutes
            // 15 seconds.
            int useTime = (int) ((stats.getEndTime() - stats.getStartTime()) / 1000);
            if (useTime < 0) {
            	useTime = 0;
            }
            int mins = useTime / 60;
            int secs = useTime - mins * 60;
            backupTimeText.setText(
                getString(R.string.backup_used_time, Integer.valueOf(mins), Integer.valueOf(secs)));
            
            int failed = stats.getFailCount();
            int skipped = stats.getSkippedCount();
            // The error area is made visible only when something failed or was skipped. With
            // both at zero it keeps its layout visibility.
            if (failed > 0 || skipped > 0) {
            	TextView errCount = (TextView) uploadErrArea.findViewById(R.id.upload_err_count);
            	// The count shown adds failed, skipped and still-active commands.
            	errCount.setText(String.valueOf(failed + skipped + stats.getActiveCount()));
            	TextView errMsg = (TextView) uploadErrArea.findViewById(R.id.upload_err_msg);
            	// Skipped commands take priority: a fixed text is shown; otherwise the message
            	// comes from the last command in getTasks, or a fixed fallback when that list is
            	// empty.
            	if (skipped > 0) {
            		errMsg.setText("手动停止备份");
            	} else {
            		List<UploadCommand> commands = stats.getTasks();
            		if (commands.size() > 0) {
            			String message = commands.get(commands.size() - 1).getErrorMessage();
            			errMsg.setText("由于" + message);
            		} else {
            			Log.w(TAG, "Error message is empty!");
            			errMsg.setText("由于系统异常");
            		}
            	}
            	uploadErrArea.setVisibility(View.VISIBLE);
            }
        }
        // Buttons are wired whether or not the statistics were shown.
        primaryButton.setOnClickListener(new UploadReportLocalAlbumClickListener(this));
        secondaryButton.setOnClickListener(new UploadReportCloudAlbumClickListener(this));
        
        UploadReportPrepareTask task = new UploadReportPrepareTask(this);
        task.execute(new Void[0]);
    }
    
    private void findViews() {
        this.fileCountText = (TextView) findViewById(R.id.text01_c);
        this.fileSizeText = (TextView) findViewById(R.id.text02_c);
        this.primaryButton = (TextView) findViewById(R.id.button1);
        this.secondaryButton = (TextView) findViewById(R.id.button2);
        this.backupTimeText = (TextView) findViewById(R.id.backup_use_time);
        this.uploadErrArea = findViewById(R.id.upload_err_area);
        this.reportContainer = (LinearLayout) findViewById(R.id.upload_report_view_inner);
    }

    /**
     * Finishes this screen before launching the local album list.
     */
    final void openLocalAlbums() {
    	finish();
    	AlbumListActivity.launchAlbumList(UploadReportActivity.this);
    }
    
    /**
     * Finishes first, then opens login with 0 when refreshLogin returns false, or the cloud album
     * list when it returns true.
     */
    final void openCloudAlbums() {
    	finish();
    	AccountDao accoutDao = AccountDao.getInstance(this);
        if (!accoutDao.refreshLogin()) {
            LoginActivity.startLogin(this, 0);
        } else {
        	CloudAlbumListsActivity.launch(this);
        }
    }
    
    /**
     * Back does not simply close this screen; it goes to the local album list.
     */
    @Override
        public void onBackPressed() {
       openLocalAlbums();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading);
		// Drops any pending upload notification; onResume also cancels the posted one each time
		// the screen returns.
		NotificationUtil.getInstance(getApplication()).removePending(UploadingActivity.UPLOAD_NOTIFICATION_ID);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 构建自定义顶部菜单
		showMenu((ViewGroup) contentView, 0, 0, getString(R.string.bk_report), false, null, null, null);
		findViews();
		start();
	}

	/**
	 * Handler bound to this activity through UploadReportLayoutHandler, created with the instance.
	 */
	final Handler handler = new UploadReportLayoutHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		notificationManager.cancel(UploadingActivity.UPLOAD_NOTIFICATION_ID);
	}
}
