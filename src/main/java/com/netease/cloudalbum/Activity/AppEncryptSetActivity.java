/*
 * Settings screen for the app lock, with a switch that turns PIN protection on or off and a row
 * that reopens PIN setup. onResume reads the saved state from AppPreferences into encryptOn, and
 * updateState redraws the switch, mask and modify row from it. Turning the switch on only opens
 * the PIN screen in setting mode; the saved state becomes true only if that screen completes, and
 * the next onResume re-reads it and corrects the switch.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;

public class AppEncryptSetActivity extends ActivityBase implements View.OnClickListener {
    private final String tag = "AppEncryptSetActivity";
    
    private ImageView maskLayer;
    private ImageView switchState;
    private RelativeLayout modifyLayout;
    private TextView modifyText;
    
    private boolean encryptOn = false;
    
    /**
     * Open this Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AppEncryptSetActivity.class);
        context.startActivity(intent);
    }
    
    private void bindViews() {
        switchState = (ImageView) findViewById(R.id.app_encrypt_switch_state);
        modifyLayout = (RelativeLayout) findViewById(R.id.modify_app_encrypt);
        maskLayer = (ImageView) findViewById(R.id.app_encrypt_mask_layer);
        modifyText = (TextView) findViewById(R.id.setting_modify_app_id);
    }
    
    /**
     * When off, the mask is shown and the modify row is disabled and greyed, so its click listener
     * does not fire.
     */
    private void updateState() {
        if (encryptOn) {
            maskLayer.setVisibility(View.GONE);
            modifyLayout.setEnabled(true);
            modifyText.setTextColor(getResources().getColor(R.color.black));
            switchState.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_on));
        } else {
            maskLayer.setVisibility(View.VISIBLE);
            modifyLayout.setEnabled(false);
            modifyText.setTextColor(getResources().getColor(R.color.weakgray));
            switchState.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_off));
        }
    }
    
    private void bindListeners() {
        switchState.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_encrypt_switch_state:
                // updateState shows the flip at once, but only turning off is saved here; turning
                // on waits for the PIN screen.
                encryptOn = !encryptOn;
                if (encryptOn) {
                    AppEncryptActivity.startAppEncrypt(this, AppEncryptActivity.TYPE_SET);
                } else {
                    AppPreferences.setAppEncryptState(this, false);
                }
                updateState();
                break;
            case R.id.modify_app_encrypt:
                // Only reachable while encryption is on, since updateState disables the row
                // otherwise.
                AppEncryptActivity.startAppEncrypt(this, AppEncryptActivity.TYPE_SET);
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_encrypt_set_activity);
        bindViews();
        bindListeners();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the switch shows whether the PIN screen actually saved a
        // password.
        encryptOn = AppPreferences.isAppEncrypted(this);
        updateState();        
    }
}
