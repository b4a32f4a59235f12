/*
 * Declares a single check of whether something is ready.
 */
package com.netease.http2;

public interface Readiness
{
    boolean isReady();
}
