/*
 * Wraps a raw, untyped List whose reference is stored and returned unchanged, so callers must know
 * the element type and cast.
 */
package com.netease.cloudalbum.model;

import java.util.List;

public class AlbumItemList {
    private List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
