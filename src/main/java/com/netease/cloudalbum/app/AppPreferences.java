/*
 * Reads and writes the app's saved settings and flags through Android SharedPreferences, split
 * across two files. The global file holds version tracking and first-run and one-shot flags. The
 * per-account file holds backup, upload, privacy, token, cloud volume, cloud album and
 * cancel-focus data. That file is chosen anew on every call from the account AccountDao reports as
 * current, so the same getter can return different values after the account changes. Each write is
 * its own commit, which writes to disk before returning. Read-then-reset and read-append-write
 * methods are static synchronized, so they share the AppPreferences class lock.
 */
package com.netease.cloudalbum.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {
    /**
     * Name and code of the version last recorded by updateAppVersion; isAppUpdated compares only
     * the stored name with the installed package's versionName.
     */
    private static final String APP_VERSION_NAME_KEY = "app_version_name";
    private static final String APP_VERSION_CODE_KEY = "app_version_code";
    
    /**
     * Hold the previous values of the two keys above, copied by updateAppVersion just before they
     * are overwritten; getLastVersionName and getLastVersionCode read them back.
     */
    private static final String LAST_VERSION_NAME_KEY = "last_version_name";
    private static final String LAST_VERSION_CODE_KEY = "last_version_code";
    
    // 第一次启动app后，保存此标志
    public static final String FIRST_TIME_KEY = "app_first_time";
    // 是否启动过写入磁盘线程
    public static final String INIT_FLAG_KEY = "app_init_flag";
    // 是否需要更新缓存信息
    public static final String CACHE_TIME_KEY = "app_cache_time";
    // 是否需要重新备份文件
    public static final String AUTO_BACKUP_TIME_KEY = "app_auto_backup_time";
    // 第一次自动备份提示开始
    public static final String FIRST_AUTO_BACKUP_TIME_KEY = "app_first_auto_backup_time";
    // 第一次点击了进入隐私设置
    public static final String FIRST_ENCRYPT_SET_KEY = "first_click_encrypt_set";
    // 第一次点击了进入文件传输
    public static final String HAS_CLICKED_FILE_TRANSFER_KEY = "has_clicked_filetransfer";
    // 第二次自动备份提示开始
    public static final String FIRST_AUTO_BACK_TIME_KEY = "app_first_auto_back_time";

    // 移动网络上传时当前备份模式(全部/自定义)key值
    public static final String CUR_BACKUP_PATTERN_KEY = "cur_bk_pattern";
    // 是否允许移动网络上传的key值
    public static final String UPLOAD_NETWORK_KEY = "upload_network";
    // 保存loginToken值的key值
    public static final String LOGIN_TOKEN_KEY = "login_token";
    // 保存查询云端容量得到的总容量信息以备使用
    public static final String LAST_VOLUME_ALL_KEY = "last_volume_all";
    // 保存查询云端容量得到的已使用信息以备使用
    public static final String LAST_VOLUME_USED_KEY = "last_volume_used";
    // 保存查询云端容量得到的剩余信息以备使用
    public static final String LAST_VOLUME_AVAILABLE_KEY = "last_volume_available";
    // 保存查询云端容量覆盖的最后账户以备使用
    public static final String LAST_VOLUME_ACCOUNT_KEY = "last_account_of_volume";
    // 是否开启自动备份
    public static final String AUTO_BACKUP_OPEN_KEY = "auto_backup_open";
    // 用户设置的隐私模式加密状态key值
    public static final String APP_ENCRYPT_STATE_KEY = "app_encrypt_state";
    // 成功执行更新，更新时间时所保存的时间
    public static final String LAST_UPDATE_TIME_KEY = "last_update_time";
    // 最后取消关注的相册
    public static final String LAST_CANCEL_FOCUS_ALBUM_KEY = "last_cancel_focus_album";
    // 最后取消关注的微博
    public static final String LAST_CANCEL_FOCUS_WEIBO_KEY = "last_cancel_focus_weibo";
    // 所有取消关注的账户由';'划分开
    public static final String CANCEL_FOCUS_ALL_ACCOUNT_KEY = "cancel_focus_all_account";
    
    // 最后一次上传成功后的相册的ID，名字
    private static final String LAST_UPLOAD_ALBUM_ID_KEY = "LAST_UPLOAD_ALBUMID";
    /**
     * Written only by saveLastUploadAlbum, together with the ID and privacy keys in one commit, so
     * the three values come from the same call.
     */
    private static final String LAST_UPLOAD_ALBUM_NAME_KEY = "LAST_UPLOAD_ALBUMNAME";
    private static final String LAST_UPLOAD_ALBUM_PRIVACY_KEY = "LAST_UPLOAD_ALBUMPRIVACY";

    // 微博开关键值
    private static final String WEIBO_IS_OPEN_KEY = "WEIBO_IS_OPEN";

	// 是否文件传输界面的Wifi备份模式
	private static final String WIFI_BACKUP_MODE_KEY = "WIFI_BACKUP_MODE";
	// 记录第一次是否点击文件传输提示信息
	private static final String FILE_TRANSFER_TIPS_SHOWN_KEY = "file_transfer_save_directory_tips_display_state";

    /**
     * 保存最后一次覆盖云端容量信息的用户帐号
     */
    public static synchronized void saveLastVolumeAccount(Context context) {
        // The current account is written into that same account's own file, so
        // getLastVolumeAccount returns it only while that account is current, and "" for an
        // account that never saved it.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        Editor localEditor = accountPrefs.edit();
        localEditor.putString(LAST_VOLUME_ACCOUNT_KEY, AccountDao.getInstance(context).getCurrentAccount());
        localEditor.commit();
    }

    /**
     * 取得所有取消关注的账户
     */
    public static synchronized String getCancelFocusAllAccount(Context context) {
        // Returns the ';'-terminated list built by addCancelFocusAccount, for example "a;b;" after
        // adding a then b, or "" when nothing was added for the current account.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        return accountPrefs.getString(CANCEL_FOCUS_ALL_ACCOUNT_KEY, "");
    }

    /**
     * 取得最后一次取消关注的相册的记录
     */
    public static synchronized String getLastCancelFocusAlbum(Context context) {
        // Holds the account name stored by saveLastCancelFocusAlbum, or "" when it was never saved
        // for this account.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        return accountPrefs.getString(LAST_CANCEL_FOCUS_ALBUM_KEY, "");
    }

    /**
     * 保存最后一次取消关注的相册的记录，值为当前账户
     */
    public static synchronized void saveLastCancelFocusAlbum(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        Editor localEditor = accountPrefs.edit();
        // The value stored is the current account itself, not an album ID, and it goes into that
        // same account's file.
        localEditor.putString(LAST_CANCEL_FOCUS_ALBUM_KEY, AccountDao.getInstance(context).getCurrentAccount());
        localEditor.commit();
    }

    /**
     * 取得最后一次取消关注的微博的名字
     */
    public static synchronized String getLastCancelFocusWeibo(Context context) {
        // Holds the ID last passed to setLastCancelFocusWeibo for the current account, or "" when
        // never set.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        return accountPrefs.getString(LAST_CANCEL_FOCUS_WEIBO_KEY, "");
    }

    /**
     * 取得是否是Wifi备份模式，默认值是True
     */
    public static boolean isWifiBackupMode(Context context) {
    	// Per-account value; an account that never called setWifiBackupMode reads true.
    	SharedPreferences accountPrefs = getAccountPreferences(context);
    	return accountPrefs.getBoolean(WIFI_BACKUP_MODE_KEY, true);
    }
    
    /**
     * 是否已初始化
     */
    public static boolean isAppInitialized(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Global flag, false until markAppInitialized runs; no method in this class sets it back
        // to false.
        return preferences.getBoolean(INIT_FLAG_KEY, false);
    }

    /**
     * 初始化flag置为true
     */
    public static void markAppInitialized(Context context) {
        getPreferences(context).edit().putBoolean(INIT_FLAG_KEY, true).commit();
    }
    
    /**
     * Reads the global flag that setSharedTransferFlag writes under the same literal key; false
     * when never written.
     */
    public static boolean isSharedTransfer(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("SHARED_TRANFSER_FLAG", false);
    }

    /**
     * 全局共享首选项
     * <p/>
     * name=包名_preferences scope=private
     */
    private static SharedPreferences getPreferences(Context context) {
        // Package name plus "_preferences" in private mode is the name the platform's
        // PreferenceManager uses for default preferences, so these values are the same ones any
        // code reading the default preferences sees.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * 分账户的首选项
     */
    private static SharedPreferences getAccountPreferences(Context context) {
        // Example: package "com.example.app" and current account "user1" give the file
        // "com.example.appuser1_preferences", because the account is appended with no separator.
        // Every call asks AccountDao again, so reads and writes follow whichever account is
        // current at that moment.
        String currentAccount = AccountDao.getInstance(context).getCurrentAccount();
        return context.getSharedPreferences(context.getPackageName() + currentAccount + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * 保存上一次的应用程序版本号
     */
    public static void saveLastVersionCode(Context paramContext, int paramInt) {
        // The literal key equals LAST_VERSION_CODE_KEY, so getLastVersionCode reads what this
        // stores.
        getPreferences(paramContext).edit().putInt("last_version_code", paramInt).commit();
    }
    
    /**
     * 记录更新数据的时间
     */
    public static void saveLastUpdateTime(Context context, long time) {
    	getPreferences(context).edit().putLong(LAST_UPDATE_TIME_KEY, time).commit();
    }

    /**
     * 最后一次成功上传后，保存此相册
     */
    public static void saveLastUploadAlbum(Context paramContext, long paramLong, String paramString, int privacy) {
        // All three values go through one editor and one commit, so readers see the ID, name and
        // privacy of the same upload together.
        SharedPreferences pref = getAccountPreferences(paramContext);
        Editor editor = pref.edit();

        editor.putLong(LAST_UPLOAD_ALBUM_ID_KEY, paramLong);
        editor.putString(LAST_UPLOAD_ALBUM_NAME_KEY, paramString);
        editor.putInt(LAST_UPLOAD_ALBUM_PRIVACY_KEY, privacy);
        editor.commit();
    }

    /**
     * 保存上一次的应用程序版本名
     */
    public static void saveLastVersionName(Context context, String versionName) {
        getPreferences(context).edit().putString(LAST_VERSION_NAME_KEY, versionName).commit();
    }

    /**
     * 记录当前的版本到上一个版本信息，并保存新版本
     */
    public static synchronized void updateAppVersion(Context context, String versionName, int versionCode) {
        // Example: stored name "1.2" and code 12, called with "1.3" and 13, leaves
        // last_version_name "1.2", last_version_code 12, app_version_name "1.3", app_version_code
        // 13, and the first-time flag true. On a fresh install the last values become "" and 0.
        final SharedPreferences pref = getPreferences(context);

        // 记录当前版本,缓存到另一个变量中来
        int oldVersionCode = pref.getInt(APP_VERSION_CODE_KEY, 0);
        String oldVersionName = pref.getString(APP_VERSION_NAME_KEY, "");
        // These copies must be made before the editor below overwrites the current keys; in the
        // other order the previous version would be lost.
        saveLastVersionCode(context, oldVersionCode);
        saveLastVersionName(context, oldVersionName);

        // 记录当前版本
        Editor editor = pref.edit();
        editor.putString(APP_VERSION_NAME_KEY, versionName);
        editor.putInt(APP_VERSION_CODE_KEY, versionCode);
        // After this commit the method re-arms the first-time flag, so the next
        // consumeFirstTimeFlag call returns true once for the new version.
        editor.commit();

        // 重新标记为第一次启动
        setFirstTime(context);
    }
    
    /**
     *     记录用户是否取消文件传输目录提示信息
     */
    public static void setFileTransferTipsShown(Context paramContext, boolean shown) {
    	// Stored globally; isFileTransferTipsShown reads true until this stores false.
    	getPreferences(paramContext).edit().putBoolean(FILE_TRANSFER_TIPS_SHOWN_KEY, shown).commit();
    }

    /**
     * 判断VersionName是否发生了变化,表明软件升级
     */
    public static synchronized boolean isAppUpdated(Context context) {
        try {
            final SharedPreferences pref = getPreferences(context);
            boolean flag = false;

            // Empty until updateAppVersion has run, so on a first launch any installed versionName
            // that is not empty counts as an update.
            String localVersionName = pref.getString(APP_VERSION_NAME_KEY, "");

            // Looks up the app's own package; if the platform throws NameNotFoundException, the
            // method returns false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Example: stored "1.2" and installed "1.3" give true; equal names give false even
            // when the version code changed.
            if (packageInfo != null && !packageInfo.versionName.equals(localVersionName)) {
                flag = true;
            }
           
            return flag;
        } catch (NameNotFoundException nne) {
            return false;
        }
    }
    
    
    public static boolean isAccessed(Context context, Class clazz) {
        // Defaults to true, so a class counts as accessed until clearAccessed stores false for it.
        // The key uses only the simple name, for example "accessed_MainActivity", so classes with
        // the same simple name share one flag.
        return getPreferences(context).getBoolean("accessed_" + clazz.getSimpleName(), true);
    }
    
    public static long getLastUpdateTime(Context context) {
        // Returns -1 until saveLastUpdateTime has stored a time; the value is global, not per
        // account.
        return getPreferences(context).getLong(LAST_UPDATE_TIME_KEY, -1L);
    }
    
    public static final synchronized long resolveAlbumId(Context paramContext, long paramLong) {
    	// When no cloud album is saved for the current account, getCloudAlbumInfo returns null and
    	// paramLong comes back unchanged. Otherwise the saved ID string is parsed, with paramLong
    	// passed as the default.
    	Map cloudAlbumInfo = getCloudAlbumInfo(paramContext);
    	long realAlbumId = paramLong;
        if (cloudAlbumInfo != null) {
        	realAlbumId = AutoBackupUtils.parseLongOrDefault((String) cloudAlbumInfo.get("cloud_album_id"), paramLong);
        }
        return realAlbumId;
    }
    
    /**
     * 设置微博开关
     */
    public static void setWeiboIsOpen(Context context, int paramInt) {
    	// Per-account; getWeiboIsOpen returns 15 until this stores another value.
    	SharedPreferences pref = getAccountPreferences(context);
    	pref.edit().putInt(WEIBO_IS_OPEN_KEY, paramInt).commit();
    }
    
    
    /**
     * The keys are inline literals that getCloudAlbumInfo reads back under the same strings, so a
     * rename must change both. A negative albumId makes getCloudAlbumInfo treat the album as not
     * saved.
     */
    public static synchronized void saveCloudAlbum(Context context, long albumId, String albumName, int authType) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        Editor localEditor = accountPrefs.edit();
        localEditor.putLong("cloud_album_id", albumId);
        localEditor.putString("cloud_album_name", albumName);
        localEditor.putInt("cloud_album_auth_type", authType);
        localEditor.commit();
    }

    /**
     * Stores false, which isAccessed reports as not accessed; this is the only method in the class
     * that writes an accessed_ key.
     */
    public static void clearAccessed(Context paramContext, Class paramClass) {
        SharedPreferences localSharedPreferences = getPreferences(paramContext);
        localSharedPreferences.edit().putBoolean("accessed_" + paramClass.getSimpleName(), false).commit();
    }
   
    /**
     * Stored per account; getLoginToken returns null when nothing was set for the current account.
     */
    public static synchronized void setLoginToken(Context context, String paramString) {
        SharedPreferences localSharedPreferences = getAccountPreferences(context);
        localSharedPreferences.edit().putString(LOGIN_TOKEN_KEY, paramString).commit();
    }
    
    /**
     * 设置自动备份开关
     */
    public static synchronized void setAutoBackupOpen(Context context, boolean paramBoolean) {
        // Per-account; isAutoBackupOpen reads true for an account that never called this.
        SharedPreferences localSharedPreferences = getAccountPreferences(context);
        localSharedPreferences.edit().putBoolean(AUTO_BACKUP_OPEN_KEY, paramBoolean).commit();
    }
    
    public static int getLastVersionCode(Context context) {
    	// 0 until updateAppVersion or saveLastVersionCode has stored a value.
    	return getPreferences(context).getInt(LAST_VERSION_CODE_KEY, 0);
    }
    
    
    /**
     * 覆盖当前的账户总的云端容量信息
     */
    public static synchronized void setLastVolumeAll(Context context, int volumeAll) {
        // Overwrites the stored total for the current account; getLastVolumeAll reads -1 until
        // this runs.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        accountPrefs.edit().putInt(LAST_VOLUME_ALL_KEY, volumeAll).commit();
    }
    
    /**
     * 保存取消关注的账户并用；分开
     */
    public static synchronized void addCancelFocusAccount(Context context, String account) {
    	// Example: stored "a;" plus account "b" gives "a;b;", and adding "b" again gives "a;b;b;".
    	// The old list is re-read inside this synchronized method, and getCloudAlbumInfo-style
    	// re-entry on the same class lock is allowed by Java, so two synchronized callers cannot
    	// both append to the same old value.
    	SharedPreferences accountPrefs = getAccountPreferences(context);
    	// 取出当前的所有取消关注的账户并在结尾添上此账户
    	String allAccount = getCancelFocusAllAccount(context) + account + ";";
    	accountPrefs.edit().putString(CANCEL_FOCUS_ALL_ACCOUNT_KEY, allAccount).commit();
    }


    /**
     * 保存隐私模式设置的状态(打开true,关 false)
     */
    public static synchronized void setAppEncryptState(Context context, boolean paramBoolean) {
        // Per-account; isAppEncrypted reads false when never set.
        SharedPreferences localSharedPreferences = getAccountPreferences(context);
        localSharedPreferences.edit().putBoolean(APP_ENCRYPT_STATE_KEY, paramBoolean).commit();
    }
    
    /**
     * 覆盖当前的账户已使用的云端容量信息
     */
    public static synchronized void setLastVolumeUsed(Context context, int volumeUsed) {
        // getLastVolumeUsed defaults to 0 when never set, unlike the total and available values,
        // which default to -1.
        SharedPreferences accountPrefs = getAccountPreferences(context);
        accountPrefs.edit().putInt(LAST_VOLUME_USED_KEY, volumeUsed).commit();
    }


    /**
     * 覆盖当前的账户上次取消关注的微博
     */
    public static synchronized void setLastCancelFocusWeibo(Context context, String weiboId) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        accountPrefs.edit().putString(LAST_CANCEL_FOCUS_WEIBO_KEY, weiboId).commit();
    }

    /**
     * 设置移动网络下是否可备份(打开true,关 false)
     * true 设置网络备份
     * false 不设置网络备份
     */
    public static synchronized void setUploadNetwork(Context context, boolean paramBoolean) {
        // Per-account; isUploadNetwork reads true for an account that never called this.
        SharedPreferences localSharedPreferences = getAccountPreferences(context);
        localSharedPreferences.edit().putBoolean(UPLOAD_NETWORK_KEY, paramBoolean).commit();
    }
    
    /**
     * 用户是否取消了文件传输目录提示信息
     */
    public static boolean isFileTransferTipsShown(Context paramContext) {
    	// Defaults to true, so the value counts as shown until setFileTransferTipsShown stores
    	// false.
    	return getPreferences(paramContext).getBoolean(FILE_TRANSFER_TIPS_SHOWN_KEY, true);
    }
    
    /**
     * 上次版本的名字
     */
    public static String getLastVersionName(Context context) {
    	// Returns "" until updateAppVersion or saveLastVersionName has stored a previous name.
    	return getPreferences(context).getString(LAST_VERSION_NAME_KEY, "");
    }
    
   /**
    *  保存查询云端容量的已使用容量得到的剩余信息
    */
    public static synchronized void setLastVolumeAvailable(Context context, int volumeAvailable) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        accountPrefs.edit().putInt(LAST_VOLUME_AVAILABLE_KEY, volumeAvailable).commit();
    }


    /**
     * 保存当前移动网络上传时备份模式 (全部/自定义)
     */
    public static synchronized void setCurBackupPattern(Context context, boolean paramBoolean) {
        SharedPreferences localSharedPreferences = getAccountPreferences(context);
        localSharedPreferences.edit().putBoolean(CUR_BACKUP_PATTERN_KEY, paramBoolean).commit();
    }

	/**
	 * saved whether wifi backup mode is opened (true or false)
	 * value will be saved based on user info.
	 * 
	 * @param context
	 * @param paramBoolean
	 */
    public static void setWifiBackupMode(Context context, boolean paramBoolean) {
	    // Written to the per-account file, so each account keeps its own mode, and
	    // isWifiBackupMode defaults to true.
	    getAccountPreferences(context).edit().putBoolean(WIFI_BACKUP_MODE_KEY, paramBoolean).commit();
    }

    /**
     * 是否为第一次启动app
     */
    public static synchronized boolean consumeFirstTimeFlag(Context context) {
        // Returns true on the first call after install or after setFirstTime, and false
        // afterwards. The reset is committed only when the flag was true, so later calls do no
        // write, and the class lock keeps two synchronized callers from both getting true.
        SharedPreferences preferences = getPreferences(context);
        boolean firstTime = preferences.getBoolean(FIRST_TIME_KEY, true);
        if (firstTime) {
            preferences.edit().putBoolean(FIRST_TIME_KEY, false).commit();
        }

        return firstTime;
    }

    /**
     * 重新打开第一次启动标志
     */
    public static synchronized void setFirstTime(Context paramContext) {
        // Re-arms the flag read by consumeFirstTimeFlag; updateAppVersion calls this on every
        // version update.
        getPreferences(paramContext).edit().putBoolean(FIRST_TIME_KEY, true).commit();
    }
    
    public static void setSharedTransferFlag(Context paramContext, boolean paramBoolean) {
        getPreferences(paramContext).edit().putBoolean("SHARED_TRANFSER_FLAG", paramBoolean).commit();
    }
    
    /**
     * 取出自动备份标志后再重置
     */
    public static synchronized boolean consumeAutoBackupTimeFlag(Context paramContext) {
        SharedPreferences preferences = getPreferences(paramContext);
        // Same read-and-reset pattern as consumeFirstTimeFlag: true once, then false, and no
        // method in this class sets this key back to true.
        boolean b = preferences.getBoolean(AUTO_BACKUP_TIME_KEY, true);
        if (b) {
            preferences.edit().putBoolean(AUTO_BACKUP_TIME_KEY, false).commit();
        }
        return b;
    }
    
    /**
     * 第一次自动备份启动
     */
    public static synchronized boolean consumeFirstAutoBackupTimeFlag(Context paramContext) {
    	SharedPreferences localSharedPreferences = getPreferences(paramContext);
        // A separate global one-shot flag with the same behaviour: the first call returns true and
        // stores false.
        boolean firstTime = localSharedPreferences.getBoolean(FIRST_AUTO_BACKUP_TIME_KEY, true);
        if (firstTime) {
        	localSharedPreferences.edit().putBoolean(FIRST_AUTO_BACKUP_TIME_KEY, false).commit();
        }
        return firstTime;
    }
    
    
    /**
     * 获取上次成功上传后的保存的相册名字
     */
    public static String getLastUploadAlbumName(Context paramContext) {
    	// "" when saveLastUploadAlbum never ran for the current account.
    	return getAccountPreferences(paramContext).getString(LAST_UPLOAD_ALBUM_NAME_KEY, "");
    }
    
    /**
     * 获取上次成功上传后的相册ID
     */
    public static long getLastUploadAlbumId(Context paramContext) {
    	// 0L when saveLastUploadAlbum never ran for the current account.
    	return getAccountPreferences(paramContext).getLong(LAST_UPLOAD_ALBUM_ID_KEY, 0L);
    }
    
    /**
     * 是否开启自动备份，(true为开)默认为true
     */
    public static synchronized boolean isAutoBackupOpen(Context paramContext) {
        SharedPreferences localSharedPreferences = getAccountPreferences(paramContext);
        
        return localSharedPreferences.getBoolean(AUTO_BACKUP_OPEN_KEY, true);
    }
    
    /**
     * 返回用户的隐私模式加密状态(打开true,关 false)
     * true 信息加密
     * false 信息不加密
     */
    public static synchronized boolean isAppEncrypted(Context paramContext) {
        SharedPreferences accountPrefs = getAccountPreferences(paramContext);
        boolean encryptState = accountPrefs.getBoolean(APP_ENCRYPT_STATE_KEY, false);

        return encryptState;
    }
    
    /**
     * 取出是否第一次点击了隐私设置
     */
    public static synchronized boolean isFirstEncryptSet(Context context) {
    	// Global across accounts; false until markFirstEncryptSet runs.
    	return getPreferences(context).getBoolean(FIRST_ENCRYPT_SET_KEY, false);
    }

	/**
	 * set firstEncryptSet flag
	 * 
	 * @param context
	 */
	public static synchronized void markFirstEncryptSet(Context context) {
		getPreferences(context).edit().putBoolean(FIRST_ENCRYPT_SET_KEY, true).commit();
	}
	
	/**
	 * 取出是否第一次点击了进入文件传输
	 * @param context
	 */
	public static synchronized boolean hasClickedFileTransfer(Context context) {
		// Global across accounts; false until markClickedFileTransfer runs.
		return getPreferences(context).getBoolean(HAS_CLICKED_FILE_TRANSFER_KEY, false);
	}

	/**
	 * set clickedFileTransfer flag
	 * 
	 * @param context
	 */
	public static synchronized void markClickedFileTransfer(Context context) {
		getPreferences(context).edit().putBoolean(HAS_CLICKED_FILE_TRANSFER_KEY, true).commit();
	}
	
    /**
     * 取出loginToken值
     * @param paramContext
     * @return
     */
    public static String getLoginToken(Context paramContext) {
        // Returns null, not "", when no token is stored for the current account.
        String token = getAccountPreferences(paramContext).getString(LOGIN_TOKEN_KEY, null);

        return token;
    }
    
    /**
     * 返回是否允许移动网络上传(true允许,false不允许)
     * 默认值为true允许移动网络上传
     */
    public static synchronized boolean isUploadNetwork(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        boolean uploadNetWork = accountPrefs.getBoolean(UPLOAD_NETWORK_KEY, true);

        return uploadNetWork;
    }

    /**
     * 返回是否采用全部备份模式(true为全部备份,false为自定义备份)
     * 默认值为true全部备份
     */
    public static synchronized boolean isCurBackupPattern(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        boolean pattern = accountPrefs.getBoolean(CUR_BACKUP_PATTERN_KEY, true);

        return pattern;
    }

    /**
     * 返回微博开关
     */
    public static int getWeiboIsOpen(Context context) {
    	// Returns whatever int setWeiboIsOpen last stored for this account.
    	SharedPreferences pref = getAccountPreferences(context);
    	// 默认值15代表2^4-1
    	return pref.getInt(WEIBO_IS_OPEN_KEY, 15);
    }

    /**
     * 取出当前的相册信息，没有保存时返回null
     */
    public static synchronized Map getCloudAlbumInfo(Context paramContext) {
    	// A new map is built on each call, so changing it does not change the stored preferences.
    	Map<String, String> cloudAlbumMap = new HashMap<String, String>();

        SharedPreferences localSharedPreferences = getAccountPreferences(paramContext);
        long albumId = localSharedPreferences.getLong("cloud_album_id", -1L);
        // The -1 default means saveCloudAlbum has not run for this account, and any negative
        // stored ID also returns null, so callers must check for null.
        if (albumId < 0L) {
            return null;
        }
        cloudAlbumMap.put("cloud_album_name", localSharedPreferences.getString("cloud_album_name", ""));
        cloudAlbumMap.put("cloud_album_id", String.valueOf(albumId));
        // Every value is a string; a missing auth type becomes "-1" and a missing name "".
        cloudAlbumMap.put("cloud_album_auth_type", String.valueOf(localSharedPreferences.getInt("cloud_album_auth_type", -1)));

        return cloudAlbumMap;
    }
    
    
    /**
    * 取当前账户总的云端容量信息
    */
    public static synchronized int getLastVolumeAll(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        // -1 means no total has been saved for the current account.
        int volumeAll = accountPrefs.getInt(LAST_VOLUME_ALL_KEY, -1);

        return volumeAll;
    }

    /**
    * 取当前账户已使用容量信息
    */
    public static synchronized int getLastVolumeUsed(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        int volumeUsed = accountPrefs.getInt(LAST_VOLUME_USED_KEY, 0);

        return volumeUsed;
    }

    /**
    * 取当前账户使用后的剩余容量
    */
    public static synchronized int getLastVolumeAvailable(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        // -1 means no available value has been saved for the current account.
        int volumeAvailable = accountPrefs.getInt(LAST_VOLUME_AVAILABLE_KEY, -1);

        return volumeAvailable;
    }

    /**
    * 取保存了上次查询云端容量的帐号以备使用
    */
    public static synchronized String getLastVolumeAccount(Context context) {
        SharedPreferences accountPrefs = getAccountPreferences(context);
        // Returns "" until saveLastVolumeAccount runs for this account.
        return accountPrefs.getString(LAST_VOLUME_ACCOUNT_KEY, "");
    }
}
