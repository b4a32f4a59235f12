/*
 * Shows a guide offering automatic backup, with one button that starts it and one that skips.
 * startIfNeeded opens the guide only when AppPreferences.consumeFirstAutoBackupTimeFlag returns
 * true, and it passes that result back to the caller. The start button is built in code and placed
 * at screen-scaled margins. Back goes through finishGuide, which opens the album list and then
 * closes the guide.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.util.DisplayUtils;

public class AutoBackupGuideActivity extends ActivityBase {
    
    private RelativeLayout rootLayout = null;
    private ImageView backupButton = null;
    private ImageView skipButton = null;
    
    /**
     * Starts the guide only when AppPreferences says it should be shown. The return value tells the
     * caller whether it was started.
     */
    public static boolean startIfNeeded(Context context) {
        boolean needsStart = AppPreferences.consumeFirstAutoBackupTimeFlag(context);
        if (needsStart) {
            Intent intent = new Intent(context, AutoBackupGuideActivity.class);
            context.startActivity(intent);
        }
        return needsStart;
    }
    
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        
        RelativeLayout.LayoutParams autobackupLyParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 300 and 142 design units, scaled to the screen with the flag false for
        // the top and true for the left, then converted from dp to pixels.
        autobackupLyParams.topMargin = DisplayUtils.dpToPx(this,
                DisplayUtils.scaleToScreen(this, 300, false));
        autobackupLyParams.leftMargin = DisplayUtils.dpToPx(this, DisplayUtils.scaleToScreen(this, 142,
                true));
        
        // Created here rather than found in the layout, and added to rootLayout with the computed
        // margins.
        backupButton = new ImageView(this);
        backupButton.setImageDrawable(getResources().getDrawable(
                R.drawable.guide_open_auto_backup_btn_selector));
        backupButton.setFocusable(true);
        backupButton.setClickable(true);
        backupButton.setOnClickListener(new AutoBackupStartListener(this));
        rootLayout.addView(backupButton, autobackupLyParams);
        
        skipButton = (ImageView) findViewById(R.id.skipSet);
        skipButton.setOnClickListener(new AutoBackupSkipListener(this));
    }
    
    /**
     * Launches the album list before finishing, so back ends on the album list rather than on the
     * previous screen.
     */
    final void finishGuide() {
        AlbumListActivity.launchAlbumList(this);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        finishGuide();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_backup_guide);
        initViews();
    }
    
}
