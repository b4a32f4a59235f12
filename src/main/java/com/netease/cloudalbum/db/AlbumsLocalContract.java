/*
 * Names the albums_local table and builds its content URI from CloudAlbumDbHelper.AUTHORITY, with
 * the column names supplied by BaseColumns and AlbumColumns.
 */
package com.netease.cloudalbum.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 本地相册
 *
 */
public final class AlbumsLocalContract implements BaseColumns, AlbumColumns {

    public static final String TABLE_NAME = "albums_local";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CloudAlbumDbHelper.AUTHORITY + "/" + TABLE_NAME);

    private AlbumsLocalContract() {
    }
}
