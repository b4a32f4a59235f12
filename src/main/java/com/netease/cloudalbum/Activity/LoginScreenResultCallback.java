package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.PushConnection;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.service.backup.AutoBackupException;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;
import com.netease.cloudalbum.service.backup.PhotoAutoBackupConnection;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.util.StringUtils;

/**
 * Receives login results from the service layer and acts only on the activity's current request
 * id. Success stores the account, cancels queued uploads, saves the token, binds push and notifies
 * auto backup, then moves to the next screen. Failure shows a toast.
 */
class LoginScreenResultCallback extends ServiceCallbackBase {

  final LoginActivity activity;

  LoginScreenResultCallback(LoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onEvent1(int requestId) {
    if (activity.requestId == requestId) {
      Log.d("LoginActivity", "login succ " + requestId);
      activity.dismissProgress();

      // Saved with the current name, password and auto-login choice before the later steps, so the
      // account is kept even if one of those steps throws.
      AccountDao.getInstance(activity).saveAccount(activity.userName, activity.password, true, activity.autoLogin);

      UploadQueue.getInstance().cancelAll();

      AlbumService.getInstance().saveToken(AlbumService.getInstance().getToken(), activity);
      PushConnection.bind(activity);
      
      // A failure to notify backup is only logged; navigation still happens.
      try {
        PhotoAutoBackupConnection.notifyUserLoggedIn(activity);
      } catch (AutoBackupException e) {
        AutoBackupUtils.logError("Fail to PhotoAutoBackupServiceBingderProxy.notifyUserSuccessLogin:" + e.getMessage(), e);
      }

      activity.jumpToNext();
      activity.finish();
    }
  }

  @Override
  public void onEvent1(int requestId, int code, String errStr) {
    if (activity.requestId == requestId) {
      Log.d("LoginActivity", "login fail " + requestId);
      activity.dismissProgress();

      Logger.info("Login errStr", "errStr = " + errStr);
      if (StringUtils.isNotEmpty(errStr)) {
        // A server message equal to the network_error resource is swapped for a fixed
        // login-failure text. An empty message falls back to the user-or-password error resource.
        if (errStr.equals(activity.getResources().getString(R.string.network_error))) {
          errStr = "网络错误，登录失败";
        }
        activity.showToast(errStr, true);
      } else {
        activity.showToast(R.string.user_or_pwd_error, true);
      }
    }
  }
}
