/*
 * Stand-in for the Renren network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.share.renren;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;
import com.netease.cloudalbum.transaction.CallbackDispatcher;

public class RenrenShareClient extends SocialNetworkStandIn {

    private static RenrenShareClient instance;

    public static synchronized RenrenShareClient getInstance() {
        if (instance == null) {
            instance = new RenrenShareClient();
        }
        return instance;
    }

    private RenrenShareClient() {
        super(4, "http://oauth.renren.example/authorize", MBlogBindActivity.RENREN_LOGIN_SUCCESS_URL);
    }

    public void share(int type, String accountName, String title, String text, String linkUrl, String imageUrl,
            String a, String b, String c, String d, CallbackDispatcher callback) {
        post(accountName, text, imageUrl, callback);
    }
}
