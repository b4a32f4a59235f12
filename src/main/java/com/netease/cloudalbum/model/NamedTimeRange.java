/*
 * Labels a time span with a name and start and end times. The setters are independent, so nothing
 * ensures startTime is not after endTime. For example, a start of 500 with an end of 100 is stored
 * as is.
 */
package com.netease.cloudalbum.model;

public class NamedTimeRange {
    private String name;
    private long startTime;
    private long endTime;

    public String getName() {
        return name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
