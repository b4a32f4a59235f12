/*
 * Declares an empty final class that cannot be subclassed and defines nothing.
 */
package com.netease.cloudalbum;

public final class ConfigConstants {
}
