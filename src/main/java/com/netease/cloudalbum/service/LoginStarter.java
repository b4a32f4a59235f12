/*
 * Decides at startup whether to log in automatically or move straight on to the next screen. start
 * reads the last stored account. With non-empty credentials, a network and no active login, it
 * shows a cancelable progress dialog, registers loginListener with AlbumService and submits the
 * login. In every other case it calls redirectIfNeeded. One shared instance is kept, and the
 * credentials sit in static fields.
 */
package com.netease.cloudalbum.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudalbum.Activity.DialogHelper;
import com.netease.cloudalbum.Activity.GuideActivity;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.AccountInfo;
import com.netease.cloudalbum.Activity.AlbumListActivity;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.util.AlbumUtils;

public class LoginStarter {

    final String TAG = "StartService";

    static LoginStarter instance;

    Activity activity;

    private static String account;

    private static String password;

    private ProgressDialog progressDialog;

    ServiceCallbackBase loginListener = new LoginResultListener(this);

    private LoginStarter(Activity activity) {
        super();
        this.activity = activity;
    }

    public static synchronized LoginStarter getInstance(Activity activity) {
        if (instance == null) {
            instance = new LoginStarter(activity);
        }
        // The dialog and the redirect belong to the activity that starts the login now.
        instance.activity = activity;
        return instance;
    }

    /**
     * When launchIfFirstRun returns false, the album list is opened and this activity is closed;
     * when it returns true nothing further happens here.
     */
    final void redirectIfNeeded() {
        if (!GuideActivity.launchIfFirstRun(activity)) {
            AlbumListActivity.launchAlbumList(activity);
            dismissAndFinish();
        }
    }

    private void dismissAndFinish() {
        dismissLoginProgress();
        activity.finish();
    }

    private void showLoginProgress() {
        try {
            // Failures while building the dialog are only logged; if creation itself failed,
            // progressDialog stays null and dismissLoginProgress skips it.
            progressDialog = DialogHelper.showProgressDialog(activity, null,
                    activity.getString(R.string.log_in));
            progressDialog.setCancelable(true);
            progressDialog.setOnKeyListener(new BackKeyListener(this));
        } catch (Exception ex) {
            Log.e(TAG, "showLoginProgress " + ex.getMessage());
        }
    }

    final void dismissLoginProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field makes a repeated dismiss a no-op.
                progressDialog = null;
            }
        } catch (Exception ex) {
            Log.e(TAG, "dismissLoginProgress " + ex.getMessage());
        }
    }

    public void start() {
        Log.d(TAG, "start begin");
        AccountInfo accountInfo = AccountDao.getInstance(activity)
                .getLastLoginAccount();
        if (accountInfo == null) {
            redirectIfNeeded();
        } else {

            account = accountInfo.account;
            password = accountInfo.password;

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)
                    || !UpdateHelper.isNetworkAvailable(activity)) {
                redirectIfNeeded();
            } else if (AccountDao.getInstance(activity).isLoggedIn()
                    || !UpdateHelper.isNetworkAvailable(activity)) {
                redirectIfNeeded();
            } else {
                Log.d(TAG, "start login begin");
                // A stored password of 32 or more characters is sent unchanged as an already
                // hashed value; a shorter one is passed through md5 first.
                password = (password.length() < 32 ? AlbumUtils.md5(password) : password);

                showLoginProgress();
                AlbumService.getInstance().addListener(loginListener);
                AlbumService.getInstance().submitLogin(account, password, activity);
            }
        }
    }

}
