/*
 * Names the weibo_account table and its provider URI, and brings together the column names and _id
 * from BaseColumns.
 */
package com.netease.cloudalbum.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 微博帐号
 */
public final class WeiboAccountContract implements BaseColumns, WeiboAccountColumns {

    public static final String TABLE_NAME = "weibo_account";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CloudAlbumDbHelper.AUTHORITY + "/" + TABLE_NAME);

    private WeiboAccountContract() {
    }
}
