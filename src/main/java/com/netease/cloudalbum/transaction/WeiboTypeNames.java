/*
 * Looks up the localized display name for a ShareParams service code from Android string
 * resources.
 */
package com.netease.cloudalbum.transaction;

import android.content.Context;

import com.netease.cloudalbum.R;

/**
 * <p> 获取分享设备名称 </p>
 * 
 */
public class WeiboTypeNames {

    public static String getTypeName(Context context, int type) {

        String name;

        // Only four of the five ShareParams codes have a case; SHARE_QZONE and any other value go
        // to the default.
        switch (type) {
            case ShareParams.SHARE_NETEASE:
                name = context.getString(R.string.weibo_type_netease_name_text);
                break;

            case ShareParams.SHARE_SINA:
                name = context.getString(R.string.weibo_type_sina_name_text);
                break;

            case ShareParams.SHARE_TENCENT:
                name = context.getString(R.string.weibo_type_tencent_name_text);
                break;

            case ShareParams.SHARE_RENREN:
                name = context.getString(R.string.weibo_type_renren_name_text);
                break;

            default:
                // An unmapped type returns null, so callers must check before showing the name.
                name = null;
                break;
        }

        return name;
    }
}
