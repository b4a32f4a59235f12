/*
 * Holds seven int constants covering 0x7f060000 through 0x7f060006 once each, declared out of
 * order, with each name ending in its value's hex digits.
 */
package com.netease.cloudalbum;

/********* Color *********/
public final class ColorResources {
    public static final int color7f060000 = 0x7f060000;
    public static final int color7f060006 = 0x7f060006;
    public static final int color7f060003 = 0x7f060003;
    public static final int color7f060004 = 0x7f060004;
    public static final int color7f060002 = 0x7f060002;
    public static final int color7f060001 = 0x7f060001;
    public static final int color7f060005 = 0x7f060005;
}
