/*
 * Pairs an integer index with a string key; two instances are equal only when both the index and
 * the key match, compared with key.equals.
 */
package com.netease.cloudalbum.view;

public class IndexedText {
    public int index;
    public String key;

    public IndexedText(int index, String key) {
        this.index = index;
        this.key = key;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof IndexedText) {
            IndexedText indexedText = (IndexedText) object;
            return index == indexedText.index && key.equals(indexedText.key);
        }

        return false;
    }
}
