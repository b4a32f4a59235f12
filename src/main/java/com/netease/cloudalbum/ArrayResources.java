/*
 * Holds fifteen int constants whose values run without gaps from 0x7f040000 to 0x7f04000e, each
 * named by the prefix array followed by its own hex digits.
 */
package com.netease.cloudalbum;

/********* Array *********/
public final class ArrayResources {
    /**
     * Each field is a static final int set from a literal, so javac copies the value into callers,
     * and changing one means recompiling them.
     */
    public static final int array7f040000 = 0x7f040000;
    public static final int array7f040001 = 0x7f040001;
    public static final int array7f040002 = 0x7f040002;
    public static final int array7f040003 = 0x7f040003;
    public static final int array7f040004 = 0x7f040004;
    public static final int array7f040005 = 0x7f040005;
    public static final int array7f040006 = 0x7f040006;
    public static final int array7f040007 = 0x7f040007;
    public static final int array7f040008 = 0x7f040008;
    public static final int array7f040009 = 0x7f040009;
    public static final int array7f04000a = 0x7f04000a;
    public static final int array7f04000b = 0x7f04000b;
    public static final int array7f04000c = 0x7f04000c;
    public static final int array7f04000d = 0x7f04000d;
    public static final int array7f04000e = 0x7f04000e;
}
