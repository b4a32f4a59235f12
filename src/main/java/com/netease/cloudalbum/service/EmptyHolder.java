/*
 * Declares a package-private class with no fields or methods.
 */
package com.netease.cloudalbum.service;

class EmptyHolder {
}
