package com.netease.cloudalbum.Activity;

/**
 * Kinds of share target; the bind dialog acts only on SinaMblog and NetEaseMblog.
 */
public enum MBlogType {

	Normal, SinaMblog, NetEaseMblog, RSS, QQZone
}
