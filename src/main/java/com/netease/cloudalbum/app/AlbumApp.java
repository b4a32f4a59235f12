/*
 * Application subclass that publishes itself as a process-wide singleton and then starts the app's
 * shared services in a fixed order. onCreate stores the instance first. It records the new version
 * name and code when AppPreferences reports an update. It then initializes the database helper,
 * logging, the upload observer, image manager, whitelist store and request pool, proxy, timer,
 * crash handler and auto-backup service. onTerminate closes the database helper.
 */
package com.netease.cloudalbum.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.log.Logger;
import com.netease.cloudalbum.Activity.CrashHandler;
import com.netease.cloudalbum.db.CloudAlbumDbHelper;
import com.netease.cloudalbum.im.TimerManager;
import com.netease.cloudalbum.localscan.WhiteListStore;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.PhotoAutoBackupService;
import com.netease.cloudalbum.upload.UploadObserver;
import com.netease.cloudalbum.upload.UploadQueue;
import com.netease.httpsocket.ProxyManager;

public class AlbumApp extends Application {
    private static final String TAG = "AlbumApp";
    
    private static AlbumApp instance;
    
    
    /**
     * Throws NullPointerException instead of returning null, so callers such as ErrorMessages fail
     * at once when used before onCreate.
     */
    public static AlbumApp getInstance() {
        if (instance == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return instance;
    }
    
    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
        // Assigned before any initializer runs, so initializers that call getInstance see this
        // object.
        instance = this;
        try {
        	if (AppPreferences.isAppUpdated(this)) {
	            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
	            if (pi != null) {
	                AppPreferences.updateAppVersion(this, pi.versionName, pi.versionCode);
	            }
	        }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "get version name fail");
        }
        //client数据库初始化
        CloudAlbumDbHelper.getInstance(this);
        Logger.init(this.getPackageName(),"ui");
        //初始化图片上传机制
        UploadQueue.getInstance().addObserver(new UploadObserver(this));
        
        ImageManager.getInstance(this);
        // 初始化进程内共享数据
        WhiteListStore.getInstance();
        //初始化请求池，启动所有先前未完成的请求
        AlbumService.getInstance().submitWhitelist();
        ProxyManager.getInstance().init(this);
        TimerManager.getInstance().init(this);
        CrashHandler.getInstance().init(this.getApplicationContext());
        
        PhotoAutoBackupService.start(this.getApplicationContext());
    }    
    
    @Override
    public void onTerminate() {
    	Log.i(TAG, "onTerminate");
        super.onTerminate();
        // Reaches the same helper created in onCreate through getInstance and closes it.
        CloudAlbumDbHelper.getInstance(this).close();
    }
}
