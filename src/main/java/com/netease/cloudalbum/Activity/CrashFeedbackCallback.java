/*
 * Final step of crash reporting. Once the feedback submission made by CrashLogCallback succeeds or
 * fails, this class logs the outcome and removes the host's sendCallbackAlt listener, which
 * CrashLogCallback added.
 */
package com.netease.cloudalbum.Activity;

import com.netease.log.Logger;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

class CrashFeedbackCallback extends ServiceCallbackBase {
    final CrashHandler host;

    CrashFeedbackCallback(CrashHandler host) {
        this.host = host;
    }

    @Override
    public void onEvent25(int paramInt) {
        // Both outcomes are logged at error level so they show up next to the crash itself.
        Logger.e("CrashHandler", "CrashHandler onFeedBack");
        AlbumService.getInstance().removeListener(this.host.sendCallbackAlt);
    }

    @Override
    public void onEvent25(int paramInt1, int paramInt2, String paramString) {
        Logger.e("CrashHandler", "CrashHandler onFeedBackError");
        AlbumService.getInstance().removeListener(this.host.sendCallbackAlt);
    }
}
