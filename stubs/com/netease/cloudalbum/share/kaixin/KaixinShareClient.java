/*
 * Stand-in for the Kaixin network's sign-in and share client (see SocialNetworkStandIn).
 */
package com.netease.cloudalbum.share.kaixin;

import com.netease.cloudalbum.Activity.MBlogBindActivity;
import com.netease.cloudalbum.share.SocialNetworkStandIn;

public class KaixinShareClient extends SocialNetworkStandIn {

    private static KaixinShareClient instance;

    public static synchronized KaixinShareClient getInstance() {
        if (instance == null) {
            instance = new KaixinShareClient();
        }
        return instance;
    }

    private KaixinShareClient() {
        super(6, "http://oauth.kaixin.example/authorize", MBlogBindActivity.PHOTO_CALLBACK_URL);
    }
}
