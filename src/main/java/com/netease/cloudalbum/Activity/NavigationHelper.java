package com.netease.cloudalbum.Activity;

import android.content.Context;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceController;
import com.netease.cloudalbum.upload.UploadQueue;

public class NavigationHelper {

    /**
     * Ends the login: the session goes, the account is no longer the last login nor logs in by
     * itself, and its uploads and services stop.
     */
    public static void logout(Context context) {
        AccountDao accountDao = AccountDao.getInstance(context);
        String account = accountDao.getCurrentAccount();
        UploadQueue.getInstance().cancelAll();
        ServiceController.stopServices(context);
        AlbumService.getInstance().logout(context);
        accountDao.setAutoLogin(account, false);
        accountDao.setLastLogin(account, false);
    }
}
