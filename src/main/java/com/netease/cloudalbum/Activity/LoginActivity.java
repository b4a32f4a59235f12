/*
 * Runs the account login screen: it collects an email and password, validates them, hashes the
 * password and submits the login through AlbumService while a progress dialog is shown. The result
 * goes to loginListener, which is registered just before submission and removed on pause.
 * jumpToNext then picks the next screen from triggerType. triggerType is read from the launching
 * intent and also decides what the back key does. When asked to, the screen fills in the last
 * stored account and logs in by itself if that account had auto-login on.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.AccountInfo;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.LoginStarter;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.service.ServiceCleaner;
import com.netease.cloudalbum.service.backup.PhotoAutoBackupConnection;
import com.netease.log.Logger;
import com.netease.util.AlbumUtils;

public class LoginActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    public static final String NO_PARAMS = "no_params";

    private static final String IS_APP_START_KEY = "isAppStart";

    String[] emailSuffixes = new String[]{"@163.com", "@126.com", "@yeah.net",
            "@qq.com", "@gmail.com", "@hotmail.com", "@sina.com", "@yahoo.com"};

    AutoCompleteTextView userNameInput;

    private EditText passwordInput;

    private TextView loginButton;

    private CheckBox autoLoginCheck;

    private ImageButton nameDeleteButton;

    private ImageButton pwDeleteButton;

    private TextView registButton;

    private TextView forgetPasswordButton;

    private ProgressDialog loginProgress;

    /**
     * Stays -1 until doLogin stores the id returned by submitLogin.
     */
    int requestId = -1;

    /**
     * Holds the values of the latest attempt; after doLogin, password holds the form actually
     * sent, which is hashed unless the stored password was reused.
     */
    String userName;

    String password;

    boolean autoLogin;

    private int triggerType;

    LayoutInflater inflater;

    private TextWatcher nameWatcher;

    private TextWatcher pwWatcher;

    LinearLayout scrollViewInner;

    ScrollView loginScrollView;

    /**
     * Defaults to true when the extra is missing. Only triggerType 5 reads it, to decide whether a
     * successful re-login starts the app flow or just closes.
     */
    private boolean isAppStart = true;

    private String lastLoginedUserName;

    /**
     * When false, onCreate skips the saved account and clears the login name kept by
     * CloudAlbumApi.
     */
    private boolean needLoginHasUserPwd;

    /**
     * Stored password of the last account, kept so doLogin can tell when the password field still
     * holds it unchanged.
     */
    private String savedPassword;

    /**
     * Passes no last user, asks for the saved account to be filled in, and marks the launch as not
     * an app start.
     */
    public static void startLogin(Context context, int triggerType) {
        startLoginWithUser(context, triggerType, null, true, false);
    }

    public static void startLoginWithUser(Context context, int triggerType, String lastUserName,
                                          boolean needLoginHasUserPwd, boolean appStart) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("triggerType", triggerType);
        intent.putExtra("lastLoginedUserName", lastUserName);
        intent.putExtra("needLoginHasUserPwd", needLoginHasUserPwd);
        intent.putExtra(IS_APP_START_KEY, appStart);

        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    void postDelayedTransition(final View scrollView, final View template) {
        // The Handler binds to the calling thread's looper, so the runnable runs on that thread
        // after 200 ms.
        Handler handler = new Handler();
        handler.postDelayed(new ScrollToBottomRunnable(this, scrollView, template), 200);
    }

    /**
     * Type 5 is the trigger for which jumpToNext resets the encrypt timer and the back key shows
     * the exit dialog.
     */
    private boolean isTriggeredByAppEncrypt() {
        return (triggerType == 5);
    }

    private void bindViews() {
        userNameInput = (AutoCompleteTextView) findViewById(R.id.UserName);
        passwordInput = (EditText) findViewById(R.id.PassWord);
        autoLoginCheck = (CheckBox) findViewById(R.id.auto_login);
        loginButton = (TextView) findViewById(R.id.login);
        nameDeleteButton = (ImageButton) findViewById(R.id.name_button_delete);
        pwDeleteButton = (ImageButton) findViewById(R.id.pw_button_delete);
        registButton = (TextView) findViewById(R.id.regist);
        forgetPasswordButton = (TextView) findViewById(R.id.forget_password);
        loginScrollView = (ScrollView) findViewById(R.id.login_scroll_view);
        scrollViewInner = (LinearLayout) findViewById(R.id.scroll_view_inner);
    }

    /**
     * Called before setListeners, so the texts set here do not reach the text watchers; onCreate
     * calls updateButtonStates afterwards to bring the buttons in line.
     */
    private void fillSavedAccount() {
        AccountInfo currentAccount = AccountDao.getInstance(this).getLastLoginAccount();
        if (currentAccount != null) {
            // Any stored last account checks the auto-login box, even if that account had
            // auto-login off.
            autoLoginCheck.setChecked(true);
            String userName = currentAccount.account;
            String pw = currentAccount.password;
            if (!TextUtils.isEmpty(userName)) {
                userNameInput.setText(userName);
            }
            if (currentAccount.autoLogin) {
                if (!TextUtils.isEmpty(pw)) {
                    savedPassword = pw;
                    passwordInput.setText(pw);
                    // Logs in at once, before the listeners exist; loginListener is a field
                    // initializer, so doLogin can already register it.
                    doLogin();
                }
            }
        }
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        nameDeleteButton.setOnClickListener(this);
        pwDeleteButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);

        EmailSuggestAdapter adapter = new EmailSuggestAdapter(this, this);
        setTouchListeners();

        userNameInput.setFocusable(true);
        userNameInput.setAdapter(adapter);
        nameWatcher = new EmailSuggestWatcher(this, adapter);
        userNameInput.addTextChangedListener(nameWatcher);
        // Suggestions appear after the first typed character.
        userNameInput.setThreshold(1);

        pwWatcher = new PasswordWatcher(this);
        passwordInput.addTextChangedListener(pwWatcher);
        passwordInput.setOnKeyListener(new LoginEnterKeyListener(this));
    }

    private void setTouchListeners() {
        final LoginTouchListener listener = new LoginTouchListener(this);
        userNameInput.setOnTouchListener(listener);
        passwordInput.setOnTouchListener(listener);
    }

    /**
     * Each delete button is shown only while its field has text. Login is enabled when either
     * field is non-empty, so a name with an empty password still enables it and doLogin then
     * rejects the attempt.
     */
    final void updateButtonStates() {
        if (userNameInput.getText().toString().length() > 0) {
            nameDeleteButton.setVisibility(View.VISIBLE);
        } else {
            nameDeleteButton.setVisibility(View.GONE);
        }
        if (passwordInput.getText().toString().length() > 0) {
            pwDeleteButton.setVisibility(View.VISIBLE);
        } else {
            pwDeleteButton.setVisibility(View.GONE);
        }
        if (userNameInput.getText().toString().length() > 0
                || passwordInput.getText().toString().length() > 0) {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.g_blue_long_btn_selector);
        } else {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.g_gray_login_btn);
        }
    }

    private void doLogin() {
        // The name is trimmed, but the password is taken as typed.
        userName = userNameInput.getText().toString().trim();
        password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_user_name_pwd), true);
            // Validation failures disable the login button until something calls
            // updateButtonStates again.
            loginButton.setEnabled(false);
            return;
        }
        if (!AlbumUtils.isValidEmail(userName)) {
            showToast(getString(R.string.invalid_email), true);
            loginButton.setEnabled(false);
            return;
        }
        // A password of at least 32 characters that equals savedPassword is sent unchanged;
        // anything else is replaced by its AlbumUtils.md5 digest. For example, a typed "abc" is
        // only three characters long and so is hashed.
        if (password.length() < 32 || !password.equals(savedPassword)) {
            password = AlbumUtils.md5(password);
        }
        // Hides the keyboard only when an input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                Logger.log(TAG, "imm isActive ");
                imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
            }
        }
        // Returns before the progress dialog and listener are set up, so nothing needs undoing.
        if (!UpdateHelper.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_error_message), true);
            return;
        }
        showLoginProgress();
        autoLogin = autoLoginCheck.isChecked();
        // The listener is registered before the request is submitted so the result has somewhere
        // to go; onPause removes it again.
        AlbumService.getInstance().addListener(loginListener);
        requestId = AlbumService.getInstance().submitLogin(userName, password, this);
    }

    private void showLoginProgress() {
        loginProgress = DialogHelper.showProgressDialog(this, null, getString(R.string.log_in));
        // The dialog can be cancelled, and its key listener receives key presses while the login
        // runs.
        loginProgress.setCancelable(true);
        loginProgress.setOnKeyListener(new LoginBackKeyListener(this));
    }

    /**
     * Nulling the field makes repeated calls harmless; a failing dismiss is only logged.
     */
    final void dismissProgress() {
        try {
            if (loginProgress != null) {
                loginProgress.dismiss();
                loginProgress = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "dismissLoginProgress " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_button_delete:
                // Clearing a field goes through the text watchers just as typing does.
                userNameInput.setText("");
                break;
            case R.id.pw_button_delete:
                passwordInput.setText("");
                break;
            case R.id.login:
                doLogin();
                break;
            case R.id.regist:
                RegistWebActivity.start(this);
                break;
            case R.id.forget_password:
                ForgetPasswordWebActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to -1 when missing, which both the back key and jumpToNext treat as simply
        // closing.
        triggerType = intent.getIntExtra("triggerType", -1);
        lastLoginedUserName = getIntent().getStringExtra("lastLoginedUserName");
        needLoginHasUserPwd = getIntent().getBooleanExtra("needLoginHasUserPwd", true);
        isAppStart = intent.getBooleanExtra(IS_APP_START_KEY, true);
        setContentView(R.layout.login);
        showMenu((ViewGroup) contentView, 0, 0, getString(R.string.wbsetting_unbind_bind_btn),
                false, null, new LoginClickListener(this), null);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bindViews();

        if (needLoginHasUserPwd) {
            fillSavedAccount();
        } else {
            // Without a saved account, the login name kept by CloudAlbumApi is reset to null.
            CloudAlbumApi.getInstance().setLoginUserName(null);
        }

        setListeners();
        updateButtonStates();

        // Paired with the unbind in onDestroy.
        PhotoAutoBackupConnection.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open progress dialog from outliving the window.
        dismissProgress();
        PhotoAutoBackupConnection.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. Types 3 and -1 just close, while 0, 1 and 6 close and open
            // the album list. Type 5 asks to exit, and any other type asks to exit only when
            // AccountDao.refreshLogin returns false, otherwise doing nothing.
            if (triggerType == 3) {
                finish();
            } else if (triggerType == -1) {
                finish();
            } else if (triggerType == 0 || triggerType == 1
                    || triggerType == 6) {
                finish();
                AlbumListActivity.launchAlbumList(this);
            } else if (triggerType == 5) {
                showExitDialog();
            } else {
                boolean isRefreshLogin = AccountDao.getInstance(this).refreshLogin();
                if (!isRefreshLogin) {
                    showExitDialog();
                }
            }
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    // callback
    private ServiceCallbackBase loginListener = new LoginScreenResultCallback(this);

    @Override
    protected void onPause() {
        super.onPause();
        AlbumService.getInstance().removeListener(loginListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Warns about a missing network on every resume, whether or not a login is in progress.
        if (!UpdateHelper.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_error_message), true);
        }
    }

    /**
     * Each type closes this screen and most then open a target screen: 0 the cloud album lists, 1
     * new group album setup, 2 and 4 the album list, 3 upload pattern settings with enter type 1,
     * and 6 the file transfer user list.
     */
    final void jumpToNext() {
        switch (triggerType) {
            case -1:
                finish();
                break;
            case 0:
                finish();
                CloudAlbumListsActivity.launch(this);
                break;
            case 1:
                finish();
                GAlbumSetNewActivity.start(this);
                break;
            case 2:
            case 4:
                finish();
                AlbumListActivity.launchAlbumList(this);
                break;
            case 3:
                finish();
                UploadPatternSettingActivity.startWithEnterType(this, 1);
                break;
            case 5:
                // If the same account logs in again and this is an app start, LoginStarter runs
                // the normal start flow without finishing here; otherwise the screen just closes.
                // A different or null name triggers ServiceCleaner.releaseResources before the
                // album list opens.
                resetEncryptTimer();
                if (userName != null && userName.equals(lastLoginedUserName)) {
                    if (isAppStart) {
                        LoginStarter.getInstance(this).start();
                    } else {
                        finish();
                    }
                } else {
                    ServiceCleaner.releaseResources(this);
                    finish();
                    AlbumListActivity.launchAlbumList(this);
                }
                break;
            case 6:
                finish();
                FileTransferUserListActivity.start4(this);
                break;
            default:
                finish();
                break;
        }
    }
}
