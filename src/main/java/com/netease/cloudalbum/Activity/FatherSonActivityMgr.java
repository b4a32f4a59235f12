package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The platform activity under ActivityBase.
 */
public abstract class FatherSonActivityMgr extends Activity {

    /** Called once by ActivityBase.onCreate with the frame's content layout, after the frame is set. */
    protected void setupRootView(LinearLayout root) {
    }
}
