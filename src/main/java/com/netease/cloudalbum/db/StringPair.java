/*
 * Plain holder pairing a path with a name, and both fields start null.
 */
package com.netease.cloudalbum.db;

/**
 * 字符对
 */
public class StringPair {

    public String path;

    public String name;
}
