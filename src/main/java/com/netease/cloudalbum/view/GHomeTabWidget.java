/*
 * A horizontal strip of tab views that draws a bitmap indicator over the selected tab's bounds and
 * reports tab changes to an OnPageChangedListener. Each layout pass gives every child the shared
 * click listener and reselects the tab stored in the static selectedIndex through onTabClicked.
 * That method tells the listener the child's index, then calls animateTo. animateTo either snaps
 * indicatorRect onto the tab or sets stepSize and posts message 0 to the ScrollHandler.
 * moveIndicator lets outside code slide the indicator by a fraction of its width, snapping to tab
 * 0 or 1 at the limits.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cloudalbum.R;

public class GHomeTabWidget extends LinearLayout
{
	/**
	 * Static, so every instance shares it and it outlives a single widget; onLayout reselects this
	 * index on each pass.
	 */
	private static int selectedIndex = 0;

	Rect indicatorRect;

	Rect childRect;

	OnPageChangedListener tabListener;

	BitmapDrawable indicatorDrawable;

	View selectedView;

	Paint paint;

	View.OnClickListener clickListener;

	float stepSize;

	Handler handler;

	public GHomeTabWidget(Context context)
	{
		this(context, null);
	}

	public GHomeTabWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
		paint = new Paint();
		childRect = new Rect();
		indicatorRect = new Rect();
		clickListener    = new TabClickListener(this);

		handler          = new ScrollHandler(this);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.g_slide);
		indicatorDrawable = new BitmapDrawable(bitmap);
	}



	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawn in onDraw, which runs before the children are dispatched, so the indicator sits
		// beneath the tab views.
		indicatorDrawable.setBounds(indicatorRect);
		indicatorDrawable.draw(canvas);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnClickListener(clickListener);

		selectTab(selectedIndex);
	}

	public void selectFirstTab()
	{
		animateTo(getChildAt(0), 0);
	}

	public void selectSecondTab()
	{
		animateTo(getChildAt(1), 1);
	}

	public void moveIndicator(float offset)
	{
		Rect rect = new Rect();
		// Offsets at or past plus or minus 1 snap to a tab; smaller ones slide by that fraction of
		// the indicator width, e.g. width 120 and offset 0.25 shift it 30 px right.
		if (offset >= 1)
		{
			View child = getChildAt(1);
			child.getHitRect(rect);
			indicatorRect.set(rect);
			selectedView = child;

		} else if (offset <= -1)
		{
			View child = getChildAt(0);
			child.getHitRect(rect);
			this.indicatorRect.set(rect);
			selectedView = child;
		} else
		{
			float distance = (indicatorRect.right - indicatorRect.left) * offset;
			indicatorRect.left += distance;
			indicatorRect.right += distance;
		}

		invalidate();
	}

	public void selectTab(int i)
	{
		onTabClicked(this.getChildAt(i), selectedView);
	}
	
	public void animateTo(View view, int index)
	{
		selectedIndex = index;
		view.getHitRect(childRect);

		if (!indicatorRect.isEmpty())
		{
            if(childRect.left == indicatorRect.left)
            {
                indicatorRect.set(childRect.left, childRect.top, childRect.right, childRect.bottom);
                view.setSelected(true);
                return;
            }
		} else if (indicatorRect.isEmpty())
		{
			indicatorRect.set(childRect.left, childRect.top, childRect.right, childRect.bottom);
            view.setSelected(true);
            selectedView = view;
			return;
		}

		// Integer division: a 123 px tab gives a step of 24, negated for tab 0 so the indicator
		// moves left.
		stepSize = (childRect.right - childRect.left) / 5;

		if (index == 0)
		{
			stepSize *= -1;
		}

		if (selectedView != null)
			selectedView.setSelected(false);
		selectedView = view;
		handler.sendEmptyMessage(0);
	}
	
	   public void onTabClicked(View tab, View preTab)
	    {
	        if(tab != null)
	        {
	        	int index = indexOfChild(tab);
	        	
	        	if(tabListener != null)
	        	{
	        	    tabListener.onPageChanged(index);
	        	}
	            animateTo(tab, index);
	        }
	    }

	public void setTabListener(OnPageChangedListener listener)
	{
		this.tabListener = listener;
	}
}
