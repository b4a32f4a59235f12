/*
 * Each task maps to its scheduled future in timers, and every add goes through removeTimer first,
 * so a task has at most one pending schedule. init and start create the executor lazily, and start
 * must have run before anything is scheduled.
 */
package com.netease.cloudalbum.im;

import android.content.Context;

import com.netease.http2.Task;
import com.netease.http2.TaskScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the push client's and the http sockets' timer tasks on one timer thread: now, after a delay or
 * repeating. A task is known by itself: adding it again moves it to the new time, removeTimer drops it.
 */
public class TimerManager implements TaskScheduler {
    private static TimerManager instance;

    private ScheduledThreadPoolExecutor timer;

    private final Map<Task, ScheduledFuture<?>> timers = new HashMap<Task, ScheduledFuture<?>>();

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public void init(Context context) {
        start();
    }

    @Override
    public synchronized void start() {
        if (timer == null) {
            // With a single daemon thread, tasks run one after another and do not keep the process
            // alive.
            timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "TimerManager");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
    }

    @Override
    public void setDelay(long delay) {
        try {
            // This blocks the calling thread rather than delaying queued tasks; an interrupt ends
            // the sleep early and the interrupt flag is set again.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void addTask(Task task) {
        addTaskWithDelay(task, 0);
    }

    @Override
    public synchronized void addTaskWithDelay(Task task, long delay) {
        removeTimer(task);
        timers.put(task, timer.schedule(runnable(task), delay, TimeUnit.MILLISECONDS));
    }

    @Override
    public void addTaskWindow(Task task, long startTimestamp, long endTimeStamp) {
        // Only the window's start counts: a start 5000 ms ahead gives a 5000 ms delay, a start in
        // the past runs at once, and the end is ignored.
        addTaskWithDelay(task, Math.max(0, startTimestamp - System.currentTimeMillis()));
    }

    public synchronized void applyAlarm(Task task, long delay, long period) {
        removeTimer(task);
        // The task runs after delay and then every period ms, counted from the planned start
        // times, until removeTimer cancels it.
        timers.put(task, timer.scheduleAtFixedRate(runnable(task), delay, period, TimeUnit.MILLISECONDS));
    }

    public synchronized void removeTimer(Task task) {
        // Finished one-shot entries are removed first, so the map does not keep holding them.
        for (Iterator<ScheduledFuture<?>> i = timers.values().iterator(); i.hasNext(); ) {
            if (i.next().isDone()) {
                i.remove();
            }
        }
        ScheduledFuture<?> f = timers.remove(task);
        if (f != null) {
            // cancel(false) lets a run that is already in progress finish, and remove then takes
            // the future out of the executor's queue.
            f.cancel(false);
            timer.remove((Runnable) f);
        }
    }

    private static Runnable runnable(final Task task) {
        return new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        };
    }
}
