/*
 * Handles the id-1 login result on ServiceCallbackBase's handler thread: both outcomes dismiss the
 * starter's login progress, unregister its login listener and call redirectIfNeeded.
 */
package com.netease.cloudalbum.service;

import android.util.Log;

import com.netease.cloudalbum.upload.UploadQueue;

class LoginResultListener extends ServiceCallbackBase {
    final LoginStarter owner;

    LoginResultListener(LoginStarter starter) {
        this.owner = starter;
    }

    @Override
    public void onEvent1(int code) {
        Log.d("StartService", "login succ");
        owner.dismissLoginProgress();
        AlbumService.getInstance().removeListener(owner.loginListener);
        // Only the success path cancels queued uploads before redirecting.
        UploadQueue.getInstance().cancelAll();
        owner.redirectIfNeeded();
    }

    @Override
    public void onEvent1(int code, int errorCode, String message) {
        Log.d("StartService", "login error");
        owner.dismissLoginProgress();
        AlbumService.getInstance().removeListener(this.owner.loginListener);
        owner.redirectIfNeeded();
    }
}
