/*
 * Holds a list adapter's rows in one linked list, which callers can append to, prepend to,
 * replace, remove from or clear. Each change runs while holding the list's monitor and calls
 * notifyDataSetChanged inside that lock, so a batch refreshes views once. Subclasses supply
 * getView; this class supplies the count, the item lookup and the ids.
 */
package com.netease.cloudalbum.Activity;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecordAdapter extends BaseAdapter {

	/**
	 * Raw list of row objects that also serves as the lock for every mutation.
	 */
	private LinkedList items = new LinkedList();

	public BaseRecordAdapter() {
		super();
	}

	public void clear() {
		synchronized (items) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Drops every item; the screens call it when they close.
	 */
	public void release() {
		clear();
	}

	/**
	 * The bounds check runs before the lock is taken; an out-of-range position is ignored and
	 * nothing is refreshed.
	 */
	public void removeAt(int position) {
		if (position < 0 || position >= items.size())
			return;
		synchronized (items) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	public void setItem(int position, Object item) {
		if (item == null || position < 0 || position >= items.size())
			return;
		synchronized (items) {
			items.set(position, item);
			notifyDataSetChanged();
		}
	}

	public void add(Object item) {
		if (item == null)
			return;
		synchronized (items) {
			items.addLast(item);
			notifyDataSetChanged();
		}
	}

	public void addAll(List addedItems) {
		if (addedItems == null || addedItems.size() == 0)
			return;

		synchronized (items) {
			items.addAll(addedItems);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike add, this appends null entries from the array as they are.
	 */
	public void addArray(Object[] addedItems) {

		if (addedItems == null || addedItems.length == 0)
			return;

		synchronized (items) {
			for (int i = 0; i < addedItems.length; i++) {
				items.addLast(addedItems[i]);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * The slice is prepended, not appended. Start is clamped to 0 and count to what remains. For
	 * [a,b,c,d] with start 1 and length 5, count is min(5, 3) = 3, and the loop prepends d, c, b,
	 * so the list begins b, c, d. A negative length inserts nothing but still notifies.
	 */
	public void addRange(Object[] addedItems, int startIndex, int length) {

		if (addedItems == null || addedItems.length == 0)
			return;

		int start = startIndex < 0 ? 0 : startIndex;
		int count = length < addedItems.length - start ? length : addedItems.length - start;

		synchronized (items) {
			for (int i = start + count - 1; i >= start; i--) {
				items.addFirst(addedItems[i]);
			}
			notifyDataSetChanged();
		}

	}

	public void addFirst(Object item) {
		if (item == null)
			return;
		synchronized (items) {
			items.addFirst(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Walking backwards while prepending keeps the input order: [a,b,c] ends up with a first.
	 */
	public void addAllFirst(List addedItems) {
		if (addedItems == null || addedItems.size() == 0)
			return;

		synchronized (items) {
			for (int i = addedItems.size() - 1; i >= 0; i--) {
				items.addFirst(addedItems.get(i));
			}
			notifyDataSetChanged();
		}
	}

	public void addArrayFirst(Object[] addedItems) {

		if (addedItems == null || addedItems.length == 0)
			return;

		synchronized (items) {
			for (int i = addedItems.length - 1; i >= 0; i--) {
				items.addFirst(addedItems[i]);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Prepends in forward order, so [a,b,c] ends up as c, b, a at the head.
	 */
	public void addAllFirstReversed(List addedItems) {
		if (addedItems == null || addedItems.size() == 0)
			return;

		synchronized (items) {
			for (int i = 0; i < addedItems.size(); i++) {
				items.addFirst(addedItems.get(i));
			}
			notifyDataSetChanged();
		}
	}

	public void addArrayFirstReversed(Object[] addedItems) {

		if (addedItems == null || addedItems.length == 0)
			return;

		synchronized (items) {
			for (int i = 0; i < addedItems.length; i++) {
				items.addFirst(addedItems[i]);
			}
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= items.size())
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id shifts whenever a row is inserted or removed before it.
		return position;
	}

}
