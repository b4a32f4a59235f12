/*
 * Stand-in for the QQ network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.net.oauth;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;
import com.netease.cloudalbum.transaction.CallbackDispatcher;

public class QqShareClient extends SocialNetworkStandIn {

    private static QqShareClient instance;

    public static synchronized QqShareClient getInstance() {
        if (instance == null) {
            instance = new QqShareClient();
        }
        return instance;
    }

    private QqShareClient() {
        super(3, "http://oauth.qq.example/authorize", MBlogBindActivity.PHOTO_CALLBACK_URL);
    }

    public void share(String accountName, String text, String localPath, String a, String b,
            CallbackDispatcher callback) {
        post(accountName, text, localPath, callback);
    }
}
