/*
 * String keys for cloud album name, id, auth type, auth password, photo count and available
 * volume; each value is its constant name in lowercase.
 */
package com.netease.cloudalbum.app;

public interface CloudAlbumKeys{

    public static final String CLOUD_ALBUM_NAME = "cloud_album_name";

    public static final String CLOUD_ALBUM_ID = "cloud_album_id";
    
    public static final String CLOUD_ALBUM_AUTH_TYPE = "cloud_album_auth_type";
    
    public static final String CLOUD_ALBUM_AUTH_PASSWORD = "cloud_album_auth_password";
    
    public static final String CLOUD_ALBUM_PHOTO_COUNT = "cloud_album_photo_count";
    
    public static final String CLOUD_ALBUM_AVAILABLE_VOLUME = "cloud_album_available_volume";
    
}
