/*
 * Holds fifteen int constants covering 0x7f090000 through 0x7f09000e, each value exactly once,
 * listed in no numeric order.
 */
package com.netease.cloudalbum;

/********* String *********/
public final class StringResources {
    /**
     * Values are compile-time constants that javac copies into any class that reads them, so a
     * changed number only takes effect after those classes are recompiled.
     */
    public static final int string7f09000b = 0x7f09000b;
    public static final int string7f090009 = 0x7f090009;
    public static final int string7f090007 = 0x7f090007;
    public static final int string7f090008 = 0x7f090008;
    public static final int string7f090006 = 0x7f090006;
    public static final int string7f09000a = 0x7f09000a;
    public static final int string7f090005 = 0x7f090005;
    public static final int string7f090003 = 0x7f090003;
    public static final int string7f090004 = 0x7f090004;
    public static final int string7f090001 = 0x7f090001;
    public static final int string7f090002 = 0x7f090002;
    public static final int string7f090000 = 0x7f090000;
    public static final int string7f09000d = 0x7f09000d;
    public static final int string7f09000c = 0x7f09000c;
    public static final int string7f09000e = 0x7f09000e;
}
