/*
 * Holds one int constant whose name ends in its own value written in hex, 0x7f050000.
 */
package com.netease.cloudalbum;

public final class SingleResourceIds {
  public static final int single_7f050000 = 2131034112;
}
