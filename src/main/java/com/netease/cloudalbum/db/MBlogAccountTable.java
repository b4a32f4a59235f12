package com.netease.cloudalbum.db;

import android.content.Context;
import android.database.Cursor;

/**
 * The bound micro-blog accounts (weibo_account), one a type, through AlbumProvider.
 */
public class MBlogAccountTable {

    /** Every row, all columns in the table's order. */
    public static Cursor queryAll(Context context) {
        return context.getContentResolver().query(WeiboAccountContract.CONTENT_URI, null, null, null, null);
    }

    /** The name of the bound account of that type (and that account, if given); null when there is none. */
    public static String findAccount(Context context, String account, int type) {
        String where = WeiboAccountContract.TYPE_WEIBO + " = ?";
        String[] args = { String.valueOf(type) };
        if (account != null) {
            where += " AND " + WeiboAccountContract.ACCOUNT + " = ?";
            args = new String[] { args[0], account };
        }
        Cursor cursor = context.getContentResolver().query(WeiboAccountContract.CONTENT_URI,
                new String[] { WeiboAccountContract.NAME }, where, args, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static int deleteAccount(Context context, int type) {
        return context.getContentResolver().delete(WeiboAccountContract.CONTENT_URI,
                WeiboAccountContract.TYPE_WEIBO + " = ?", new String[] { String.valueOf(type) });
    }
}
