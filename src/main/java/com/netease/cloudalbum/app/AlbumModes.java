/*
 * Five integer mode constants, MODE_NONE through MODE_FOUR, with the values zero to four.
 */
package com.netease.cloudalbum.app;

public interface AlbumModes{

    public static final int MODE_NONE  = 0;

    public static final int MODE_ONE  = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE  = 3;
    
    public static final int MODE_FOUR  = 4;
}
