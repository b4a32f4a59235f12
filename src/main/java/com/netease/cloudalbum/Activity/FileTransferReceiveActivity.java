/*
 * Receiving screen for a fast transfer from another device. While waiting, it shows the sender's
 * name and device icon; once the transfer starts, it animates into a progress view with the
 * received and total counts, and at the end it hands off to FileTransferReceiveFinishActivity.
 * onCreate either finishes early for a relaunch from one of its own notifications, or registers
 * statusListener with FastTransferManager's live connection and builds the views and animations.
 * isWaiting decides which stop dialog the back key shows. notificationShown links onPause,
 * onResume and onTransferDone, so the result goes into a notification when the screen was paused
 * with one posted and straight to the finish screen otherwise.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.FileTransferHandler;
import com.netease.cloudalbum.filetransfer.DeviceType;

public class FileTransferReceiveActivity extends ActivityBase implements View.OnClickListener
{
    /**
     * Duration of envelopeEnterAnim and envelopeExitAnim, the horizontal slides used by showView
     * and hideView.
     */
    private static final long animationDurationMillis = 3000;
    
    private static final String logTag = "ReceivePageActivity";
    
    String userName;
    
    DeviceType deviceType;
    
    int totalCount;
    
    private ImageView firstBackground;
    
    private ImageView secondBackground;
    
    private ImageView deviceTypeIcon;
    
    private TextView usernameText;
    
    private LinearLayout thirdLayer;
    
    private RelativeLayout fourthLayer;
    
    private ImageView whiteBackground;
    
    private TextView finishCountText;
    
    private TextView receiveCountText;
    
    private ImageView envelopeIcon;
    
    private Button cancelButton;
    
    private Button refuseButton;
    
    private TextView receiveFromText;
    
    private Animation envelopeEnterAnim;
    
    private Animation envelopeExitAnim;
    
    private Animation slideDownAnim;
    
    private AlertDialog dialog;
    
    private boolean notificationShown = false;
    
    boolean refusedByUser = false;
    
    /**
     * Stays true until showReceiveStarted or slideOutAndFinish clears it. While it is true,
     * startEnvelopeDrop does nothing and the back key asks about stopping the connection rather
     * than the transfer.
     */
    boolean isWaiting = true;
    
    /**
     * True after the user taps the connection-refused button, until its dialog is cancelled. It
     * stops onPause from posting a notification and makes onTransferDone do nothing.
     */
    private boolean isRefused()
    {
        return refusedByUser;
    }
    
    /**
     * When true, onPause posts no ongoing notification.
     */
    boolean isFinished = false;
    
    private void readIntentExtras()
    {
        
        Intent intent = getIntent();
        String deviceTypeStr = intent.getStringExtra("deviceType");
        userName = intent.getStringExtra("userName");
        // The extra holds DeviceType.toString(), which is "ipod touch" for ipod; an unknown name
        // gives null.
        deviceType = DeviceType.paserString(deviceTypeStr);
    }
    
    int currentCount = 0;
    
    int imageCount = 0;
    
    /**
     * Given to FastTransferManager in onCreate only when the manager exists and has a connection.
     */
    private final FileTransferHandler statusListener = new FileTransferReceiveCommandHandler(this);
    
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new ReceiveHandler(this);
    
    final void showFirstLayer()
    {
        showView(firstBackground);
        hideView(secondBackground);
    }
    
    final void showSecondLayer()
    {
        showView(secondBackground);
        hideView(firstBackground);
    }
    
    final void startEnvelopeDrop()
    {
        if (isWaiting) // do nothing
            return;
        envelopeIcon.startAnimation(slideDownAnim);
    }
    
    /**
     * Leaves the waiting state: it stops both background animations, hides the fourth layer,
     * slides the first background up and shows the third layer with the sender name and counts.
     */
    final void showReceiveStarted()
    {
        isWaiting = false;
        firstBackground.clearAnimation();
        secondBackground.clearAnimation();
        fourthLayer.setVisibility(View.GONE);
        
        Animation animationSlideOut = createSlideOutAnimation();
        secondBackground.setVisibility(View.GONE);
        firstBackground.startAnimation(animationSlideOut);
        thirdLayer.setVisibility(View.VISIBLE);
        
        receiveFromText.setText("\u6765\u81EA: " + userName);
        updateCountText();
        receiveCountText.setText(String.valueOf(totalCount));
    }
    
    private Animation createSlideOutAnimation()
    {
        // The offset is a fifth of the display height, using integer division before the float
        // conversion; a height of 803 gives -803 / 5 = -160. With setFillAfter the view stays at
        // that offset once the 1500 ms run ends.
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -getWindowDisplay().getHeight() / 5);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        
        animation.setAnimationListener(new ReceiveAnimationListener(this));
        return animation;
    }
    
    /**
     * Shows one more than imageCount only while imageCount is below totalCount. With 5 in total,
     * imageCount 2 shows "3" and imageCount 4 shows "5"; at 5 the text is left as it was.
     */
    final void updateCountText()
    {
        if (imageCount < totalCount)
            finishCountText.setText(String.valueOf(imageCount + 1));
    }
    
    final void startEnvelopeAnimation()
    {
        Log.i(logTag, "envelopeAnimationStart inn" + isWaiting);
        // ReceiveEnvelopeRunnable runs on its own thread, not on the UI thread.
        new Thread(new ReceiveEnvelopeRunnable(this)).start();
    }
    
    private void showStopConnectionDialog()
    {
        dialog = DialogHelper.createAlertDialogBuilder(this).setMessage(R.string.filetransfer_stop_connectiing)
                .setPositiveButton(R.string.filetransfer_connection_refused, new ReceiveExitDialogListener(this))
                .setNegativeButton(R.string.dialog_cancel, new ReceiveCancelDialogListener(this)).show();
    }
    
    final void slideOutAndFinish()
    {
        isWaiting = false;
        slideOutPanels();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread. ReceiveFinishRunnable runs 1000 ms later, after the
        // slide-out has started.
        final Handler handler = new Handler();
        handler.postDelayed(new ReceiveFinishRunnable(this), 1000);
        
    }
    
    private void slideOutPanels()
    {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        slideDownAnimation.setFillAfter(true);
        
        slideInWhite();
        firstBackground.clearAnimation();
        secondBackground.clearAnimation();
        secondBackground.setVisibility(View.GONE);
        
        // One animation object drives both views, so the fourth layer and the first background
        // move down together while the white background slides in.
        fourthLayer.setAnimation(slideDownAnimation);
        firstBackground.setAnimation(slideDownAnimation);
    }
    
    private void slideInWhite()
    {
        Animation slideTopAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        slideTopAnimation.setFillAfter(true);
        
        whiteBackground.setVisibility(View.VISIBLE);
        whiteBackground.setAnimation(slideTopAnimation);
    }
    
    final void cancelBatch()
    {
        FastTransferManager manager = FastTransferManager.getInstance();
        manager.stopServer();
    }
    
    /**
     * A completed notification opens FileTransferReceiveFinishActivity with the image count and
     * result message. An in-progress one reopens this screen through its own launching intent.
     */
    private Notification buildNotification(boolean completed, String resultMessage)
    {
        Notification notification;
        
        if (completed)
        {
            notification = new Notification(R.drawable.statusbar_normal,
                                            getString(R.string.app_name),
                                            System.currentTimeMillis());
            // Plain assignment, so auto-cancel is the only flag set and a tap on the notification
            // removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            
            Intent intent = new Intent(this, FileTransferReceiveFinishActivity.class);
            intent.putExtra("imageCount", imageCount);
            intent.putExtra("errorMessage", resultMessage);
            
            ActivityHelper.markCameraType(intent);
            
            // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras, so the
            // latest count and message are the ones delivered.
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            notification.setLatestEventInfo(this,
                                            getString(R.string.app_name),
                                            getString(R.string.filetransfer_notification_finish),
                                            pending);
        }
        else
        {
            notification = new Notification(R.drawable.statusbar_normal,
                                            getString(R.string.app_name),
                                            System.currentTimeMillis());
            
            // Ongoing and no-clear keep the user from dismissing it while the receive runs;
            // onResume and notifyDone are the places that remove or replace it.
            notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
            
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            
            // The launching intent is reused with the sender details put back, and markCameraType
            // tags it so onCreate can recognise a relaunch from this notification.
            Intent intent = getIntent();
            intent.putExtra("userName", userName);
            intent.putExtra("deviceType", deviceType.toString());
            ActivityHelper.markCameraType(intent);
            
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            notification.setLatestEventInfo(this,
                                            getString(R.string.app_name),
                                            getString(R.string.filetransfer_notification_working),
                                            pending);
            
        }
        
        return notification;
    }
    
    public static void start2(Context ctx, String userName, final DeviceType deviceType)
    {
        final Intent intent = new Intent(ctx, FileTransferReceiveActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("deviceType", deviceType.toString());
        ctx.startActivity(intent);
    }
    
    private void showView(final ImageView view)
    {
        view.startAnimation(envelopeEnterAnim);
        view.setVisibility(View.VISIBLE);
    }
    
    private void hideView(final ImageView view)
    {
        view.startAnimation(envelopeExitAnim);
        view.setVisibility(View.GONE);
    }
    
    String pendingMessage;
    
    boolean pendingFinish;
    
    final void onTransferDone(String message)
    {
        // Order matters: finishToResult reads notificationShown before notifyDone resets it. When
        // called from onResume, cancelNotification has already cleared the flag, so the finish
        // screen opens directly and notifyDone does nothing.
        if (!isRefused())
        {
            finishToResult(message);
            notifyDone(message);
        }
    }
    
    private void notifyDone(String message)
    {
        // Uses the same id as the ongoing notification, so the completed one replaces it instead
        // of adding a second.
        if (notificationShown)
        {
            notificationShown = false;
            Notification notification2 = buildNotification(true, message);
            NotificationUtil.getInstance(getApplication()).notifyAndFlush(7893724, notification2);
        }
    }
    
    final void finishToResult(final String message)
    {
        // When a notification is up, its completed version will lead to the finish screen, so it
        // is not opened here as well. The activity finishes either way.
        if (!notificationShown)
        {
            FileTransferReceiveFinishActivity.start(this, imageCount, message);
        }
        finish();
    }
    
    private void bindViews()
    {
        firstBackground = (ImageView) findViewById(R.id.bg_imageview_frist);
        secondBackground = (ImageView) findViewById(R.id.bg_imageview_second);
        deviceTypeIcon = (ImageView) findViewById(R.id.transfer_device_type);
        usernameText = (TextView) findViewById(R.id.transfer_username);
        refuseButton = (Button) findViewById(R.id.transfer_connection_refused);
        thirdLayer = (LinearLayout) findViewById(R.id.third_layer_cover);
        fourthLayer = (RelativeLayout) findViewById(R.id.fourth_layer_cover);
        finishCountText = (TextView) findViewById(R.id.finish_count_image);
        receiveCountText = (TextView) findViewById(R.id.receive_count_image);
        envelopeIcon = (ImageView) findViewById(R.id.envelope_icon_drop);
        cancelButton = (Button) findViewById(R.id.transfer_refused);
        whiteBackground = (ImageView) findViewById(R.id.bg_imageview_white);
        receiveFromText = (TextView) findViewById(R.id.receive_from_username);
    }
    
    private void createAnimations()
    {
        int width = getWindowDisplay().getWidth();
        // The enter slide starts one screen width to the right and ends in place; the exit slide
        // moves one width to the left.
        envelopeEnterAnim = new TranslateAnimation(width, 0, 0, 0);
        envelopeEnterAnim.setDuration(animationDurationMillis);
        envelopeEnterAnim.setInterpolator(new LinearInterpolator());
        envelopeExitAnim = new TranslateAnimation(0, -width, 0, 0);
        envelopeExitAnim.setDuration(animationDurationMillis);
        envelopeExitAnim.setInterpolator(new LinearInterpolator());
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_envelope_dorp_down);
        slideDownAnim.setFillAfter(true);
    }
    
    private void bindClicks()
    {
        refuseButton.setOnClickListener(this);
        
        cancelButton.setOnClickListener(this);
    }
    
    private void cancelNotification()
    {
        NotificationUtil.getInstance(getApplication()).cancel(7893724);
        notificationShown = false;
    }
    
    private void updateDeviceUi()
    {
        setDeviceIcon();
        
        usernameText.setText(userName);
    }
    
    private void setDeviceIcon()
    {
        // androidpad shares the ipad image. Any other value, including null from an unknown extra,
        // leaves the icon as the layout set it.
        if (deviceType == DeviceType.iphone)
            deviceTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_iphone));
        else if (deviceType == DeviceType.ipad)
            deviceTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_ipad));
        else if (deviceType == DeviceType.androidphone)
            deviceTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_android_phone));
        else if (deviceType == DeviceType.androidpad)
            deviceTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.device_ipad));
    }
    
    private void startReceiving()
    {
        // Started again on every resume that is not completing a pending finish.
        Runnable r = new ReceiveHeartbeatRunnable(this);
        new Thread(r).start();
    }
    
    private Display getWindowDisplay()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
    
    protected void showStopReceivingDialog()
    {
        // setCancelable(false) means only its two buttons can close this dialog.
        dialog = DialogHelper.createAlertDialogBuilder(this).setTitle(R.string.filetransfer_stop_receiving)
                .setMessage(R.string.filetransfer_stop_receiving_desc)
                .setPositiveButton(R.string.filetransfer_connection_refused, new ReceiveStopDialogListener(this))
                .setNegativeButton(R.string.dialog_cancel, new ReceiveEmptyDialogListener(this)).setCancelable(false).show();
    }
    
    @Override
    public void onBackPressed()
    {
        // While waiting for the sender, back offers to stop the connection; after the transfer has
        // started, it offers to stop receiving.
        if (isWaiting)
        {
            showStopConnectionDialog();
        }
        else
        {
            showStopReceivingDialog();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // transfer_refused is cancelButton, which asks to stop receiving;
        // transfer_connection_refused is refuseButton.
        switch (v.getId())
        {
        case (R.id.transfer_refused):
            showStopReceivingDialog();
            break;
        
        case (R.id.transfer_connection_refused):
            refusedByUser = true;
            showStopConnectionDialog();
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Intents built by buildNotification carry the markCameraType tag. When such an intent
        // arrives and this is the only tracked activity, the user list is opened, every
        // notification is cleared and this instance ends.
        if (NormalActivityManager.getInstance().size() == 1 && ActivityHelper.isCameraType(getIntent()))
        {
            Log.d(logTag, "FileTransferReceiveActivity is single and return");
            FileTransferUserListActivity.start4(this);
            NotificationUtil.getInstance(this).cancelAll();
            finish();
        } else if (NormalActivityManager.getInstance().isTopActivity(FileTransferReceiveActivity.class.getSimpleName()) && NormalActivityManager.getInstance().size() >= 2 && ActivityHelper.isCameraType(getIntent()))
        {
            Log.d(logTag, "FileTransferReceiveActivity isTopAcitivity and return");
            finish();
        } else
        {

            FastTransferManager manager = FastTransferManager.getInstance();
            // Without a manager or a connection there is nothing to receive, so the activity
            // finishes and removes its notification if one was posted.
            if (manager != null && manager.getConnection() != null)
            {
                manager.dispatchEvent(statusListener);
            } else
            {
                Log.e(logTag, "FastTransferManager is not init or ReceiveSession is null");
                if (notificationShown)
                    cancelNotification();
                finish();
            }

            // The layout is built only after the early-exit checks; readIntentExtras must run
            // before onResume, which uses userName and deviceType.
            setContentView(R.layout.receive_page_activity);
            readIntentExtras();
            bindViews();
            createAnimations();
            bindClicks();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving mid-transfer, without a refusal, posts an ongoing notification and sets
        // notificationShown, which finishToResult and notifyDone later read.
        if (!isFinished && !isRefused())
        {
            notificationShown = true;
            NotificationUtil.getInstance(getApplication()).notifyExclusive(7893724,
                                                                           buildNotification(false, null));
        }
        // The dialog is dismissed on pause, so it does not remain open after the screen loses
        // focus.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The ongoing notification is removed on every resume, since the screen is visible again.
        cancelNotification();
        if (pendingFinish)
        {
            onTransferDone(pendingMessage);
            pendingFinish = false;
            pendingMessage = null;
        }
        else
        {
            updateDeviceUi();
            // The status runnable is posted 50 ms later on uiHandler, while the heartbeat runs on
            // a new thread.
            uiHandler.postDelayed(new ReceiveStatusRunnable(this), 50);
            startReceiving();
        }
        
    }
}
