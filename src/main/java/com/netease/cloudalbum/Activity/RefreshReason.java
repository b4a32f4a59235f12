/*
 * Reasons passed to refreshContentUIByNetwork; LoadUserListTask passes POSTEXECUTE.
 */
package com.netease.cloudalbum.Activity;

enum RefreshReason
{
    USERLISTCHANGE, NETWORKCHANGE, INIT, POSTEXECUTE
}
