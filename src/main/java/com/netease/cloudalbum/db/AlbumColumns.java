/*
 * Column names for local album rows, mixed into AlbumsLocalContract.
 */
package com.netease.cloudalbum.db;

public interface AlbumColumns {

    public static final String DISPLAY_NAME = "display_name";
    public static final String PATH = "path";
    public static final String DESCRIPTION = "description";
    public static final String TIMESTAMP = "timestamp";

}
