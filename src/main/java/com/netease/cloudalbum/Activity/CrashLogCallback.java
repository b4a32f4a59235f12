/*
 * First step of crash reporting, reacting to the result of posting a crash log. On success it
 * swaps listeners, removing sendCallback and adding sendCallbackAlt, then submits feedback that
 * carries the id the post returned. On failure it only removes sendCallback, so the chain stops
 * there.
 */
package com.netease.cloudalbum.Activity;

import com.netease.log.Logger;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.util.StringUtils;

class CrashLogCallback extends ServiceCallbackBase {
    final CrashHandler host;

    CrashLogCallback(CrashHandler host) {
        this.host = host;
    }

    @Override
    public void onEvent24(int paramInt, String paramString) {
        Logger.e("CrashHandler", "CrashHandler onPostLog");
        String account = AccountDao.getInstance(this.host.context).getCurrentAccount();
        // An empty or missing account falls back to the literal anony, so the submission still
        // names an account.
        if (StringUtils.isEmpty(account)) {
            account = "anony";
        }
        
        AlbumService.getInstance().removeListener(this.host.sendCallback);
        // sendCallbackAlt has to be registered before submitFileInfo so that the result of this
        // submission has a listener.
        AlbumService.getInstance().addListener(this.host.sendCallbackAlt);
        AlbumService.getInstance().submitFileInfo(account, "云相册崩溃", "云相册崩溃", paramString, null, true, this.host.context);
    }

    @Override
    public void onEvent24(int paramInt1, int paramInt2, String paramString) {
        Logger.e("CrashHandler", "CrashHandler onPostLogError");
        AlbumService.getInstance().removeListener(this.host.sendCallback);
    }
}
