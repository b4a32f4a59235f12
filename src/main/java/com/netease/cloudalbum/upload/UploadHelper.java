/*
 * Package-private class with no members, holding no state and defining no behaviour.
 */
package com.netease.cloudalbum.upload;

class UploadHelper {
}
