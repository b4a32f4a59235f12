/*
 * Base for the app's activities: onCreate inflates a shared main layout, and later setContentView
 * calls place each subclass's view inside its main_content container instead of replacing the
 * window. The pause and resume callbacks share static state across all instances, a last pause
 * time and a pending flag. On resume they measure the time spent away and launch the verify screen
 * for a logged-in user with app encryption on once that time reaches the timeout. Each activity
 * also keeps one waiting dialog, one reused toast and one action menu bar, and stays registered
 * with NormalActivityManager until it is destroyed.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.log.Logger;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.menu.ActionMenuBar;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.cloudalbum.util.AppEncryptUtils;
import com.netease.mobidroid.DATracker;
import com.netease.util.AlbumUtils;
import com.netease.util.DisplayUtils;
import com.netease.util.StringUtils;

public abstract class ActivityBase extends FatherSonActivityMgr
{
  private static final String TAG = "ActivityBase";

  private ProgressDialog waitingDialog;
  protected View contentView;
  private LinearLayout mainContent;
  private boolean resumed;
  private ActionMenuBar menuController;

  private boolean fromNotification;
  private boolean encryptLocked;

  private Toast toast = null;

  /**
   * Shared by every instance, so time away is measured from whichever activity paused last, not
   * from this one.
   */
  private static long lastPauseTime = 0;
  /**
   * While true, onPause leaves lastPauseTime alone, so the away time keeps growing until
   * resetEncryptTimer clears the flag.
   */
  private static boolean encryptCheckPending = false;

  /**
   * Clears the pending flag and restarts the away clock at now, so the next check measures from
   * this call.
   */
  public static void resetEncryptTimer() {
      encryptCheckPending = false;
      lastPauseTime = System.currentTimeMillis();
  }

    /**
     * @return 即将显示应用加密对话框
     */
  private boolean needsAppEncrypt() {
      // 计算界面存活的时间
      long liveTime = 0;
      // createTime is zeroed after use, so start-up time is only subtracted on the first resume
      // after onCreate; later resumes subtract nothing.
      if (createTime > 0) {
          liveTime = System.currentTimeMillis() - createTime;
      }
      createTime = 0;

      // 计算后台存活的时间
      boolean needsEncrypt = false;
      if (!AppEncryptUtils.isExempt(this)) {
          // Example: last pause at 0 s, created at 58 s, resumed at 60 s gives 60 - 2 = 58 s away,
          // which is then compared with the timeout; a 60 s timeout would not lock.
          long pauseTime = System.currentTimeMillis() - lastPauseTime;

          // 去除启动时间
          pauseTime = pauseTime - liveTime;

          boolean needsCheck = false;
          // The checks run in order, each only if the one before passed: logged in or holding a
          // login token, then encryption turned on, then away time at least the timeout.
          if (AccountDao.getInstance(this).isLoggedIn() ||
                  StringUtils.isNotEmpty(AppPreferences.getLoginToken(this))) {
              needsCheck = true;
          }
          if (needsCheck) {
              needsCheck = AppPreferences.isAppEncrypted(this);
          }
          if (needsCheck) {
              needsCheck = pauseTime >= AppEncryptUtils.getTimeout(this);
          }
          // Setting the pending flag freezes lastPauseTime, so pausing behind the verify screen
          // does not restart the away clock.
          if (needsCheck) {
              // 显示应用加密界面
              encryptCheckPending = true;
              needsEncrypt = true;
          }
      }
      return needsEncrypt;
  }
  
  @TargetApi(9)
  private void setStrictMode()
  {
    try
    {
      // The thread policy is only set on SDK 10 and above, where disk reads, writes and network
      // use on this thread are only logged; an exception while building it is logged, not thrown.
      if(UpdateHelper.getSdkVersion() >= 10)
      {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()
        .penaltyLog()
        .build());
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, "setStrictMode: " +e.getMessage());
    }
  }
  
  protected void bindMenuItem(int id,Class<?> cls)
  {
    View view = findViewById(id);
    
    if(view != null)
    {
      // Items whose target class is not marked accessed in preferences are hidden with GONE so
      // they take no space; accessed ones get a 40 dp height and 9 dp and 10 dp side padding.
      boolean isAccessed = AppPreferences.isAccessed(getApplicationContext(), cls);
      
      if(isAccessed)
      {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DisplayUtils.dpToPx(getApplicationContext(), 40, false);
        int leftPadding = DisplayUtils.dpToPx(getApplicationContext(), 9, true);
        int rightPadding = DisplayUtils.dpToPx(getApplicationContext(), 10, true);
        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, view.getPaddingBottom());
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new StartActivityAndHideListener(this, cls, view));
      }
      else
      {
        view.setVisibility(View.GONE);
      }
    }
  }

  protected void showToast(int message, boolean isShort) {
      // One Toast is kept and updated, so a new message replaces the one showing instead of
      // queueing behind it.
      if (toast == null) {
          toast = Toast.makeText(this, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
      } else {
          toast.setText(message);
          toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
      }

      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
  }

  protected void onPreCreate()
  {
    
  }
  public void setDialogKeyListener(DialogInterface.OnKeyListener l)
  {
    if(waitingDialog != null)
    {
      waitingDialog.setOnKeyListener(l);
    }
  }

  public void replaceTitleBar(View newTitleBar)
  {
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    newTitleBar.setLayoutParams(lp);
    // Needs onCreate to have set mainContent, and replaces whatever view is child 0 of it.
    mainContent.removeViewAt(0);
    mainContent.addView(newTitleBar, 0);
  }

  protected void showMenu(ViewGroup group, int left, int rightId, String title, boolean titleLeft,
          View.OnClickListener lOnClickListener, View.OnClickListener rightListener, View.OnClickListener barClickListener)
  {
    // The first call builds the bar and later calls rebuild it. updateMenu, the getMenu
    // accessors and addTitleWifiIcon need this to have run first.
    if(menuController == null)
    {
      menuController = new ActionMenuBar(null, this);
      menuController.populate(group, left, rightId, title, titleLeft, lOnClickListener, rightListener, barClickListener);
    }
    else
    {
      menuController.rebuild(group,left, rightId, title, titleLeft, lOnClickListener, rightListener, barClickListener);
    }
  }

  protected void updateMenu(ViewGroup group, int buttonType, View.OnClickListener onClickListener, boolean left)
  {
    menuController.replaceItem(group, buttonType, onClickListener, left);
  }

  public void showWaiting(String message)
  {
    this.showWaitingDialog(null, message,true);
  }

  protected void showWaitingDialog(String title, String message, boolean cancelable)
  {
    // An earlier dialog is dismissed first because only one reference is kept, and an overwritten
    // one could no longer be dismissed.
    if(waitingDialog != null)
    {
      dismissWaiting();
    }
    waitingDialog = DialogHelper.showProgressDialog(this, title, message, true, cancelable);
  }

  /**
   * Same reuse as the resource-id overload, sharing the one toast field.
   */
  protected void showToast(String msg, boolean shortDuration) {
      if (toast == null) {
          toast = Toast.makeText(this, msg, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
      } else {
          toast.setText(msg);
          toast.setDuration(shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
      }

      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
  }

  public void setWaitingMessage(String message)
  {
    // Does nothing when no waiting dialog is showing.
    if(waitingDialog != null)
    {
      waitingDialog.setMessage(message);
    }
  }
  
  /**
   * True after a resume that launched the verify screen, false after any other resume.
   */
  protected boolean isEncryptLocked()
  {
    return encryptLocked;
  }

  protected View getMenuLeftButton()
  {
    return menuController.getLeftButton();
  }

  protected View getMenuRightButton()
  {
    return menuController.getRightButton();
  }

  protected TextView getMenuTitleView()
  {
    return menuController.getTitleView();
  }

  public View addTitleWifiIcon()
  {
    return menuController.addTitleDivider();
  }
  
  public void sendFeedback()
  {
    // Logs app version, device model and OS release, then the current account, before opening the
    // feedback screen.
    Logger.debug("AlbumHome", "feedback " + getString(R.string.software_version) +
         AlbumUtils.getAppVersion(this) +  getString(R.string.phone_model) + Build.MODEL +
                      getString(R.string.sdk_version) + Build.VERSION.RELEASE);

    Logger.debug("AlbumHome", "user account " + AccountDao.getInstance(this).getCurrentAccount());
    
    FeedBackActivity.start(this);
  }

  protected AlertDialog showExitDialog()
  {
    String tip = getString(R.string.confirm_exit);
    // The message warns about uploads when the upload queue is not idle; either way the positive
    // button goes to LogoutConfirmListener.
    if(UploadQueue.getInstance().isIdle()==false)
    {
      tip = getString(R.string.already_upload);
    }
    return DialogHelper.createAlertDialogBuilder(this)
        .setMessage(tip)
        .setPositiveButton(R.string.sure, new LogoutConfirmListener(this))
        .setNegativeButton(R.string.cancel, new ActivityDialogListener(this)).show();
  }

  protected void onInitViews()
  {
    return;
  }

  public void dismissWaiting()
  {
    try
    {
      if(waitingDialog != null)
      {
        // If dismiss throws, the field is not cleared, so isWaiting stays true.
        waitingDialog.dismiss();
        waitingDialog = null;
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, "stopWaiting " + e.getMessage());
    }
  }

  protected boolean isWaiting()
  {
    return this.waitingDialog != null;
  }

  protected void scheduleHideKeyboard()
  {
    // The Handler binds to the calling thread's looper, so this must run on a thread with one,
    // normally the main thread; the keyboard task runs 200 ms later.
    Handler h = new Handler();
    h.postDelayed( new HideKeyboardRunnable(this), 200);
  }

  /**
   * Added to the upload queue only by registerUploadStatusObserver, but removed in onDestroy for
   * every instance.
   */
  final UploadStatusHandler observerHandler = new UploadStatusHandler(this);

  protected void registerUploadStatusObserver() {
      UploadQueue.getInstance().addObserver(observerHandler);
      // A runnable is also posted on the same handler to run 3000 ms after registering.
      observerHandler.postDelayed(new ActivityBaseRunnable(this), 3000);
  }

  public boolean isActivityResumed() {
      return resumed;
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  private long createTime = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Taken before anything else so needsAppEncrypt can subtract start-up time from the first away
    // time.
    createTime = System.currentTimeMillis();

      String className = this.getClass().getName();
      Logger.trace(TAG, "onCreate " + className);

    super.onCreate(savedInstanceState);

    DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", UpdateHelper.getClientVersion2(this), AlbumUtils.readChannelName());
    NormalActivityManager.getInstance().pushActivity(this);
    // Later passed to AppEncryptUtils.setExemptEnabled when the verify screen is launched.
    this.fromNotification = ActivityHelper.isCameraType(this.getIntent());

    // Android requires window features to be requested before content is set, so this must stay
    // ahead of the layout below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The hook runs before the main layout exists, so mainContent is still null and a
    // setContentView call here goes straight to the window.
    this.onPreCreate();

    // Calls the superclass version directly, bypassing this class's overrides, which would try to
    // nest the layout in mainContent.
    super.setContentView(R.layout.main);
    mainContent = (LinearLayout) findViewById(R.id.main_content);

    setupRootView(mainContent);
  }

  @Override
  protected void onDestroy() {
      // Unregisters from the activity manager and the upload queue so neither keeps a reference to
      // a destroyed activity.
      NormalActivityManager.getInstance().removeActivity(this);
      UploadQueue.getInstance().deleteObserver(observerHandler);
      super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    resumed = false;

      // While a check is pending the old pause time is kept, so the verify screen covering this
      // one does not reset the away time.
      if (!encryptCheckPending) {
          lastPauseTime = System.currentTimeMillis();
      }

    //防止崩溃，增加try-catch保护
    try
    {
      // Tracker errors are logged and swallowed so they never abort the pause.
      DATracker.getInstance().close();
    }
    catch (Exception e)
    {
      Log.w(TAG, "DATracker exception", e);
    }
  }

  @Override
  protected void onResume()
  {
    String className = this.getClass().getName();
    Logger.trace(TAG, "onResume " + className + " " + fromNotification);

    super.onResume();
    resumed = true;

      // Runs on every resume; needsAppEncrypt also consumes createTime, so only the first call
      // after onCreate subtracts start-up time.
      boolean needsEncrypt = needsAppEncrypt();
      if (needsEncrypt) {
          encryptLocked = true;
          AppEncryptUtils.setExemptEnabled(this.fromNotification);
          AppEncryptActivity.startAppEncrypt(this, AppEncryptActivity.TYPE_VERIFY);
      } else {
          encryptLocked = false;
      }

    //防止崩溃，增加try-catch保护
    try
    {
      DATracker.getInstance().resume();
    }
    catch (Exception e)
    {
      Log.w(TAG, "DATracker exception", e);
    }
  }

  public void setContentView(int resId)
  {
    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, so its own root layout params are replaced with MATCH_PARENT by the
    // View overload.
    setContentView(inflater.inflate(resId, null, false));
  }

  public void setContentView(View view)
  {
    // Before onCreate sets mainContent the view goes to the window; afterwards the previous
    // content view is removed and the new one added at index 0, so only one content view is held
    // at a time.
    if(mainContent != null)
    {
      if(contentView != null)
      {
        mainContent.removeView(contentView);
      }

      view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      mainContent.addView(view, 0);

      contentView = view;
    }
    else
    {
      super.setContentView(view);
    }
  }
}
