/*
 * Implemented by page views that accept a PageDataListener, which PageHolder.setDataListener hands
 * over.
 */
package com.netease.cloudalbum.view;

public interface DataListenerRegistrar {
	public abstract void registerListener(PageDataListener pagedatalistener);
}
