/*
 * Handles AlbumService's result for the login that AccountDao.refreshLogin submits; both callbacks
 * unregister AccountDao's shared loginListener, so it reacts to one result only.
 */
package com.netease.cloudalbum.db;

import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.upload.UploadQueue;

class AccountLoginListener extends ServiceCallbackBase{
    final AccountDao accountDao;

    AccountLoginListener(AccountDao accountDao){
        this.accountDao = accountDao;
    }

    @Override
    public void onEvent1(int savePassword) {
        // 登录成功，停止继续监听消息
        AlbumService.getInstance().removeListener(accountDao.loginListener);
        // This callback also empties the upload queue; the error callback leaves it alone.
        UploadQueue.getInstance().cancelAll();
    }

    @Override
    public void onEvent1(int errCode, int sysErrCode, String errMsg) {
        AlbumService.getInstance().removeListener(accountDao.loginListener);
    }
}
