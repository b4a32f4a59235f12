/*
 * Has no members besides a private no-argument constructor that does nothing.
 */
package com.netease.cloudalbum.app;

public class AppUtils {

    private AppUtils(){
    }
}
