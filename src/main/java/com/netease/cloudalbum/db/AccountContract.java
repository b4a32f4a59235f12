/*
 * Names the accounts table and builds its content URI from CloudAlbumDbHelper.AUTHORITY;
 * AccountDao passes this URI to every ContentResolver call.
 */
package com.netease.cloudalbum.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 备份账户信息
 *
 */
public final class AccountContract implements BaseColumns, AccountColumns {

    public static final String TABLE_NAME = "accounts";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CloudAlbumDbHelper.AUTHORITY + "/" + TABLE_NAME);

    private AccountContract() {
    }
}
