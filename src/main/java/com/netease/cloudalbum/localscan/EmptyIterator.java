/*
 * An iterator with nothing in it: hasNext is false, next throws NoSuchElementException, and remove
 * is unsupported.
 */
package com.netease.cloudalbum.localscan;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator of a CompositeIterable with no members.
 */
class EmptyIterator implements Iterator<Object> {
	final CompositeIterable composite;

	EmptyIterator(CompositeIterable composite) {
		this.composite = composite;
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
