/*
 * Pairs a label name with a long count and a long score, both starting at 0. The two numbers are
 * independent: nothing derives score from count or rejects negatives.
 */
package com.netease.cloudalbum.model;

public class LabelStat {
    private String name;
    private long count;
    private long score;

    public String getName() {
        return name;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getScore() {
        return score;
    }
}
