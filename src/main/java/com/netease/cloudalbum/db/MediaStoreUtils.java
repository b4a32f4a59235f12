/*
 * Queries, inserts and deletes rows of AlbumsLocalContract.CONTENT_URI through the content
 * resolver. insertMediaFile first queries by path and adds a row only when no row has that path
 * yet.
 */
package com.netease.cloudalbum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * 本地media文件查询
 */
public class MediaStoreUtils {
    /**
     * Returns the display_name, path and _id columns, newest timestamp first. The cursor may be
     * null, and the caller must close it.
     */
    public static Cursor queryMediaFiles(Context context,String selection) {
        // 按时间排序，降序，最新的照片排在前面.
        Cursor c = context.getContentResolver().query(AlbumsLocalContract.CONTENT_URI,
                new String[] { "display_name", "path",
                        "_id" }, selection, null,
                "timestamp DESC");
        return c;
    }

    public static void insertMediaFile(Context context, String title, String path, String selection) {
        // 防止存储重复的文件.
        Cursor c = queryMediaFiles(context, "path = " + DatabaseUtils.sqlEscapeString(path));
        if (c == null || c.getCount()==0) {
            if(c != null)
                c.close();
            ContentValues values = new ContentValues();
            values.put("display_name", title);
            values.put("path", path);
            context.getContentResolver().insert(AlbumsLocalContract.CONTENT_URI, values);
        }else
            c.close();
    }
    /**
     * Returns the number of rows deleted, and a null selection removes every row.
     */
    public static int deleteMediaFiles(Context context, String selection) {
         return context.getContentResolver().delete(AlbumsLocalContract.CONTENT_URI, selection, null);
    }
}
