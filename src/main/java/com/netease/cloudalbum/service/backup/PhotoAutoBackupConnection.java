/*
 * Keeps one shared binding from the app's activities to the auto-backup service and sends it four
 * kinds of notification. Activities register through bind and leave through unbind. Only
 * boundActivity holds the real binding, and when it leaves, the binding moves to another
 * registered activity. The remote interface arrives through onServiceConnected and is cleared on
 * unbind or disconnect. Each notify method binds on demand, calls the service and wraps failures
 * in AutoBackupException.
 */
package com.netease.cloudalbum.service.backup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.cloudalbum.service.PhotoAutoBackupService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PhotoAutoBackupConnection implements ServiceConnection {
	private static final PhotoAutoBackupConnection INSTANCE = new PhotoAutoBackupConnection();
	private AutoBackupNotify service = null;
	private Activity boundActivity = null;
	/**
	 * Activities that called bind and have not yet called unbind. Each bind needs a matching
	 * unbind, or the activity stays referenced here.
	 */
	private final Set activities = new HashSet();

	private PhotoAutoBackupConnection() {
	}

	/**
	 * Bind errors are logged and swallowed, so a failed bind leaves service null without throwing.
	 */
	public static final synchronized void bind(Activity activity) {
		if (activity != null) {
			try {
				INSTANCE.bindToActivity(activity);
			} catch (Exception e) {
				AutoBackupUtils.logError(
						"Fail to bindPhotoAutoBackupService from "
								+ activity.getClass().getName(), e);
			}

		}
	}

	public static final synchronized void unbind(Activity activity) {
		if (activity != null) {
			try {
				INSTANCE.unbindFromActivity(activity);
			} catch (Exception e) {
				AutoBackupUtils.logError(
						"Fail to unBindPhotoAutoBackupService="
								+ e.getMessage(), e);
			}

		}
	}

	public static synchronized void notifyFolderSettingChanged(Activity activity)
			throws AutoBackupException {
		// service is set only when onServiceConnected runs later. If no connection exists yet, the
		// second check still finds null and the call throws instead of waiting.
		if (INSTANCE.service == null) {
			bind(activity);
			if (INSTANCE.service == null) {
				throw new AutoBackupException(
						"Fail calling notifyUpdateAutoBackupFolderSetting, err=bind PhotoAutoBackupService failed!");
			}
		}

		// Any failure of the remote call, including RemoteException, is logged and rethrown as
		// AutoBackupException with its cause.
		try {
			INSTANCE.service.notifyUpdateFolderSetting();
		} catch (Exception e) {
			AutoBackupUtils.logError(
					"Fail to notifyUpdateAutoBackupFolderSetting, err:"
							+ e.getMessage(), e);
			throw new AutoBackupException(
					"Fail calling notifyUpdateAutoBackupFolderSetting, err:"
							+ e.getMessage(), e);
		}
	}

	/**
	 * Same bind-then-call pattern as notifyFolderSettingChanged, for the start switch.
	 */
	public static synchronized void notifyStartSettingChanged(Activity activity)
			throws AutoBackupException {

		if (INSTANCE.service == null) {
			bind(activity);
			if (INSTANCE.service == null) {
				throw new AutoBackupException(
						"Fail calling notifySwitchAutoBackupStartSetting, err=bind PhotoAutoBackupService failed!");
			}
		}

		try {
			INSTANCE.service.notifySwitchStartSetting();
		} catch (Exception e) {
			AutoBackupUtils
					.logError(
							"Fail to notifySwitchAutoBackupStartSetting, err:"
									+ e.getMessage(), e);
			throw new AutoBackupException(
					"Fail calling notifySwitchAutoBackupStartSetting, err:"
							+ e.getMessage(), e);
		}
	}

	/**
	 * Same bind-then-call pattern, for a target album change.
	 */
	public static synchronized void notifyAlbumChanged(Activity activity)
			throws AutoBackupException {

		if (INSTANCE.service == null) {
			bind(activity);
			if (INSTANCE.service == null) {
				throw new AutoBackupException(
						"Fail calling notifyChangeTargeAlbum, err=bind PhotoAutoBackupService failed!");
			}
		}

		try {
			INSTANCE.service.notifyChangeTargetAlbum();
		} catch (Exception e) {
			AutoBackupUtils.logError(
					"Fail to notifyChangeTargeAlbum, err:" + e.getMessage(), e);
			throw new AutoBackupException(
					"Fail calling notifyChangeTargeAlbum, err:"
							+ e.getMessage(), e);
		}
	}

	/**
	 * Same bind-then-call pattern, for a user login.
	 */
	public static synchronized void notifyUserLoggedIn(Activity activity)
			throws AutoBackupException {

		if (INSTANCE.service == null) {
			bind(activity);
			if (INSTANCE.service == null) {
				throw new AutoBackupException(
						"Fail calling notifyUserSuccessLogin, err=bind PhotoAutoBackupService failed!");
			}
		}

		try {
			INSTANCE.service.notifyUserLogin();
		} catch (Exception e) {
			AutoBackupUtils.logError(
					"Fail to notifyUserSuccessLogin, err:" + e.getMessage(), e);
			throw new AutoBackupException(
					"Fail calling notifyUserSuccessLogin, err:"
							+ e.getMessage(), e);
		}
	}

	/**
	 * Starts a binding only while no interface is held. Flag 1 is Context.BIND_AUTO_CREATE, which
	 * creates the service if needed. The activity is registered either way.
	 */
	private synchronized void bindToActivity(Activity activity) {
		if (this.service == null) {
			Intent intent = new Intent(activity, PhotoAutoBackupService.class);
			activity.bindService(intent, this, 1);
			this.boundActivity = activity;
		}

		this.activities.add(activity);
	}

	private synchronized void unbindFromActivity(Activity activity) {
		this.activities.remove(activity);
		if (this.boundActivity == activity) {
			activity.unbindService(this);
			this.boundActivity = null;
			this.service = null;
		}

		// Rebind through another registered activity, if any remain.
		if (this.service == null && this.activities.size() > 0) {
			// HashSet order is unspecified, so any remaining activity may be chosen.
			Iterator it = this.activities.iterator();
			if (it.hasNext()) {
				this.bindToActivity((Activity) it.next());
			}
		}

	}

	public void onServiceConnected(ComponentName name, IBinder obj) {
		this.service = AutoBackupNotifyStub.toNotifyInterface(obj);
	}

	/**
	 * boundActivity is kept, so a later unbind of that activity still releases the binding.
	 */
	public void onServiceDisconnected(ComponentName name) {
		this.service = null;
	}
}
