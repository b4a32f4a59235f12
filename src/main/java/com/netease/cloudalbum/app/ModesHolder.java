/*
 * Exposes the AlbumModes constants; a private constructor stores an AppUtils reference.
 */
package com.netease.cloudalbum.app;

public class ModesHolder implements AlbumModes{

    final AppUtils utils;

    private ModesHolder(AppUtils utils){
        this.utils = utils;
    }
}
