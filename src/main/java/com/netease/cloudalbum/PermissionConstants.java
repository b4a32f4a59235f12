/*
 * Holds a single String constant with a permission name for shared use.
 */
package com.netease.cloudalbum;

public final class PermissionConstants {

    // 相册管理带签名的权限
    public static final String PERMISSION_WITH_SIGNATURE = "com.netease.album.PERMISSION_WITH_SIGNATURE";
}
