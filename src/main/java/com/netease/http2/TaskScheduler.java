/*
 * Declares queuing tasks at once, after a delay or within a time window, plus starting the
 * scheduler.
 */
package com.netease.http2;

public interface TaskScheduler {
    void setDelay(long delay);

    void addTask(Task task);

    void addTaskWithDelay(Task task, long delay);

    void addTaskWindow(Task task, long startTimestamp, long endTimeStamp);

    void start();
}
