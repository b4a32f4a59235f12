/*
 * Combines the cloud album and group album key constants; a private constructor stores an AppUtils
 * reference.
 */
package com.netease.cloudalbum.app;

public class AlbumKeys implements CloudAlbumKeys, GroupAlbumKeys{

    final AppUtils utils;

    private AlbumKeys(AppUtils utils){
        this.utils = utils;
    }
}
