/*
 * Empties the image cache directories on external storage when a MEDIA_MOUNTED broadcast arrives
 * and a directory has grown too large. It first makes sure the base, cache and two image
 * directories exist, then checks the big-image and small-image directories in turn. It deletes a
 * directory's plain files when either its entry count or its recursive byte size reaches the
 * limit. The static needClearCache starts true and is set false after each MEDIA_MOUNTED broadcast
 * is handled, even when directory creation failed.
 */
package com.netease.cloudalbum.photoManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ClearCatchReceiver extends BroadcastReceiver {

	private final String tag = "ClearCatchReceiver";
	private final String mediaMountedAction = "android.intent.action.MEDIA_MOUNTED";
	/**
	 * 52428800 bytes for big images; the small-image limit below is 10485760 bytes.
	 */
	private final int bigCacheLimit = 50 * 1024 * 1024 ;
	private final int smallCacheLimit = 10 * 1024 * 1024 ;
	/**
	 * 600 entries, counted with File.list, so subdirectories count toward it although they are
	 * never deleted.
	 */
	private final int maxFileCount = 10 * 60 ;
	private final String baseDir = Environment.getExternalStorageDirectory().toString() +"/netease";
	public final String catchDir = baseDir + "/CloudAlbum_Catch";
	public final String bigImageCacheDir = catchDir + "/BigImage_Catch";
	public final String smallImageCacheDir = catchDir + "/SmallImage_Catch";

	/**
	 * Returns a regular file's length, or the recursive sum of all file lengths below a directory;
	 * a missing or unreadable path makes listFiles return null and yields 0.
	 */
	public Long getFileSize(String filePath) {
		Long size = (long) 0;
		File file = new File(filePath);
		if (file.isFile()) {
			size = file.length();
		}
		else
		{
			File[] file_list = file.listFiles();
			if (file_list == null)
				return (long) 0;
			int i = 0;
			for ( i = 0; i < file_list.length; i++) {
				if (file_list[i].isFile()) {
					size = size + file_list[i].length();
				} else if (file_list[i].isDirectory()) {
					size = size + getFileSize(file_list[i].getPath());
				}
			}
		}	
		return size;
	}
    
	public boolean ensureDirectories()
	{
		boolean createSucceed = true;
		
    	createSucceed = false;
    	// The do/while(false) lets each break skip the remaining steps and return false.
    	// Directories are made parent first because mkdir does not create missing parents, and any
    	// made before a failure stay in place.
    	do
    	{
			String baseDirPath = baseDir;
			File baseDirFile = new File(baseDirPath);
	 		if (!baseDirFile.exists()
	 				&& !baseDirFile.mkdir())
	 			break;
    		
 			String catchDirPath = catchDir;
			File catchDirFile = new File(catchDirPath);
	 		if (!catchDirFile.exists()
	 				&& !catchDirFile.mkdir())
	 			break;
    		
			String bigImageDirPath = bigImageCacheDir;
			File bigImageDirFile = new File(bigImageDirPath);
	 		if (!bigImageDirFile.exists()
	 				&& !bigImageDirFile.mkdir())
	 			break;
    		
			String smallImageDirPath = smallImageCacheDir;
			File smallImageDirFile = new File(smallImageDirPath);
	 		if (!smallImageDirFile.exists()
	 				&& !smallImageDirFile.mkdir())
	 			break;

	 		createSucceed = true;
    	}while(false);

		return createSucceed;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
		if (mediaMountedAction.equals(intent.getAction()))
		{
			String fileDir = bigImageCacheDir;
			if (!ensureDirectories())
			{
				Log.e(tag, "find file failed");
			}
			else
			{
				String[] display = new File(bigImageCacheDir).list();
				if (display != null
						&& (display.length >= maxFileCount || getFileSize(fileDir) >= bigCacheLimit))
				{
					Log.d(tag, "the size of the big catch is " + getFileSize(fileDir));
					// Deletes every non-directory entry, not just enough to fall under the limit;
					// the result of each delete is ignored.
					for (int j = 0; j < display.length; j++) {
						File file = new File(bigImageCacheDir, display[j]);
						if (!file.isDirectory()) {
							file.delete();
						}
					}
				}
				fileDir = smallImageCacheDir;
				display = new File(fileDir).list();
				if (display != null
						&& (display.length >= maxFileCount || getFileSize(fileDir) >= smallCacheLimit))
				{
					Log.d(tag, "the size of the small catch is " + getFileSize(fileDir));
					for (int j = 0; j < display.length; j++) {
						File file = new File(smallImageCacheDir, display[j]);
						if (!file.isDirectory()) {
							file.delete();
						}
					}
				}
			}
			
			needClearCache = false;
		}
    }
    
    public static boolean needClearCache = true;

}
