/*
 * String keys for group album name, id, view type and join type, each equal to its constant name
 * in lowercase.
 */
package com.netease.cloudalbum.app;

public interface GroupAlbumKeys{

    public static final String GROUP_ALBUM_NAME = "group_album_name";

    public static final String GROUP_ALBUM_ID = "group_album_id";
    
    public static final String GROUP_ALBUM_VIEW_TYPE = "group_album_view_type";
    
    public static final String GROUP_ALBUM_JOIN_TYPE = "group_album_join_type";
    
}
