/*
 * Settings screen for photo upload: network policy (Wi-Fi only or any network), upload quality
 * (original or high speed), the auto-backup switch and its target cloud album. onCreate reads the
 * errorCode and enterType extras, may send a logged-out user to login, and then loads each setting
 * from AppPreferences into the check marks and switch. It also binds PhotoAutoBackupConnection,
 * which onDestroy unbinds. Each click updates the on-screen state and writes the matching
 * preference at once. Album picks return through onActivityResult, are saved, and the backup
 * service is told when the name or access type changed.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.service.backup.AutoBackupException;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;
import com.netease.cloudalbum.service.backup.PhotoAutoBackupConnection;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.util.StringUtils;

import java.util.Map;

/**
 * 上传设置界面
 */
public class UploadPatternSettingActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Request code used by startForAutoBackup, whose context must be an Activity because it is
     * cast to call startActivityForResult.
     */
    public static final int REQUEST_AUTO_BACKUP = 1111;
    /**
     * Shown when no album has been saved yet, and used as the previous name when a first choice is
     * compared against nothing.
     */
    private static final String DEFAULT_ALBUM_TITLE = "选择云端目标相册";
    private final String logTag = "UploadPatternSettingActivity";
    private RelativeLayout wifiOnlyOuter;
    private RelativeLayout anyNetworkOuter;
    private RelativeLayout originalOuter;
    private RelativeLayout highSpeedOuter;
    private ImageView wifiCheck;
    private ImageView anyNetworkCheck;
    private ImageView originalCheck;
    private ImageView highSpeedCheck;
    private ImageView autoBackupCover;
    private RelativeLayout chooseAlbumLayout;
    private ImageView autoBackupSwitch;
    private TextView chooseAlbumText;
    /**
     * -1 makes showAlbumName drop the access-type suffix; any non-zero value triggers the login
     * check in onCreate.
     */
    private int errorCode = 0;
    /**
     * 1 makes the back key reopen the album list after finishing.
     */
    private int enterType = 0;
    /**
     * Overwritten from preferences in initState and flipped in place by each switch tap.
     */
    private boolean autoBackupEnabled = true;

    /**
     * 错误码不为0且未登录时，直接跳转到登录界面
     */
    private void ensureLoggedIn(int errorCode) {
        if (errorCode != 0) {
            boolean isLogin = AccountDao.getInstance(this).refreshLogin();
            if (!isLogin) {
                // The login screen opens on top while this activity carries on setting itself up.
                LoginActivity.startLogin(this, -1);
            }
        }
    }

    /**
     * The album chosen in the album list is handled here.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles any returned intent regardless of request or result code; a pick that returns no
        // data changes nothing. Missing extras default to id -1 and access type 0.
        if (data != null) {
            long cloudAlbumId = data.getLongExtra("cloud_album_id", -1);
            String cloudAlbumTitle = data.getStringExtra("cloud_album_name");
            int cloudAlbumAuthType = data.getIntExtra("cloud_album_auth_type", 0);
            saveSelectedAlbum(cloudAlbumId, cloudAlbumTitle, cloudAlbumAuthType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveSelectedAlbum(long cloudAlbumId, String cloudAlbumTitle,
                                   int cloudAlbumAuthType) {
        showAlbumName(cloudAlbumTitle, cloudAlbumAuthType);
        saveAlbumSelection(cloudAlbumId, cloudAlbumTitle, cloudAlbumAuthType);
    }

    @Override
    public void onBackPressed() {
        // Reopens the album set screen when needed, then lets the default handling finish this
        // activity.
        backToAlbumSet(false);
        super.onBackPressed();
    }

    /**
     * It will choose the pre-selected items if they exists.
     */
    private void chooseAlbum() {
        // Passes the saved album id so the list can preselect it; a missing, empty or unparsable
        // id becomes -1.
        Map<String, String> selectedCloudAlbumInf = AppPreferences.getCloudAlbumInfo(this);
        long cloudAlbumId = -1;
        if (null != selectedCloudAlbumInf) {
            String id = selectedCloudAlbumInf.get("cloud_album_id");
            if (StringUtils.isNotEmpty(id)) {
                try {
                    cloudAlbumId = Long.valueOf(id);
                } catch (Exception ex) {
                    cloudAlbumId = -1;
                }
            }
        }
        SelectBkAlbumListActivity.launch(this, cloudAlbumId);
    }

    public static void startForAutoBackup(Context context) {
        Intent intent = new Intent(context, UploadPatternSettingActivity.class);
        intent.putExtra("setAutoBackupFlag", true);
        ((Activity) context).startActivityForResult(intent, REQUEST_AUTO_BACKUP);
    }

    public static void startWithEnterType(Context context, int enterType) {
        Intent intent = new Intent(context, UploadPatternSettingActivity.class);
        intent.putExtra("enterType", enterType);
        context.startActivity(intent);
    }

    /**
     * Maps access type 0, 1 and 2 to the public, password and private labels; -1 and any other
     * value give an empty suffix, e.g. "Trip" with type 1 shows as "Trip(密码)".
     */
    private String authTypeSuffix(int authType) {
        String r = "";
        switch (authType) {
            case 0:
                r = "(公开)";
                break;
            case 1:
                r = "(密码)";
                break;
            case 2:
                r = "(私人)";
                break;
            case -1:
            default:
                break;
        }
        return r;
    }

    private void showAlbumName(String cloudAlbumTitle, int cloudAlbumAuthType) {
        if (errorCode == -1) {
            chooseAlbumText.setText(cloudAlbumTitle);
        } else {
            String authTypeSuffix = authTypeSuffix(cloudAlbumAuthType);
            chooseAlbumText.setText(cloudAlbumTitle + authTypeSuffix);
        }
    }

    //beside saving infomation, it will also notify the info change to service.
    private void saveAlbumSelection(long cloudAlbumId, String cloudAlbumTitle,
                                    int cloudAlbumAuthType) {
        Map<String, String> saved = AppPreferences.getCloudAlbumInfo(this);
        String savedAlbumName = DEFAULT_ALBUM_TITLE;
        int savedAlbumType = -1;
        if (null != saved) {
            savedAlbumName = saved.get("cloud_album_name");
            String savedAlbumTypeStr = saved.get("cloud_album_auth_type");
            // The stored access type must be numeric text; Integer.valueOf throws
            // NumberFormatException otherwise.
            savedAlbumType = Integer.valueOf(savedAlbumTypeStr);
        }

        // The previous name and type are read before this save overwrites them; swapping the order
        // would make the comparison always see no change.
        AppPreferences.saveCloudAlbum(this, cloudAlbumId, cloudAlbumTitle, cloudAlbumAuthType);
        notifyAlbumChanged(savedAlbumName, savedAlbumType, cloudAlbumTitle, cloudAlbumAuthType);
    }

    /**
     * Notifies the backup service when the target album has changed.
     */
    private void notifyAlbumChanged(String savedName, int savedAuthType, String newName,
                                    int newAuthType) {
        // Notifies only when the name or type differs from the stored pair; a failure to reach the
        // service is logged and the new selection stays saved.
        if (!savedName.equals(newName) || savedAuthType != newAuthType) {
            try {
                PhotoAutoBackupConnection.notifyAlbumChanged(this);
            } catch (AutoBackupException e) {
                AutoBackupUtils.logError("Fail to PhotoAutoBackupServiceBingderProxy" +
                        ".notifyChangeTargeAlbum:" + e.getMessage(), e);
            }
        }
    }

    /**
     * Creates an intent for this screen carrying the given error code.
     */
    public static Intent createErrorIntent(Context context, int errorCode) {
        // The caller decides how to start it; onCreate reads errorCode back with a default of 0.
        Intent intent = new Intent(context, UploadPatternSettingActivity.class);
        intent.putExtra("errorCode", errorCode);
        return intent;
    }

    private void backToAlbumSet(boolean shouldFinish) {
        String name = GAlbumSetNewActivity.class.getSimpleName();
        // Starts the album set screen only when it is not second from the top of the tracked
        // stack, i.e. when closing this one would not already reveal it.
        boolean needsBackToGAlbumSetNewActivity = !NormalActivityManager.getInstance()
                .isSecondTopActivity(name);
        Log.d(logTag, "need backToGAlbumSetNewActivity: " + needsBackToGAlbumSetNewActivity);
        if (needsBackToGAlbumSetNewActivity) {
            GAlbumSetNewActivity.start(this);
        }
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key without calling super and returns true; enterType 1 reopens the
        // album list after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (enterType == 1) {
                AlbumListActivity.launchAlbumList(this);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void initViews() {
        wifiOnlyOuter = (RelativeLayout) findViewById(R.id.radio_button_wifi_out);
        anyNetworkOuter = (RelativeLayout) findViewById(R.id.radio_button_any_network_out);
        originalOuter = (RelativeLayout) findViewById(R.id.radio_upload_original_out);
        highSpeedOuter = (RelativeLayout) findViewById(R.id.radio_upload_high_speed_out);
        wifiCheck = (ImageView) findViewById(R.id.radio_button_wifi);
        anyNetworkCheck = (ImageView) findViewById(R.id.radio_button_any_network);
        originalCheck = (ImageView) findViewById(R.id.radio_upload_original);
        highSpeedCheck = (ImageView) findViewById(R.id.radio_upload_high_speed);
        autoBackupCover = (ImageView) findViewById(R.id.auto_backup_cover_layer);
        chooseAlbumLayout = (RelativeLayout) findViewById(R.id.choose_auto_backup_album);
        autoBackupSwitch = (ImageView) findViewById(R.id.setting_auto_backup);
        chooseAlbumText = (TextView) findViewById(R.id.setting_upload_choose_album);
    }

    private void initState() {
        setTitle(R.string.setting_upload_title);
        // Each control starts from its stored preference; the album label falls back to the
        // default title when nothing is saved.
        setNetworkWifiOnly(AppPreferences.isUploadNetwork(this));
        setUploadOriginal(AppPreferences.isCurBackupPattern(this));
        autoBackupEnabled = AppPreferences.isAutoBackupOpen(this);
        loadChosenAlbum();
        refreshAutoBackupSwitch();
    }

    private void loadChosenAlbum() {
        Map<String, String> map = AppPreferences.getCloudAlbumInfo(this);
        if (null == map) {
            showAlbumName(DEFAULT_ALBUM_TITLE, -1);
        } else {
            String albumName = map.get("cloud_album_name");
            // Integer.valueOf runs outside the try below, so a non-numeric stored type throws
            // here.
            int albumAuthType = Integer.valueOf(map.get("cloud_album_auth_type"));
            String albumIdString = map.get("cloud_album_id");
            if (StringUtils.isNotEmpty(albumIdString)) {
                try {
                    // A cached item for the saved id supplies the access type through its
                    // getHeight value; a bad id or lookup error is logged and the stored type is
                    // kept.
                    ImageItem imgItem = ItemRegistry.findById(Long.parseLong(albumIdString));
                    albumAuthType = null != imgItem ? imgItem.getHeight() : albumAuthType;
                } catch (Exception e) {
                    Log.w("UPLOAD_SETTING", "Read cache albumid fail , idstr=" + albumIdString);
                }
            }
            showAlbumName(albumName, albumAuthType);
        }
    }

    private void setListeners() {
        wifiOnlyOuter.setOnClickListener(this);
        anyNetworkOuter.setOnClickListener(this);
        originalOuter.setOnClickListener(this);
        highSpeedOuter.setOnClickListener(this);
        wifiCheck.setOnClickListener(this);
        anyNetworkCheck.setOnClickListener(this);
        originalCheck.setOnClickListener(this);
        highSpeedCheck.setOnClickListener(this);
        chooseAlbumLayout.setOnClickListener(this);
        autoBackupSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An outer row and its check icon share a case, so tapping either selects the option; the
        // UI is updated before the preference is written.
        switch (v.getId()) {
            case R.id.radio_button_wifi_out:
            case R.id.radio_button_wifi:
                setNetworkWifiOnly(true);
                AppPreferences.setUploadNetwork(this, true);
                break;
            case R.id.radio_button_any_network_out:
            case R.id.radio_button_any_network:
                setNetworkWifiOnly(false);
                AppPreferences.setUploadNetwork(this, false);
                break;
            case R.id.radio_upload_original_out:
            case R.id.radio_upload_original:
                setUploadOriginal(true);
                AppPreferences.setCurBackupPattern(this, true);
                break;
            case R.id.radio_upload_high_speed_out:
            case R.id.radio_upload_high_speed:
                setUploadOriginal(false);
                AppPreferences.setCurBackupPattern(this, false);
                break;
            case R.id.choose_auto_backup_album:
                chooseAlbum();
                break;
            case R.id.setting_auto_backup:
                // The preference is written before the service is notified; if notification fails
                // the error is only logged and the new value stays stored.
                autoBackupEnabled = !autoBackupEnabled;
                AppPreferences.setAutoBackupOpen(this, autoBackupEnabled);
                try {
                    PhotoAutoBackupConnection.notifyStartSettingChanged(this);
                } catch (AutoBackupException e) {
                    AutoBackupUtils.logError("Fail to PhotoAutoBackupServiceBingderProxy.notifySwitchAutoBackupStartSetting:" + e.getMessage(), e);
                }
                refreshAutoBackupSwitch();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Warns on every resume while the network is down, without blocking the settings.
        if (!UpdateHelper.isNetworkAvailable(this))
            showToast(getString(R.string.network_error_message), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        errorCode = intent.getIntExtra("errorCode", 0);
        enterType = intent.getIntExtra("enterType", 0);

        // Runs before setContentView, so a login screen may be launched while this one is still
        // building its views.
        ensureLoggedIn(errorCode);
        setContentView(R.layout.local_upload_setting);
        initViews();
        initState();
        setListeners();
        bindMenuItem(R.id.setting_first_access_text, getClass());

        // Paired with the unbind in onDestroy.
        PhotoAutoBackupConnection.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PhotoAutoBackupConnection.unbind(this);
    }

    private void refreshAutoBackupSwitch() {
        // The cover layer is shown only while auto backup is off, together with the off switch
        // image.
        if (autoBackupEnabled) {
            autoBackupCover.setVisibility(View.GONE);
            autoBackupSwitch.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_on));
        } else {
            autoBackupCover.setVisibility(View.VISIBLE);
            autoBackupSwitch.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_off));
        }
    }

    /**
     * 设置仅WIFI可用状态。
     */
    private void setNetworkWifiOnly(boolean wifiOnly) {
        // Exactly one icon of the pair is visible; INVISIBLE rather than GONE keeps the row layout
        // unchanged.
        if (wifiOnly) {
            wifiCheck.setVisibility(View.VISIBLE);
            anyNetworkCheck.setVisibility(View.INVISIBLE);
        } else {
            anyNetworkCheck.setVisibility(View.VISIBLE);
            wifiCheck.setVisibility(View.INVISIBLE);
        }
    }

    private void setUploadOriginal(boolean originalPicture) {
        // Same exclusive pattern as setNetworkWifiOnly, for the original and high-speed icons.
        if (originalPicture) {
            originalCheck.setVisibility(View.VISIBLE);
            highSpeedCheck.setVisibility(View.INVISIBLE);
        } else {
            highSpeedCheck.setVisibility(View.VISIBLE);
            originalCheck.setVisibility(View.INVISIBLE);
        }
    }
}
