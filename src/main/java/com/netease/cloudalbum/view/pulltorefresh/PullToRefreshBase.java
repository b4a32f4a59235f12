package com.netease.cloudalbum.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.netease.cloudalbum.StyleableResourceIds;

/**
 * A list or grid (the refreshable view) under a FlipLoadingLayout header that sits above the top
 * edge. Pulling down while the list is at its top shows the header; released past the header's
 * height it refreshes: the header stays open and the listener is called until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** The header moves half as far as the finger. */
	static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout header;
	private final int headerHeight;
	private final int touchSlop;
	private PullMode mode = PullMode.PULL_DOWN_TO_REFRESH;
	private PullToRefreshListener listener;
	private boolean refreshing;
	private boolean dragging;
	private boolean pastHeader;
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray styleAttrs = context.obtainStyledAttributes(attrs, StyleableResourceIds.attrIds);
		header = new FlipLoadingLayout(context, PullMode.PULL_DOWN_TO_REFRESH, styleAttrs);
		styleAttrs.recycle();
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The layout's list attributes (columns, spacing) go to the refreshable view; its id stays
		// with this wrapper.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setPadding(0, -headerHeight, 0, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		refreshableView.setOnItemClickListener(l);
	}

	public final void setOnRefreshListener(PullToRefreshListener l) {
		listener = l;
	}

	/** DISABLED stops the pull gesture only; setRefreshing() still refreshes. */
	public final void setMode(PullMode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as a released pull does: the header opens and the listener is called. */
	public final void setRefreshing() {
		if (refreshing)
			return;
		refreshing = true;
		header.showRefreshingLabel();
		scrollTo(0, -headerHeight);
		if (listener != null)
			listener.onRefresh(this);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		header.reset();
		scrollTo(0, 0);
	}

	private boolean isReadyForPull() {
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= refreshableView.getPaddingTop());
	}

	/** True once a move from startY goes down past the touch slop while the list is at its top. */
	private boolean startsDrag(MotionEvent ev) {
		if (!dragging && mode == PullMode.PULL_DOWN_TO_REFRESH && !refreshing
				&& ev.getY() - startY > touchSlop && isReadyForPull()) {
			dragging = true;
			pastHeader = false;
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			dragging = false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && startsDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that no list item takes is kept while it may still become a pull.
			startY = ev.getY();
			dragging = false;
			return mode == PullMode.PULL_DOWN_TO_REFRESH;
		case MotionEvent.ACTION_MOVE:
			if (startsDrag(ev)) {
				int pull = Math.max(0, Math.round((ev.getY() - startY) / FRICTION));
				scrollTo(0, -pull);
				if (pastHeader != pull >= headerHeight) {
					pastHeader = pull >= headerHeight;
					if (pastHeader)
						header.showReleaseLabel();
					else
						header.showPullLabel();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (pastHeader && ev.getAction() == MotionEvent.ACTION_UP)
					setRefreshing();
				else
					onRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
