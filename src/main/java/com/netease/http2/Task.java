/*
 * Declares a unit of work run through its no-argument run method.
 */
package com.netease.http2;

public interface Task {
    void run();
}
