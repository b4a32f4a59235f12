package com.netease.cloudalbum.localscan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A composite {@link Iterable} instance that contains other {@link Iterable}
 * instances - it is produced by vertically aggregating several iterable
 * instances and provides an abstraction that enables iterating over them as
 * if a single iterable.
 */
public class CompositeIterable implements Iterable<Object> {

    /**
     * Members are iterated in the order they were added.
     */
    final List<Iterable<?>> iterables;


    public CompositeIterable() {
        super();
        this.iterables = new ArrayList<Iterable<?>>(5);
    }


    /**
     * Adds a (non-null) {@link Iterable} instance to this composite instance.
     * 
     * @param iterable
     *            the iterable; may not be null.
     */
    public void add(final Iterable<?> iterable) {
        // Null is rejected here so iteration never meets a null member.
        if (iterable == null) {
            throw new NullPointerException("Iterator item is null");
        }
        this.iterables.add(iterable);
    }

    @Override
    public Iterator<Object> iterator() {
    	Iterator<Object> result;
        // An empty composite must use EmptyIterator, because ChainedIterator reads the first
        // member in its constructor.
        if (this.iterables.isEmpty()) {
            result = new EmptyIterator(this);
        } else {
            result = new ChainedIterator(this);
        }
        return (result);
    }
}
