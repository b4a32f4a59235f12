/*
 * Stand-in for the Sina network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.share.sina;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;
import com.netease.cloudalbum.transaction.CallbackDispatcher;

public class SinaShareClient extends SocialNetworkStandIn {

    private static SinaShareClient instance;

    public static synchronized SinaShareClient getInstance() {
        if (instance == null) {
            instance = new SinaShareClient();
        }
        return instance;
    }

    private SinaShareClient() {
        super(2, "http://oauth.sina.example/authorize", MBlogBindActivity.PHOTO_CALLBACK_URL);
    }

    public void share(String accountName, String text, String localPath, String a, String b,
            CallbackDispatcher callback) {
        post(accountName, text, localPath, callback);
    }
}
