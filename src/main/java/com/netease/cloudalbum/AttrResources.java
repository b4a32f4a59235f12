/*
 * Holds thirteen int constants covering 0x7f010000 through 0x7f01000c, each value once, though
 * they are declared out of numeric order.
 */
package com.netease.cloudalbum;

/********* Attr *********/
public final class AttrResources {
    /**
     * Each name ends in the hex digits of its value, so a renamed or renumbered constant must keep
     * the two matching.
     */
    public static final int attr7f010000 = 0x7f010000;
    public static final int attr7f01000c = 0x7f01000c;
    public static final int attr7f010006 = 0x7f010006;
    public static final int attr7f010008 = 0x7f010008;
    public static final int attr7f010007 = 0x7f010007;
    public static final int attr7f010001 = 0x7f010001;
    public static final int attr7f010003 = 0x7f010003;
    public static final int attr7f01000a = 0x7f01000a;
    public static final int attr7f010002 = 0x7f010002;
    public static final int attr7f010004 = 0x7f010004;
    public static final int attr7f010009 = 0x7f010009;
    public static final int attr7f010005 = 0x7f010005;
    public static final int attr7f01000b = 0x7f01000b;
}
