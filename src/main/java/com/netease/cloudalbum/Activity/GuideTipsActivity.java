/*
 * Shows one full-screen tip drawable passed in by resource id, and a touch listener on that view
 * closes the screen. A missing or zero id closes it at once.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cloudalbum.R;

public class GuideTipsActivity extends ActivityBase {
    public static String resourceIdKey = "Resource_Id";
    private TextView tipsImage;
    private int resId;

    /**
     * A non-Activity context has no task to join, so NEW_TASK is added. In both cases CLEAR_TOP
     * drops any screens above an existing instance.
     */
    public static void start(Context context, int resId) {
        Intent intent = new Intent(context, GuideTipsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(resourceIdKey, resId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_tips_view);
        Intent intent = getIntent();
        tipsImage = (TextView) findViewById(R.id.tips_image);
        resId = intent.getIntExtra(resourceIdKey, 0);
        // Zero is the default when the extra is absent, so there is nothing to show and the screen
        // finishes.
        if (resId == 0) {
            finish();
        } else {
            tipsImage.setBackgroundResource(resId);
            tipsImage.setOnTouchListener(new FinishOnTouchListener(this));
        }
    }
}
