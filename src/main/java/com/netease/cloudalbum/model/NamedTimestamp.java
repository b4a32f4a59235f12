/*
 * Pairs a name with one long timestamp, which is 0 until setTimestamp is called and is stored
 * without any check.
 */
package com.netease.cloudalbum.model;

public class NamedTimestamp {
    private String name;
    private long timestamp;

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
