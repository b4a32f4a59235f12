/*
 * Stand-in for the microblog network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.sns.microblog;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;
import com.netease.cloudalbum.transaction.CallbackDispatcher;

public class MicroblogShareClient extends SocialNetworkStandIn {

    private static MicroblogShareClient instance;

    public static synchronized MicroblogShareClient getInstance() {
        if (instance == null) {
            instance = new MicroblogShareClient();
        }
        return instance;
    }

    private MicroblogShareClient() {
        super(1, "http://oauth.microblog.example/authorize", MBlogBindActivity.ALBUM_BLOG_OAUTH_CALLBACK);
    }

    public void share(String accountName, String text, String localPath, String a, String b, String c,
            CallbackDispatcher callback) {
        post(accountName, text, localPath, callback);
    }
}
