/*
 * Pairs the thirteen-entry attrIds array with named positions into it. Each styleable_index_N
 * holds N, so every index from 0 through 12 is in range.
 */
package com.netease.cloudalbum;

public final class StyleableResourceIds {
  // Positions within attrIds.
  public static final int styleable_index_0 = 0;
  public static final int styleable_index_12 = 12;
  public static final int styleable_index_6 = 6;
  public static final int styleable_index_8 = 8;
  public static final int styleable_index_7 = 7;
  public static final int styleable_index_1 = 1;
  public static final int styleable_index_3 = 3;
  public static final int styleable_index_10 = 10;
  public static final int styleable_index_2 = 2;
  public static final int styleable_index_4 = 4;
  public static final int styleable_index_9 = 9;
  public static final int styleable_index_5 = 5;
  public static final int styleable_index_11 = 11;
  /**
   * Entries rise by one from 2130771968, which is 0x7f010000, so entry i equals 2130771968 + i.
   */
  public static final int[] attrIds = new int[] { 2130771968, 2130771969,
      2130771970, 2130771971, 2130771972, 2130771973,
      2130771974, 2130771975, 2130771976, 2130771977,
      2130771978, 2130771979, 2130771980 };
}
