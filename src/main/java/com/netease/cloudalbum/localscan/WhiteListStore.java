/*
 * Holds the list of album folder paths for the whitelist and keeps it in step with the WHITE_LIST
 * table. The constructor loads the table once. If no path is loaded, it falls back to built-in
 * defaults that are relative to external storage. replaceAll rewrites both the list in memory and
 * the table, and getAbsolutePaths resolves the entries to absolute paths. Both of these are
 * synchronized on the store.
 */
package com.netease.cloudalbum.localscan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.netease.cloudalbum.db.CloudAlbumDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册白名单操作类
 *
 */
public class WhiteListStore {

	private static final String TAG = "WhiteListAccessor";
	private static final WhiteListStore INSTANCE = new WhiteListStore();
	private CloudAlbumDbHelper database;
	private final List<String> whiteList;

	private WhiteListStore() {
		database = CloudAlbumDbHelper.getInstance(null);
		whiteList = new ArrayList<String>(30);
		Cursor cursor = null;
		try {
			SQLiteDatabase readableDb = database.getReadableDatabase();
			cursor = readableDb.rawQuery("select file_path from WHITE_LIST",
					null);
			// If the query fails partway, the error is logged and the paths already read are kept;
			// only an empty list gets the defaults below.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						whiteList.add(cursor.getString(cursor
								.getColumnIndex("file_path")));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "读取白名单失败");
		} finally {
			closeCursor(cursor);
		}
		if (whiteList.size() == 0) {
			whiteList.add(0, "DCIM");
			whiteList.add("Pictures/Instagram");
			whiteList.add("Haozhaopian");
			whiteList.add("163photo");
			whiteList.add("LINEcamera");
			whiteList.add("CartoonCamera");
			whiteList.add("MTXX");
			whiteList.add("PicsArt");
			whiteList.add("Photoshake");
			whiteList.add("相片组合");
			whiteList.add("YoudaoPic");
			whiteList.add("sina/weibo/save");
			whiteList.add("Tencent/QzonePic");
			whiteList.add("Tencent/weibo/save");
			whiteList.add("netease/wei_download");
			whiteList.add("Renren/Image");
			whiteList.add("ZAKER/ZAKER");
			whiteList.add("pris/image");
			whiteList.add("netease/newsreader/netease_down_pic");
			whiteList.add("TENCENT_NEWS");
			whiteList.add("SohuNewsDown");
		}
	}

	public static WhiteListStore getInstance() {
		return INSTANCE;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Uses the one-argument execSQL when there are no arguments, because the overload that takes
	 * arguments is given an array only when it has elements.
	 */
	private void execSql(SQLiteDatabase sqLiteDatabase, String sql,
			Object[] objects) {
		if (objects == null || objects.length == 0) {
			sqLiteDatabase.execSQL(sql);
		} else {
			sqLiteDatabase.execSQL(sql, objects);
		}
	}

	/**
	 * An empty list is ignored. The list in memory is replaced before the transaction. If a
	 * statement fails, endTransaction runs without setTransactionSuccessful and rolls the table
	 * back, while the list in memory keeps the new paths.
	 */
	public synchronized void replaceAll(List<String> paths) {
		if (paths.size() > 0) {
			Log.i(TAG, "重置白名单,列表size=" + paths.size());
			whiteList.clear();
			whiteList.addAll(paths);
			SQLiteDatabase writableDb = database.getWritableDatabase();
			// The transaction alone serializes the writers: holding the database object's monitor
			// while waiting for a connection deadlocks with another thread's open transaction.
			try {
				writableDb.beginTransaction();
				execSql(writableDb, "delete from WHITE_LIST", null);
				for (String path : paths) {
					execSql(
							writableDb,
							"insert into WHITE_LIST (file_path) values(?)",
							new Object[] { path });
				}
				writableDb.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG, "重置白名单失败");
			} finally {
				writableDb.endTransaction();
			}
			Log.i(TAG, "重置白名单成功,列表size=" + paths.size());
		}
	}

	/**
	 * An entry that starts with '/' is used as it is; any other entry is resolved under external
	 * storage, so DCIM under /storage/emulated/0 becomes /storage/emulated/0/DCIM. Entries must
	 * not be empty, because charAt(0) is read.
	 */
	public synchronized List<String> getAbsolutePaths() {
		String baseDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		List<String> list = new ArrayList<String>(whiteList.size());
		for (String path : whiteList) {
			list.add((path.charAt(0) == '/' ? new File(path) : new File(baseDir, path))
					.getAbsolutePath());
		}
		return list;
	}
}
