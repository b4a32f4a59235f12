/*
 * Holds one ShareTarget reference, which is null until setShare is called.
 */
package com.netease.cloudalbum.model;

public class ShareHolder {
    private ShareTarget share;

    public ShareTarget getShare() {
        return share;
    }

    public void setShare(ShareTarget share) {
        this.share = share;
    }
}
