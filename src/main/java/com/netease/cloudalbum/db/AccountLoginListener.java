package com.netease.cloudalbum.db;

import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.util.NavigationHelper;

class AccountLoginListener extends ServiceCallbackBase{
    final AccountDao accountDao;

    AccountLoginListener(AccountDao accountDao){
        this.accountDao = accountDao;
    }

    @Override
    public void onLoginSuccess(int savePassword) {
        // 登录成功，停止继续监听消息
        AlbumService.getInstance().removeListener(accountDao.loginListener);
        NavigationHelper.cancelUploads(accountDao.context);
    }

    @Override
    public void onLoginError(int errCode, int sysErrCode, String errMsg) {
        AlbumService.getInstance().removeListener(accountDao.loginListener);
    }
}
