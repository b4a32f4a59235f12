/*
 * Settings screen showing the current account, app version, backup and encryption states, and
 * cloud storage use. onCreate inflates the layout, wraps it in the side menu, binds views, then
 * attaches listeners. onResume refreshes the on/off labels, posts a SpaceUpdateRunnable 200 ms
 * later and, when online, registers syncListener and submits a space query for the current
 * account; onDestroy removes the listener. updateVolumeUI saves the storage figures and draws the
 * text and usage bar. onClick routes taps by view id, and the account, feedback and update-check
 * taps need a network.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.menu.HorzScrollWithListMenu;
import com.netease.cloudalbum.menu.MenuToggleClickListener;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.util.AlbumUtils;

public class GAlbumSetNewActivity extends HorzScrollWithListMenu implements View.OnClickListener {
	private static final String TAG4 = "GAlbumSetNewActivity";

	private RelativeLayout wbAccountLayout;
	private RelativeLayout checkVersionLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout cloudLayout;
	private RelativeLayout appEncryptLayout;
	private TextView currentAccountText;
	private TextView versionText;
	private TextView autoBackupStateText;
	private TextView encryptStateText;
	private LinearLayout volumeBgLayout;
	private ImageView volumeCoverImage;
	private ImageView encryptNewIcon;
	private TextView volumeAllText;
	private TextView volumeUsedText;
	private TextView volumeLeftText;
	private View rootView;
	
	public static void start(Activity context) {
        context.startActivity(new Intent(context, GAlbumSetNewActivity.class));
    }

	private void bindViews() {
		autoBackupStateText = (TextView) findViewById(R.id.auto_backup_set_state);
		encryptStateText = (TextView) findViewById(R.id.app_encrypt_set_state);
		currentAccountText = (TextView) findViewById(R.id.g_album_cur_account);
        encryptNewIcon = (ImageView) findViewById(R.id.app_encrypt_new_icon);
		wbAccountLayout = (RelativeLayout) findViewById(R.id.g_album_set_wb_account);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.setting_check_new_version);
		aboutLayout = (RelativeLayout) findViewById(R.id.g_album_set_new_about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.g_album_set_new_feedback);
		cloudLayout = (RelativeLayout) findViewById(R.id.g_album_set_cloud);
		appEncryptLayout = (RelativeLayout) findViewById(R.id.g_album_set_new_app_encrypt);
		versionText = (TextView) findViewById(R.id.setting_version_now);
		volumeBgLayout = (LinearLayout) findViewById(R.id.volume_bg);
		volumeCoverImage = (ImageView) findViewById(R.id.volume_cover);
		volumeAllText = (TextView) findViewById(R.id.setting_new_volume_all);
		volumeUsedText = (TextView) findViewById(R.id.setting_new_volume_used);
		volumeLeftText = (TextView) findViewById(R.id.setting_new_volume_left);
	}

	private void setupListeners() {
		wbAccountLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		cloudLayout.setOnClickListener(this);
		appEncryptLayout.setOnClickListener(this);

		// Accounts longer than 20 characters are cut to their first 17 plus "...", giving 20
		// characters; a 25-character account shows as 17 characters and the ellipsis.
		String account = AccountDao.getInstance(GAlbumSetNewActivity.this)
				.getCurrentAccount();
		int length = account.length();
		if (length > 20) {
			account = account.substring(0, 17) + "...";
		}
		currentAccountText.setText(account);

		versionText.setText(getString(R.string.setting_version_now,
				UpdateHelper.getClientVersion2(this)));
	}

	private void updateBackupState() {
		if (AppPreferences.isAutoBackupOpen(this)) {
			autoBackupStateText.setText(R.string.open);
		} else {
			autoBackupStateText.setText(R.string.close);
		}
	}

	private void updateEncryptState() {
		if (AppPreferences.isAppEncrypted(this)) {
			encryptStateText.setText(R.string.open);
		} else {
			encryptStateText.setText(R.string.close);
		}
	}

	/**
	 * The new icon stays visible until the encryption setting row has been tapped once, since
	 * onClick marks it before launching.
	 */
	private void updateEncryptNewIcon() {
        encryptNewIcon.setVisibility(AppPreferences.isFirstEncryptSet(this) ? View.GONE : View.VISIBLE);
    }

    /**
     * Saves available (all minus used), used and the account to preferences before drawing.
     * allVolumeBytes of -1 means unknown: every text shows "??" and the bar width is 0. Otherwise
     * the bar is background width × used/all, floored at 7.5% when anything is used, and 0 when
     * nothing is. Example: width 400 and all 1000: used 50 gives ratio 0.05, floored to 30 px;
     * used 500 gives 200 px.
     */
    void updateVolumeUI(int allVolumeBytes, int usedVolumeBytes) {
		AppPreferences.setLastVolumeAvailable(GAlbumSetNewActivity.this,
				allVolumeBytes - usedVolumeBytes);
		AppPreferences.setLastVolumeUsed(GAlbumSetNewActivity.this,
				usedVolumeBytes);
		AppPreferences.saveLastVolumeAccount(GAlbumSetNewActivity.this);

		if (allVolumeBytes == -1) {
			volumeAllText.setText(getString(R.string.setting_new_volume_all,
					"??"));
			volumeUsedText.setText(getString(R.string.setting_new_volume_used,
					"??"));
			volumeLeftText.setText(getString(R.string.setting_new_volume_left,
					"??"));
			
			ViewGroup.LayoutParams coverLp = volumeCoverImage.getLayoutParams();
			coverLp.width = 0;
			volumeCoverImage.setLayoutParams(coverLp);
		} else {
			volumeAllText.setText(AlbumUtils.formatSize(allVolumeBytes));
			volumeUsedText.setText(AlbumUtils.formatSize(usedVolumeBytes));
			volumeLeftText.setText(AlbumUtils.formatSize(allVolumeBytes
					- usedVolumeBytes));

			// getWidth returns 0 before the bar has been laid out, which gives a zero-width cover.
			int mVolumeBgwidth = volumeBgLayout.getWidth();
			float voluemRatio = ((float) usedVolumeBytes)
					/ allVolumeBytes;

			Log.d(TAG4, "mVolumeBgwidth:" + mVolumeBgwidth);

			ViewGroup.LayoutParams coverLp = volumeCoverImage.getLayoutParams();
			if (usedVolumeBytes == 0) {
				coverLp.width = 0;
				volumeCoverImage.setLayoutParams(coverLp);
			} else {
				if (voluemRatio > 0.075) {
					coverLp.width = (int) (mVolumeBgwidth * voluemRatio);
				} else {
					coverLp.width = (int) (mVolumeBgwidth * 0.075);
				}

				volumeCoverImage.setLayoutParams(coverLp);
			}
		}
	}

    /**
     * An unfinished upload queue takes priority, then auto-backup being on, else the plain
     * confirmation.
     */
    private String getLogoutMessage() {
        if (!UploadQueue.getInstance().isIdle()) {
            return getString(R.string.confirm_logout_backup_not_finish);
        } else {
            if (AppPreferences.isAutoBackupOpen(this)) {
                return getString(R.string.confirm_logout_backup_open);
            } else {
                return getString(R.string.confirm_logout);
            }
        }
    }

	/**
	 * Runs the logout steps, then opens the album list in its after-logout mode.
	 */
	final void logout() {
		NavigationHelper.logout(this);
		AlbumListActivity.startAfterLogout(this);
	}

	/**
	 * The exit button runs LogoutDialogListener; cancel runs a no-op listener.
	 */
	protected void showLogoutDialog() {
        DialogHelper.createAlertDialogBuilder(GAlbumSetNewActivity.this)
                .setMessage(getLogoutMessage())
                .setPositiveButton(R.string.dialog_exit, new LogoutDialogListener(this))
                .setNegativeButton(R.string.dialog_cancel, new NoOpDialogListener(this))
                .show();
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then handles this screen's rows.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.g_album_set_wb_account: {
		    if (UpdateHelper.isNetworkAvailable(this)) {
                MBSettingActivity.start(this);
            }
            else {
                showToast(getString(R.string.network_error_message), false);
            }
			break;
		}

		case R.id.g_album_set_new_about: {
			AboutActivity.start(this);
			break;
		}

		case R.id.g_album_set_new_feedback: {
			if (UpdateHelper.isNetworkAvailable(this)) {
				sendFeedback();
			} else {
				showToast(getString(R.string.network_error_message), false);
			}
			break;
		}

		case R.id.setting_check_new_version: {
			if (UpdateHelper.isNetworkAvailable(this)) {
				// The waiting dialog is shown before UpdateCheckTask starts.
				showWaiting(getString(R.string.setting_check_version));
    			new UpdateCheckTask(this).execute();
			} else {
				showToast(getString(R.string.network_error_message), false);
			}
			break;
		}

		case R.id.g_album_set_new_app_encrypt: {
		    // Marked before launching so the new icon is hidden when onResume runs on return.
		    AppPreferences.markFirstEncryptSet(this);
		    AppEncryptSetActivity.launch(this);
		    break;
		}

		case R.id.g_album_set_cloud: {
			UploadPatternSettingActivity.startWithEnterType(this, 0);
			break;
		}

		default: {
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.g_album_set_new, null);

		setupMenu(rootView);
		showMenu((ViewGroup) rootView, 2,
				7, getString(R.string.g_album_set),
				true,new MenuToggleClickListener(this), new GAlbumSetClickListener(
						this),null);

		// Views must be bound before setupListeners attaches listeners to them.
		bindViews();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AlbumService.getInstance().removeListener(syncListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG4, "onResume");
		
		updateBackupState();
		updateEncryptState();
		updateEncryptNewIcon();

		// Handler is created on the UI thread, so SpaceUpdateRunnable runs there after 200 ms.
		new Handler().postDelayed(new SpaceUpdateRunnable(this), 200);
		
		// When offline, only a toast is shown and no listener is added; onDestroy removes
		// syncListener either way.
		if (UpdateHelper.isNetworkAvailable(this)) {
			AlbumService.getInstance().addListener(syncListener);
			AlbumService.getInstance().submitQuerySpace(
					AccountDao.getInstance(this).getCurrentAccount());
		} else {
			showToast(getString(R.string.network_error_message), false);
		}
	}

    /**
     * A field initializer, so the callback exists before onCreate, onResume or onDestroy use it.
     */
    private ServiceCallbackBase syncListener = new SpaceQueryCallback(this);
}
