/*
 * Walks the iterables of a CompositeIterable one after another, as one sequence. It keeps the
 * position of the current iterable and its iterator. hasNext skips iterators that are used up, and
 * next then reads from whichever one remains. The constructor opens the first iterable at once, so
 * the composite must hold at least one; CompositeIterable hands out EmptyIterator when it has
 * none.
 */
package com.netease.cloudalbum.localscan;

import java.util.Iterator;

/**
 * An {@link Iterator} implementation used to perform the actual return of
 * aggregated elements.
 */
class ChainedIterator implements Iterator<Object> {

	final CompositeIterable composite;
	private int index;
	private Iterator<?> current;

	ChainedIterator(final CompositeIterable composite) {
		super();
		this.composite = composite;
		this.index = 0;
		this.current = this.composite.iterables.get(this.index).iterator();
	}

	/**
	 * Moves to the next iterable's iterator, or sets current to null after the last one; a null
	 * current means the whole chain is used up.
	 */
	private void advance() {
		if (index < this.composite.iterables.size() - 1) {
			this.current = this.composite.iterables.get(++this.index).iterator();
		} else {
			this.current = null;
		}
	}

	@Override
	public boolean hasNext() {
		while (current != null && !current.hasNext()) {
			advance();
		}
		return (current != null);
	}

	/**
	 * Once every iterable is used up this returns null and does not throw NoSuchElementException.
	 */
	@Override
	public Object next() {
		Object result = null;
		if (hasNext()) {
			if (!current.hasNext()) {
				advance();
			}
			if (current != null) {
				result = current.next();
			}
		}
		return (result);
	}

	/**
	 * Removes through whichever inner iterator is current, so the inner iterable's own remove
	 * rules apply; once the chain is used up, this does nothing.
	 */
	@Override
	public void remove() {
		if (current != null)
			current.remove();

	}

}
