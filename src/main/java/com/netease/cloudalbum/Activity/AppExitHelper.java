/*
 * Shuts the app down on exit in one of two ways, depending on whether photo auto backup should
 * keep running. exitApplication closes fast-transfer sessions first. It keeps backup only when the
 * auto-backup preference is on, refreshLogin succeeds and the freshly loaded settings hold a
 * positive album id. With backup it only clears in-memory caches through freeMemoryWithoutBackup
 * and leaves services running; otherwise it stops services and asks ActivityManager to kill the
 * package through killApplication. Exceptions are caught and logged rather than thrown, and they
 * show up as a false result.
 */
package com.netease.cloudalbum.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.ServiceController;
import com.netease.cloudalbum.service.backup.AutoBackupUtils;
import com.netease.cloudalbum.service.backup.CloudAlbumSettings;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.log.Logger;
import com.netease.cloudalbum.update.UpdateHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppExitHelper
{
    private static final String TAG = "KillApplication";
    
    /**
     * Returns true only when the chosen freeing step reports success and the later login log line
     * does not throw.
     */
    public static final boolean exitApplication(Context context, String pkgName)
    {
        boolean freeMemorySuccess = false;
        boolean needRunPhotoAutoBackupService = false;
        // Transfer sessions are closed before either path runs, so they end even when backup
        // services stay up.
        FastTransferManager.closeAll();
        try
        {
            AutoBackupUtils.logDebug("open=" + AppPreferences.isAutoBackupOpen(context) + ",islogin="
                    + AccountDao.getInstance(context).isLoggedIn() + ",albumId="
                    + CloudAlbumSettings.getInstance().getAlbumId());
            // Login is checked with refreshLogin, not the isLoggedIn value logged above, and only
            // when auto backup is on, because && short-circuits.
            needRunPhotoAutoBackupService = AppPreferences.isAutoBackupOpen(context)
                    && AccountDao.getInstance(context).refreshLogin();
            if (needRunPhotoAutoBackupService)
            {
                // Settings are loaded from the context before the album id is read, so the check
                // sees stored values rather than whatever the singleton held before.
                CloudAlbumSettings.loadFrom(context);
                // An album id of zero or less means there is no backup target, so the app takes
                // the full kill path instead.
                if (CloudAlbumSettings.getInstance().getAlbumId() <= 0)
                    needRunPhotoAutoBackupService = false;
            }
        }
        catch (Exception ex)
        {
            // An exception from the preference or login checks leaves the flag false, but one
            // thrown by loadFrom or getAlbumId after the flag was set leaves it true.
            AutoBackupUtils.logError("fail to exitApplication, ex=" + ex.getMessage(), ex);
        }
        
        AutoBackupUtils.logDebug("exitApplication, needRunPhotoAutoBackupService="
                + needRunPhotoAutoBackupService);
        try
        {
            // Notifications are cancelled on both paths.
            NotificationUtil.getInstance(context).cancelAll();
            
            boolean freed;
            if (needRunPhotoAutoBackupService)
            {
                freed = freeMemoryWithoutBackup(context, pkgName);
            }
            else
            {
                // Services are stopped before the process kill is requested.
                ServiceController.stopServices(context);
                freed = killApplication(context, pkgName);
            }
            
            AutoBackupUtils.logDebug("is-login="
                    + AccountDao.getInstance(context).isLoggedIn());
            // Assigned only after the login log line, so if isLoggedIn throws the result stays
            // false even when freeing succeeded.
            freeMemorySuccess = freed;
        }
        catch (Exception e)
        {
            Logger.error(TAG, "fail to free memory of exitApplication, err=" + e.getMessage());
        }
        
        return freeMemorySuccess;
    }
    
    /**
     * Clears the bitmap cache, then the item registry, and returns true only if both calls finish
     * without an exception; pkgName is not read here.
     */
    public static final boolean freeMemoryWithoutBackup(Context context, String pkgName)
    {
        boolean freeMemorySuccess = false;
        try
        {
            BitmapQueueCache.getInstance().clear();
            ItemRegistry.clear();
            freeMemorySuccess = true;
        }
        catch (Exception e)
        {
            AutoBackupUtils.logError(
                    "fail to free memory of freeMemoryWithoutPhotoAutoBackupService, err="
                            + e.getMessage(), e);
        }
        return freeMemorySuccess;
    }
    
    /**
     * Returns false at once for a null or empty package name; otherwise true only when the
     * reflective call returns without throwing.
     */
    public static boolean killApplication(Context context, String pkgName)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(pkgName))
        {
            ActivityManager ac = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Method method = null;
            try
            {
                // SDK 8 and above look up killBackgroundProcesses, older levels restartPackage;
                // the method is found by reflection at run time.
                int sdkVersion = UpdateHelper.getSdkVersion();
                if (sdkVersion >= 8)
                {
                    method = ac.getClass().getMethod("killBackgroundProcesses", String.class);
                    Logger.debug(TAG, "SDK=[" + sdkVersion
                            + "] Method:killBackgroundProcesses");
                }
                else
                {
                    method = ac.getClass().getMethod("restartPackage", String.class);
                    Logger.debug(TAG, "SDK=[" + sdkVersion + "] Method:restartPackage");
                }
            }
            catch (SecurityException e)
            {
                AutoBackupUtils.logError("SecurityException when kill application", e);
            }
            catch (NoSuchMethodException e)
            {
                AutoBackupUtils.logError("NoSuchMethodException when kill application", e);
            }
            
            // method stays null when either lookup exception was caught, and then the result stays
            // false.
            if (method != null)
            {
                
                try
                {
                    // Any exception thrown inside the target method arrives wrapped in
                    // InvocationTargetException and gives false.
                    method.invoke(ac, pkgName);
                    
                    result = true;
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                    
                    result = false;
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                    
                    result = false;
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                    
                    result = false;
                }
            }
            else
            {
                Logger.debug(TAG, "KillApplication method is null");
            }
        }
        return result;
    }
}
