/*
 * One page of results: a raw items list, null until set, and a long total.
 */
package com.netease.cloudalbum.model;

import java.util.List;

public class PagedResult {
    List items = null;
    /**
     * Not derived from items. A page holding 20 items may carry a total of 500, and the two are
     * set separately.
     */
    long total;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

}
