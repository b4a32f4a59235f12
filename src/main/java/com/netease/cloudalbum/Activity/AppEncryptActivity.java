/*
 * Runs a four-digit PIN screen in one of two modes, chosen by the intent's type extra. In verify
 * mode it checks the entered PIN against PasswordStore. In setting mode it takes a new PIN in two
 * steps, entry and then confirmation. Digit, forget and delete clicks go to listener objects bound
 * in bindListeners, and submitPin reads the four stored digits and decides the outcome for the
 * current mode and step. A wrong entry locks input, turns the hints red and posts a task to the
 * handler 1.5 seconds later; clearError is what unlocks input and restores the normal state. When
 * opened at app start, which is the default when the extra is absent, it also submits a login for
 * the last account and posts a check task after one second.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.AccountInfo;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.LoginStarter;
import com.netease.cloudalbum.util.PasswordStore;
import com.netease.util.AlbumUtils;

/**
 * Activity for setting / verify user password.
 */
public class AppEncryptActivity extends ActivityBase {
    private static final String TAG = "AppEncryptActivity";
    /**
     * submitPin appends digits 0 to 3 by hand rather than looping to this length, so the two must
     * change together.
     */
    private static final int PIN_LENGTH = 4;
    /**
     * submitPin shows the limit dialog when the failure count reaches exactly this value, then
     * resets the count to zero.
     */
    private static final int MAX_ERROR_COUNT = 5;
    
    /**
     * onCreate treats a missing extra or TYPE_VERIFY as verify mode and any other value as setting
     * mode.
     */
    public static final int TYPE_VERIFY = 0;
    public static final int TYPE_SET = 1;
    
    private static final String EXTRA_ENCRYPT_TYPE = "appEncryptType";
    /**
     * startAppEncrypt always puts false here, so only intents that omit this extra get the default
     * of true.
     */
    private static final String EXTRA_IS_APP_START = "isAppStart";
    
    /**
     * True if we're verifying password, false if setting a new password.
     */
    private boolean verifyMode;
    
    
    /**
     * Decides whether a correct PIN starts the login flow (true) or just finishes this screen
     * (false).
     */
    boolean isAppStart = true;
    
    private View welcomeView;
    View wrapView;
    
    private ImageView[] digitButtons = new ImageView[10];
    private TextView tipsView, titleView;
    private ImageView errorImage, forgetButton, backspaceButton;
    /**
     * One hint image per digit slot; resetDigits hides them all and showError shows them all with
     * the error drawable.
     */
    private ImageView[] hintImages = new ImageView[PIN_LENGTH];
    
    /**
     * Only meaningful in setting mode: STEP1 takes the new PIN, STEP2 takes its confirmation.
     */
    private EncryptSetupStep step;
    
    /**
     * User input.
     */
    int[] digits = new int[PIN_LENGTH];
    /**
     * Count of digits entered so far; resetDigits sets it back to 0.
     */
    int digitCount = 0;
    
    /**
     * Number of times the user entered an wrong pin.
     */
    int errorCount = 0;
    
    /**
     * Used to verify user's confirmation.
     */
    private String firstInput = null;
    
    /**
     * True if the inputs aren't accepted.
     */
    boolean inputLocked = false;
    
    /**
     * Created with the activity on the main thread, so the delayed error and start-up check tasks
     * run there.
     */
    Handler handler = new Handler();
    
    /**
     * Zeroes every slot and hides every hint; called on each resume, on every step change and when
     * an error is cleared.
     */
    private void resetDigits() {
        digitCount = 0;
        for (int i = 0; i < PIN_LENGTH; ++i) {
            digits[i] = 0;
            updateHint(i, false, true);
        }
    }
    
    private void showErrorLimitDialog() {
        // setCancelable(false) on the shown dialog means back cannot dismiss it, so only the
        // positive button closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_encrypt_exceederrorcount_title)
                .setMessage(R.string.app_encrypt_exceederrorcount_content)
                .setPositiveButton(R.string.sure, new ExitDialogListener(this))
                .show().setCancelable(false);
    }
    
    /**
     * Show / hide a password hint on the top of the screen.
     * 
     * @param pos Index of the hint.
     */
    void updateHint(int pos, boolean show, boolean correct) {
        // correct picks the normal or the error drawable; hiding uses INVISIBLE rather than GONE,
        // so the hint row keeps its layout space.
        if (show) {
            hintImages[pos].setVisibility(View.VISIBLE);
            hintImages[pos].setImageDrawable(getResources().getDrawable(
                    (correct ? R.drawable.app_encrypt_hint : R.drawable.app_encrypt_hint_error)));
        } else {
            hintImages[pos].setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Launch this Activity.
     * 
     * @param type Either TYPE_VERIFY or TYPE_SET
     */
    public static void startAppEncrypt(Context context, int type) {
        // Always marks the launch as not at app start, so a correct PIN finishes this screen
        // instead of starting the login flow.
        Intent intent = new Intent(context, AppEncryptActivity.class);
        intent.putExtra(EXTRA_ENCRYPT_TYPE, type);
        intent.putExtra(EXTRA_IS_APP_START, false);
        
        context.startActivity(intent);
    }
    
    private void bindListeners() {
        // Each listener gets its button's index, and onCreate fills digitButtons so that index
        // matches the digit on the button.
        for (int i = 0; i < 10; ++i) {
            digitButtons[i].setOnClickListener(new PinDigitClickListener(this, i));
        }
        // In setting mode enterConfirmStep later replaces this listener with a
        // ConfirmClickListener.
        forgetButton.setOnClickListener(new LoginButtonListener(this));
        backspaceButton.setOnClickListener(new PinDeleteListener(this));
    }
    
    final void submitPin() {
        String account = AccountDao.getInstance(this).getCurrentAccount();
        StringBuffer sb = new StringBuffer();
        // The PIN string is the four ints joined in order, e.g. digits 1, 0, 2, 7 give "1027".
        sb.append(digits[0]).append(digits[1]).append(digits[2]).append(digits[3]);
        String sbs = sb.toString();
        
        if (verifyMode) {
            // A match resets the encrypt timer, then either starts login (app start) or simply
            // finishes.
            if (PasswordStore.INSTANCE.verifyPassword(this, account, sbs)) {
                ActivityBase.resetEncryptTimer();
                if (isAppStart) {
                    LoginStarter.getInstance(this).start();
                } else {
                    finish();
                }
            } else {
                ++errorCount;
                showError();
                // With a limit of 5, the fifth wrong PIN shows the dialog and restarts the count,
                // so five more misses would show it again; onResume also zeroes the count.
                if (errorCount == MAX_ERROR_COUNT) {
                    errorCount = 0;
                    showErrorLimitDialog();
                }
            }
        } else if (isStep1()) {
            firstInput = sbs;
            enterConfirmStep();
        } else {
            // Only an exact match with the first entry saves the PIN for the current account,
            // turns encryption on in preferences and closes the screen. On a mismatch, clearError
            // later re-enters the confirm step and keeps firstInput.
            if (sbs.equals(firstInput)) {
                Log.d(TAG, "succ set");
                PasswordStore.INSTANCE.savePassword(this, account, sbs);
                AppPreferences.setAppEncryptState(this, true);
                showToast(getResources().getString(R.string.app_encrypt_tips_set_succ), true);
                ActivityBase.resetEncryptTimer();
                finish();
            } else {
                Log.d(TAG, "fail set");
                showError();
            }
        }
    }
    
    /**
     * Drops the first entry and hides the forget button, then clears the input for a fresh first
     * step.
     */
    final void resetToSetStep() {
        step = EncryptSetupStep.STEP1;
        firstInput = null;
        tipsView.setText(getResources().getString(R.string.app_encrypt_tips_set_new));
        forgetButton.setVisibility(View.INVISIBLE);
        resetDigits();
    }
    
    /**
     * Also called by clearError after a mismatch. Each call shows the forget button with the reset
     * image and binds a new ConfirmClickListener to it.
     */
    private void enterConfirmStep() {
        step = EncryptSetupStep.STEP2;
        tipsView.setText(getResources().getString(R.string.app_encrypt_tips_set_confirm));
        forgetButton.setVisibility(View.VISIBLE);
        Drawable forget = getResources().getDrawable(R.drawable.app_encrypt_butt_reset_selector);
        forgetButton.setImageDrawable(forget);
        forgetButton.setOnClickListener(new ConfirmClickListener(this));
        resetDigits();
    }
    
    /**
     * Both step checks are false in verify mode, whatever step holds.
     */
    private boolean isStep1() {
        return !verifyMode && step == EncryptSetupStep.STEP1;
    }
    
    private boolean isStep2() {
        return !verifyMode && step == EncryptSetupStep.STEP2;
    }
    
    private void showError() {
        // Locking first makes onKeyDown swallow every key until clearError unlocks input.
        inputLocked = true;
        errorImage.setVisibility(View.VISIBLE);
        tipsView.setTextColor(getResources().getColor(R.color.red));
        tipsView.setText(verifyMode ? getResources().getString(R.string.app_encrypt_tips_error)
                : getResources().getString(R.string.app_encrypt_tips_set_error));
        
        for (int i = 0; i < PIN_LENGTH; ++i) {
            updateHint(i, true, false);
        }
        
        // The posted task runs 1.5 seconds later with this activity; inputLocked stays true at
        // least until then.
        handler.postDelayed(new DelayedSetupTask(this), 1500);
    }
    
    /**
     * Hides the error icon and restores the black tip. In setting mode it returns to the confirm
     * step, not step one. Input is unlocked last, after the digits are cleared.
     */
    final void clearError() {
        errorImage.setVisibility(View.GONE);
        tipsView.setTextColor(getResources().getColor(R.color.black));
        if (verifyMode) {
            tipsView.setText(getResources().getString(R.string.app_encrypt_tips_input));
        } else {
            enterConfirmStep();
        }
        resetDigits();
        inputLocked = false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.app_encrypt);
        
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_ENCRYPT_TYPE, AppEncryptActivity.TYPE_VERIFY);
        verifyMode = type == AppEncryptActivity.TYPE_VERIFY;
        isAppStart = intent.getBooleanExtra(EXTRA_IS_APP_START, true);
        
        welcomeView = findViewById(R.id.welcom_img);
        wrapView = findViewById(R.id.app_encrypt_wrap);
        // At app start this branch leaves the welcome and PIN views as laid out. It submits a
        // login for the last account and a check request, then posts a check task to run one
        // second later.
        if (isAppStart) {
            Log.d("AppEncryptActivity", "isAppStart=true");
            requestLoginCheck();
            AlbumService.getInstance().submitCheckRequest(this);
            handler.postDelayed(new AppEncryptCheckTask(this), 1000);
        } else {
            welcomeView.setVisibility(View.GONE);
            wrapView.setVisibility(View.VISIBLE);
        }
        // The button order here fixes which digit index each listener receives in bindListeners.
        digitButtons[0] = (ImageView) findViewById(R.id.app_encrypt_butt_0);
        digitButtons[1] = (ImageView) findViewById(R.id.app_encrypt_butt_1);
        digitButtons[2] = (ImageView) findViewById(R.id.app_encrypt_butt_2);
        digitButtons[3] = (ImageView) findViewById(R.id.app_encrypt_butt_3);
        digitButtons[4] = (ImageView) findViewById(R.id.app_encrypt_butt_4);
        digitButtons[5] = (ImageView) findViewById(R.id.app_encrypt_butt_5);
        digitButtons[6] = (ImageView) findViewById(R.id.app_encrypt_butt_6);
        digitButtons[7] = (ImageView) findViewById(R.id.app_encrypt_butt_7);
        digitButtons[8] = (ImageView) findViewById(R.id.app_encrypt_butt_8);
        digitButtons[9] = (ImageView) findViewById(R.id.app_encrypt_butt_9);
        
        tipsView = (TextView) findViewById(R.id.app_encrypt_inputtips);
        titleView = (TextView) findViewById(R.id.app_encrypt_title);
        errorImage = (ImageView) findViewById(R.id.app_encrypt_tips_error_img);
        forgetButton = (ImageView) findViewById(R.id.app_encrypt_butt_forget);
        backspaceButton = (ImageView) findViewById(R.id.app_encrypt_butt_backspace);
        
        hintImages[0] = (ImageView) findViewById(R.id.app_encrypt_imghint_0);
        hintImages[1] = (ImageView) findViewById(R.id.app_encrypt_imghint_1);
        hintImages[2] = (ImageView) findViewById(R.id.app_encrypt_imghint_2);
        hintImages[3] = (ImageView) findViewById(R.id.app_encrypt_imghint_3);
        
        titleView.setText(getResources().getString(
                verifyMode ? R.string.app_name : R.string.app_encrypt_title_set));
        
        // Setting mode starts at step one. Verify mode leaves step null, which is harmless because
        // isStep1 and isStep2 test verifyMode first.
        if (!verifyMode) {
            resetToSetStep();
        }
        bindListeners();
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an error is on screen every key, back included, is consumed and ignored.
        if (inputLocked) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back during confirmation returns to step one instead of leaving.
            if (isStep2()) {
                resetToSetStep();
                return true;
            }
            
            // Back in step one gets the default back handling.
            if (isStep1()) {
                return super.onKeyDown(keyCode, event);
            }
            
            // In verify mode back moves the whole task to the background rather than closing the
            // PIN screen.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (!verifyMode) {
            // leaving the screen cancels setting a new password.
            finish();
        }
        Log.d(TAG, "onPause");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen starts with empty input and a fresh error count.
        resetDigits();
        errorCount = 0;
    }
    
    /**
     * Does nothing when no account has logged in before. A stored password shorter than 32
     * characters is hashed with md5 before submitting, while a longer one is sent as stored. The
     * callback is added before submitLogin so the reply can reach it.
     */
    public void requestLoginCheck() {
        AccountDao dao = AccountDao.getInstance(this);
        AccountInfo info = dao.getLastLoginAccount();
        if (info != null) {
            String account = info.account;
            String password = info.password;
            if (password.length() < 32) {
                password = AlbumUtils.md5(password);
            }
            AlbumService.getInstance().addListener(serviceCallback);
            AlbumService.getInstance().submitLogin(account, password, this);
        }
    }
    
    /**
     * Created with this activity at field initialisation, so it already exists when
     * requestLoginCheck registers it from onCreate.
     */
    com.netease.cloudalbum.service.ServiceCallbackBase serviceCallback = new LoginResultCallback(this);
    
}
