/*
 * Holds seventeen int constants whose values run without gaps from 2131427328 to 2131427344. Each
 * name ends in the hex form of its value, and the fields are declared in no numeric order.
 */
package com.netease.cloudalbum;

public final class ResourceIdGroup {
  public static final int group_7f0b000a = 2131427338;
  public static final int group_7f0b0009 = 2131427337;
  public static final int group_7f0b000b = 2131427339;
  public static final int group_7f0b000c = 2131427340;
  public static final int group_7f0b0010 = 2131427344;
  public static final int group_7f0b000e = 2131427342;
  public static final int group_7f0b000d = 2131427341;
  public static final int group_7f0b000f = 2131427343;
  public static final int group_7f0b0006 = 2131427334;
  public static final int group_7f0b0007 = 2131427335;
  public static final int group_7f0b0005 = 2131427333;
  /**
   * This is the lowest value: 2131427328 is 0x7f0b0000, so group_7f0b0010 is that base plus 16,
   * giving 2131427344.
   */
  public static final int group_7f0b0000 = 2131427328;
  public static final int group_7f0b0008 = 2131427336;
  public static final int group_7f0b0004 = 2131427332;
  public static final int group_7f0b0003 = 2131427331;
  public static final int group_7f0b0001 = 2131427329;
  public static final int group_7f0b0002 = 2131427330;
}
