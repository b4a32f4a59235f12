/*
 * Drives the sender's progress screen for one transfer session. It reads the total count, file
 * list and recipient name from the launching intent, plays a chain of fly-in and envelope
 * animations timed in one-second steps on a shared handler, and shows a running count as
 * updateFinishCount is fed. Leaving the screen mid-transfer posts an ongoing notification and sets
 * notificationShown; returning cancels that notification instead of replaying the animations. When
 * the send ends, finishTransfer either opens FileTransferSendFinishActivity directly or, if the
 * user is away, replaces the ongoing notification with one that opens it; finishPending defers
 * this to the next onResume. onCreate exits early for notification relaunches that would duplicate
 * this screen, and when there is no current session.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;

public class FileTransferSendActivity extends ActivityBase implements View.OnClickListener {
    private final static String TAG2 = "FileTransferSendActivity";
    /**
     * Duration in milliseconds of each fly and envelope animation, and also the delay between the
     * steps of startFlyAnimations.
     */
    private final static int FlyAnimationTimeSpan = 1000;

	ImageView flyEnvelope;
	volatile int sumTotal;

    /**
     * When true, the next onResume runs finishTransfer instead of the animations, then clears the
     * flag.
     */
    boolean finishPending;
    ImageView translateImageView;

    /**
     * Stays false while sending; while it is false, back and the stop button both ask for
     * confirmation and onPause posts an ongoing notification. It is volatile because the poll
     * thread from startTransferThread reads it.
     */
    volatile boolean transferDone = false;
    /**
     * True from an onPause that posted the ongoing notification until the next onResume or finish;
     * it tells openResultAndFinish that the user is away, so the result comes through the
     * notification instead.
     */
    private boolean notificationShown = false;
    private Button transferStopButton;
    String userName;
    /**
     * Number of files sent so far; updateFinishCount sets it and it is passed on to the finish
     * screen.
     */
    volatile int finishCount = 0;
    private ImageView envelopeBg;

    String failureReason;
    private Animation flyUpAnimation;
    private TextView sendFinishCount;
    private TextView sendToUsername;
    private LinearLayout sendingStateBox;
    /**
     * When true, onPause posts no ongoing notification.
     */
    boolean suppressNotification = false;
    private TextView sendSumCount;
    /**
     * Replaced in readIntentExtras by the list from the intent, or by an empty list when that
     * extra is missing.
     */
    ArrayList<File> fileList = new ArrayList(0);
    final AsyncTask<Void, Void, Void> transferTask = new SendHistorySaveTask(this);
    @SuppressLint("HandlerLeak")
	Handler handler = new SendHandler(this);
    private ImageView envelopeFront;
    private ImageView bgImageView;
    /**
     * Gives the animations the screen size in pixels.
     */
    private Display getWindowDisplay() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
    /**
     * Slides translateImageView right over one second and stops 30dp short of the screen edge; on
     * a 1080 px wide screen where 30dp is 90 px, it travels 990 px. SendAnimationListener receives
     * its events.
     */
    final void startSlideOutAnimation() {
	    Display display = getWindowDisplay();
	    int screenWidth = display.getWidth();
	    int width = DisplayUtils.dpToPx(this, 30, true);
	
	    screenWidth = screenWidth - width;
	    Animation animation = new TranslateAnimation(0, screenWidth, 0, 0);
	    animation.setDuration(1000);
	    animation.setFillAfter(true);
	    animation.setAnimationListener(new SendAnimationListener(this));
	    translateImageView.startAnimation(animation);
    }

    /**
     * Switches to the sending layout at once and starts the poll thread one second later, unless
     * the activity was destroyed in between.
     */
    final void startSendingAnimation() {
	    showSendingState();
	    handler.postDelayed(new Runnable() {
	        public void run() {
	            if (isDestroyed())
	                return;
	            startTransferThread();
	        }
	    }, 1000);
	}

    /**
     * The finished count starts at 1 because the label names the file now being sent;
     * updateFinishCount later writes count + 1.
     */
    private void showSendingState() {
        sendingStateBox.setVisibility(View.VISIBLE);
        sendFinishCount.setText(String.valueOf(1));
	    sendToUsername.setText("发给：" + userName);
	    sendSumCount.setText(String.valueOf(sumTotal));
	    envelopeBg.clearAnimation();
	    translateImageView.clearAnimation();
	    translateImageView.setVisibility(View.GONE);
	    envelopeBg.setVisibility(View.GONE);
	    startEnvelopeAnimation();
    }

    /**
     * Moves envelopeFront down by the full height of its parent over one second;
     * RELATIVE_TO_PARENT makes each value a fraction of the parent size, so 1f is the whole
     * height.
     */
    private void startEnvelopeAnimation() {
        envelopeFront.clearAnimation();
        envelopeFront.setImageDrawable(getResources().getDrawable(R.drawable.envelope_icon));
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f);
        animation.setDuration(FlyAnimationTimeSpan);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        envelopeFront.setAnimation(animation);
    }

    /**
     * Polls until the send ends (message 7 sets transferDone); each poll lets the envelope fly up.
     */
    final void startTransferThread() {
		new Thread(new SendPollRunnable(this)).start();
    }

    /**
     * Both envelope views share one Animation, so they enter from the right edge together and land
     * at their layout position.
     */
    private void startEnvelopeFlyIn() {
        Display display = getWindowDisplay();
        int screenWidth = display.getWidth();
        Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
        animation.setDuration(FlyAnimationTimeSpan);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        envelopeBg.startAnimation(animation);
        envelopeFront.startAnimation(animation);
    }

    /**
     * Moves the background from a full screen height above its layout position to a fifth of a
     * screen height above it; on a 1920 px high screen it goes from -1920 to -384 px and stays
     * there.
     */
    private void startBackgroundSlide() {
        Display display = getWindowDisplay();
        int screenHeight = display.getHeight();
        Animation animation = new TranslateAnimation(0, 0,
                -screenHeight,
                -screenHeight/5);
        animation.setDuration(FlyAnimationTimeSpan);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        bgImageView.startAnimation(animation);
    }

    final void finishTransfer() {
        // Must run before postFinishNotification. That method clears notificationShown, and
        // openResultAndFinish reads it to decide whether to open the finish screen.
        openResultAndFinish();
        postFinishNotification();
    }

    /**
     * Acts only if the user left mid-transfer: it replaces the ongoing notification, under the
     * same id, with one that opens the finish screen.
     */
    private void postFinishNotification() {
        if (notificationShown) {
            notificationShown = false;
            Notification notification = buildNotification(true);
            NotificationUtil notificationUtil = NotificationUtil.getInstance(getApplication());
            notificationUtil.notifyAndFlush(7893724, notification);
        }
    }

    /**
     * When done is true, builds an auto-cancel notification whose intent carries the same four
     * extras as FileTransferSendFinishActivity.start; otherwise builds an ongoing one that cannot
     * be cleared and reopens this screen. Both intents get markCameraType, which onCreate tests,
     * and FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
     * 0.
     */
    private Notification buildNotification(boolean done) {
    	Notification notification;
        if (done) {
            notification = new Notification(
            		R.drawable.statusbar_normal,
            		getString(R.string.app_name),
                System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(this, FileTransferSendFinishActivity.class);
            intent.putExtra("finishCount", finishCount);
            intent.putExtra("sumTotal", sumTotal);
            intent.putExtra("failureReason", failureReason);
            intent.putExtra("userName", userName);
            ActivityHelper.markCameraType(intent);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, getString(R.string.app_name),
            		getString(R.string.filetransfer_notification_finish), contentIntent);
        } else {
            notification = new Notification(R.drawable.statusbar_normal,
            		getString(R.string.app_name),
                System.currentTimeMillis());
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            Intent intent = new Intent(this, FileTransferSendActivity.class);
            ActivityHelper.markCameraType(intent);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, getString(R.string.app_name),
            		getString(R.string.filetransfer_notification_working), contentIntent);
        }
        return notification;
    }
    
	/**
	 * fileList must hold File objects; loadThumbnail uses its first element as a File.
	 */
	public static void start3(Context context, int sumTotal, ArrayList fileList, String userName) {
        Intent intent = new Intent(context, FileTransferSendActivity.class);
        intent.putExtra("sumTotal", sumTotal);
        intent.putExtra("fileList", fileList);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
	}

    private void cancelNotification() {

        Application application = getApplication();
        NotificationUtil.getInstance(application).cancel(7893724);
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        sumTotal = intent.getIntExtra("sumTotal", 0);
        fileList = (ArrayList) intent.getSerializableExtra("fileList");
        // A missing list becomes an empty one, so loadThumbnail can check its size without a null
        // test.
        if (fileList == null) {
            fileList = new ArrayList(0);
        }
        userName = intent.getStringExtra("userName");
    }

    private void bindViews() {
        flyEnvelope = (ImageView)findViewById(R.id.fly_envelope);
        envelopeBg = (ImageView)findViewById(R.id.envelope_bg);
        bgImageView = (ImageView)findViewById(R.id.bg_imageview);
        translateImageView = (ImageView)findViewById(R.id.translate_imageView);
        sendingStateBox = (LinearLayout)findViewById(R.id.sending_state_box);
        sendFinishCount = (TextView)findViewById(R.id.send_finish_count);
        sendSumCount = (TextView)findViewById(R.id.send_sum_count);
        transferStopButton = (Button)findViewById(R.id.transfer_stop);
        envelopeFront = (ImageView)findViewById(R.id.envelope_front);
        sendToUsername = (TextView)findViewById(R.id.send_to_username);
    }

    private void loadSlideAnimation() {
        // Loaded once here; startFlyUpAnimation replays this same instance on flyEnvelope.
        flyUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_envolope_fly_up);
	    flyUpAnimation.setFillAfter(true);
    }

    private void bindListeners() {
        transferStopButton.setOnClickListener(this);
    }

    /**
     * The background slide and the envelope fly-in start together; one second later the envelope
     * drops, and one second after that SendRefreshRunnable is posted. The first delayed step
     * returns if the activity is already destroyed.
     */
    final void startFlyAnimations() {
        startBackgroundSlide();
        startEnvelopeFlyIn();
        handler.postDelayed(new Runnable() {
            public void run() {
            	if (isDestroyed())
            		return;
                startEnvelopeAnimation();
                handler.postDelayed(new SendRefreshRunnable(FileTransferSendActivity.this), FlyAnimationTimeSpan);
            }
        }, FlyAnimationTimeSpan);
    }

	/**
	 * Asks ImageManager for an 89 by 89 image of the first file at priority 0, delivered to
	 * SendPhotoLoadCallback; with an empty list it only logs a warning.
	 */
	private void loadThumbnail() {
	    if (fileList.size() == 0) {
	        Log.w(TAG2, "File list is empty");
	    } else {
	        ImageManager imageManager = ImageManager.getInstance(this);
	        String filePath = fileList.get(0).getAbsolutePath();
	        int width = 89;
	        int height = 89;
	        imageManager.loadWithPriority(filePath, new SendPhotoLoadCallback(this), width, height, 0);
	    }
	}
    
	/**
	 * The label shows the number of the file in progress, count + 1, so with 3 of 10 done it reads
	 * 4; once count reaches sumTotal, finishCount still takes the new value but the label keeps
	 * its last text.
	 */
	protected void updateFinishCount(int count) {
		finishCount = count;

		if (count >= sumTotal)
			return;

		sendFinishCount.setText(String.valueOf(count + 1));
	}
	
	protected void showStopSendingDialog() {
		final AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(this);
		builder.setTitle(R.string.filetransfer_stop_sending).
        setMessage(R.string.filetransfer_stop_sending_desc).
        setPositiveButton(R.string.filetransfer_connection_stop, new SendCancelDialogListener(this)).
        setNegativeButton(R.string.dialog_cancel, new SendEmptyDialogListener(this)).show();
	}
	
    @Override
    public void onBackPressed() {

        // While sending, back asks for confirmation instead of closing the screen.
        if (!transferDone) {
        	showStopSendingDialog();
        } else {
        	super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    		case R.id.transfer_stop: {
    			showStopSendingDialog();
    			break;
    		}
    	}
	}

    @Override
    protected void onCreate(Bundle ins) {
    	super.onCreate(ins);
    	// There are three early exits. If this is the only activity left and it was launched from
    	// a marked notification intent, it opens the user list and clears every notification. If a
    	// marked launch arrives while this screen is already on top of at least two activities, it
    	// just closes the duplicate. If there is no current session, it opens the user list
    	// instead. Each exit returns before setContentView, so no views are bound.
    	if (NormalActivityManager.getInstance().size() == 1 && ActivityHelper.isCameraType(getIntent())) {
    		Log.d(TAG2, "FileTransferSendActivity is single and return");
    		FileTransferUserListActivity.start4(this);
    		NotificationUtil.getInstance(this).cancelAll();
    		finish();
    		return;
    	}
    	else if (NormalActivityManager.getInstance().isTopActivity(FileTransferSendActivity.class.getSimpleName())
    			&& NormalActivityManager.getInstance().size() >= 2
    			&& ActivityHelper.isCameraType(getIntent())) {
    		Log.d(TAG2, "FileTransferSendActivity isTopAcitivity and return");
    		finish();
    		return;
    	} else if (FastTransferManager.getCurrentSession() == null) {
    		Log.d(TAG2, "FileTransferSendActivity getCurrentSendSession is null and return");
    		FileTransferUserListActivity.start4(this);
    		finish();
    		return;
    	}
        setContentView(R.layout.file_transfer_send_activity);
        readIntentExtras();
        bindViews();
        loadSlideAnimation();
        bindListeners();
        // Clears any notification left under the shared id from an earlier run.
        cancelNotification();
    }

	@Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-transfer posts the ongoing notification and records it in
        // notificationShown; once the transfer is done, nothing is posted.
        if (!suppressNotification) {
        	if (!transferDone) {
        		notificationShown = true;
        		NotificationUtil notificationUtil = NotificationUtil.getInstance(getApplication());
        		notificationUtil.notifyExclusive(7893724, buildNotification(false));
        	}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending finish takes priority: the result opens, and neither the animations nor the
        // thumbnail load start.
        if (finishPending) {
            finishTransfer();
            finishPending = false;
        } else {
            // The animations run only on a resume with no posted notification, such as the first
            // one; returning from the notification only cancels it, so the animations are not
            // replayed.
            if (!notificationShown) {
            	handler.postDelayed(new Runnable() {
            		public void run() {
            			if (isDestroyed()) {
            				return;
            			}
            			startFlyAnimations();
            		}
            	}, 20);
            } else {
                NotificationUtil notificationUtil = NotificationUtil.getInstance(getApplication());
                notificationUtil.cancel(7893724);
                notificationShown = false;
            }
            loadThumbnail();
        }
    }

    protected void openResultAndFinish() {
        // When the user is away, the finish screen is not opened here; postFinishNotification
        // provides the way to it instead.
        if (!notificationShown) {
            FileTransferSendFinishActivity.start(this, sumTotal, finishCount, failureReason, userName);
        }
		finish();
    }

    protected void startFlyUpAnimation() {
        flyEnvelope.startAnimation(flyUpAnimation);
    }
}
