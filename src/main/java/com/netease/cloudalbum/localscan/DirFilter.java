/*
 * Accepts a file only when it is a visible directory whose path has no segment equal to any of the
 * fixed names in the list below. Null input, files, hidden directories and blank paths are all
 * rejected.
 */
package com.netease.cloudalbum.localscan;

import android.util.Log;

import com.netease.util.StringUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 扫描文件夹过滤器
 * 
 */
public class DirFilter implements FileFilter {
	private static final String TAG = "DirFilter";
	
	@Override
	public boolean accept(File file) {
		if (file == null) {
			Log.e(TAG, "DirFilter accept file is null");
			return false;
		} else if (!file.isDirectory() || file.isHidden()) {
			return false;
		}
		String path = file.getPath();
		if (StringUtils.isBlank(path)) {
			Log.e(TAG, "DirFilter accept file.getPath() isBlank");
			return false;
		}
		// Segments are compared exactly and case-sensitively: /sdcard/tencent/x is rejected, but
		// /sdcard/Tencent/x passes.
		String[] strArray = path.split("/");
		if (strArray != null) {
			for (String str : strArray) {
				if (str.equals("sina") || str.equals("tencent")
						|| str.equals("weibo") || str.equals("cloudalbum_catch") 
						|| str.equals("weico") || str.equals("weibo_catch") ) {
					return false;
				}
			}
			return true;
		}
		Log.e(TAG, "DirFilter accept strArray is null");
		return false;
	}
}
