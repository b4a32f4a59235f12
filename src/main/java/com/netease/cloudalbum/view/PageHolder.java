/*
 * Manages one of a FlingLayout's page slots: a FrameLayout, added to the parent, that holds the
 * bound page view, plus a spare empty FrameLayout used for pages outside the adapter's range.
 * setPage gets a view from the layout's adapter, swaps it into the container and then tells the
 * view its scroll slot, the current page and the data listener. The other methods forward
 * lifecycle calls to the view when it implements PageListener. Scrolling moves the container's
 * scroll X, and slotOffset adds this slot's place relative to the reference slot.
 */
package com.netease.cloudalbum.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.cloudalbum.R;

class PageHolder {

	final FlingLayout layout;
	private FrameLayout linearContainer;
	private FrameLayout parentContainer;
	private FrameLayout viewContainer;
	private View pageView;
	/**
	 * This holder's fixed slot index, passed to slotOffset and to onPageScrolled.
	 */
	private int position;
	private int page;

	public PageHolder(FlingLayout l, int i, FrameLayout relativelayout) {
		layout = l;
		linearContainer = null;
		viewContainer = null;
		pageView = null;
		position = i;
		parentContainer = relativelayout;
		linearContainer = new FrameLayout(layout.context);
		linearContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		viewContainer = new FrameLayout(layout.context);
		viewContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		// Only viewContainer joins the parent; linearContainer appears only when setPage uses it
		// as the page view.
		parentContainer.addView(viewContainer);
	}

	public Object dispatchCall(int i, int j, Object obj) {
		Object result = null;
		if (pageView instanceof PageListener)
			result = ((PageListener) pageView).onCustomCall(i, j, obj);
		return result;
	}

	/**
	 * After recycle, the holder must not be scrolled or queried, since both containers are null.
	 */
	public void recycle() {
		if (linearContainer != null) {
			linearContainer.removeAllViews();
			linearContainer = null;
		}
		if (viewContainer != null) {
			viewContainer.removeAllViews();
			viewContainer = null;
		}
		if (pageView != null)
			pageView = null;
	}

	/**
	 * Acts only when the page view is a FrameLayout containing photo_whole_image; the distances
	 * pass straight to translateBy2.
	 */
	public void panPhoto(float f, float f1) {
		if (pageView == null || !(pageView instanceof FrameLayout))
			return;
		ImageViewTouch imageviewtouch = (ImageViewTouch) pageView
				.findViewById(R.id.photo_whole_image);
		if (imageviewtouch != null)
			imageviewtouch.translateBy2(f, f1);
		return;
	}

	public void showPage(int i) {
		if (pageView instanceof PageListener) {
			((PageListener) pageView).onPageShown(i);
		}
	}

	public void notifyPageScroll(int i, int j) {
		if (pageView instanceof PageListener)
			((PageListener) pageView).onPageScrolled(i, j);
	}

	/**
	 * The container's scroll X becomes i plus slotOffset(position, k), so getScrollOffset returns
	 * that total, not i.
	 */
	public void scrollPageTo(int i, int j, int k) {
		viewContainer.scrollTo(i + layout.slotOffset(position, k), j);
	}

	public void setDataListener(PageDataListener pagedatalistener) {
		if (pagedatalistener != null)
			if (pageView instanceof DataListenerRegistrar)
				((DataListenerRegistrar) pageView)
						.registerListener(pagedatalistener);
	}

	public int getPage() {
		return page;
	}

	/**
	 * Synchronized like setPage, so this cannot run while another thread swaps the page view.
	 */
	public synchronized void notifyPageShown(int i) {
		if (pageView instanceof PageListener)
			((PageListener) pageView).onPageSelected(i);
	}

	public boolean handleCustomCall(int i, int j, Object obj) {
		boolean flag = false;
		if (pageView instanceof PageListener)
			flag = ((PageListener) pageView).onCustomEvent(i, j, obj);

		return flag;
	}

	public int getScrollOffset() {
		return viewContainer.getScrollX();
	}

	public void notifyPageRecycled(int i) {
		if (pageView instanceof PageListener)
			((PageListener) pageView).onPageRecycled(i);
	}

	public void notifyPageHidden(int i) {
		if (pageView instanceof PageListener)
			((PageListener) pageView).onPageHidden(i);
	}

	/**
	 * Zoomed means the photo's scale is above 1.0; a page view that is not a LinearLayout always
	 * reports false.
	 */
	public boolean isZoomed() {
		if (pageView == null || !(pageView instanceof LinearLayout))
			return false;
		ImageViewTouch imageviewtouch = (ImageViewTouch) pageView
				.findViewById(R.id.photo_whole_image);
		if (imageviewtouch != null && imageviewtouch.getScale() > 1.0f)
			return true;
		return false;
	}

	/**
	 * An in-range page gets a view from the adapter, with the old view offered for reuse; an
	 * out-of-range page gets the empty linearContainer. With no adapter, the view is kept.
	 */
	public synchronized void setPage(int page2) {
		page = page2;
		View oldView = pageView;
		if (layout.adapter != null)
			if (page >= layout.getMinIndex() && page <= layout.getMaxIndex())
				pageView = layout.adapter.getView(page, pageView,
						viewContainer);
			else
				pageView = linearContainer;
		// Children are swapped only when the view object changed, so a reused view stays attached.
		if (oldView != pageView) {
			if (oldView != null)
				viewContainer.removeView(oldView);
			if (pageView != null)
				viewContainer.addView(pageView,
						new FrameLayout.LayoutParams(-1, -1));
		}
		// Notifications follow attachment, so the view already sits in the container when it hears
		// the current slot and page.
		if (pageView != null) {
			notifyPageScroll(layout.currentSlot, position);
			notifyPageShown(layout.currentPage);
			setDataListener(layout.flingListener);
		}
	}

}
