/*
 * Stand-in for the Wechat network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.share.wechat;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;

public class WechatShareClient extends SocialNetworkStandIn {

    private static WechatShareClient instance;

    public static synchronized WechatShareClient getInstance() {
        if (instance == null) {
            instance = new WechatShareClient();
        }
        return instance;
    }

    private WechatShareClient() {
        super(5, "http://oauth.wechat.example/authorize", MBlogBindActivity.PHOTO_CALLBACK_URL);
    }
}
