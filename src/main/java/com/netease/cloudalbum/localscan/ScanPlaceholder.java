/*
 * Declares an empty package-private class that has no members.
 */
package com.netease.cloudalbum.localscan;

class ScanPlaceholder {
}
