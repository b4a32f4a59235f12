/*
 * Horizontal scroll view that slides a menu in and out. Its first child is a wrapper; addMenuViews
 * appends the menu's sibling views to it and registers a global layout listener to position them.
 * toggleMenu smooth-scrolls to x 0 to show the menu, or to the wrapper's width to hide it, and
 * flips menuOpen; setLocked(true) freezes it. Touches are never intercepted, and onTouchEvent does
 * not call super, so the built-in drag scrolling is unused. Instead, dispatchTouchEvent closes an
 * open menu when the content beyond the menu width is touched.
 */
package com.netease.cloudalbum.menu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class MenuSlidingHorizontalScrollView extends HorizontalScrollView {

	private static final String TAG = "MenuSlidingHorizontalScrollView";

	SwipeListener scrollListener;
	
    Handler handler = new Handler();
	boolean menuOpen = false;
	private GestureDetector gestureDetector;  //手势
	
	private boolean locked = false;
	
	SwipeDirection touchState = SwipeDirection.NONE; //触摸方向-初始为无

	public MenuSlidingHorizontalScrollView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableFadingEdges(context);
	}

	public MenuSlidingHorizontalScrollView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		disableFadingEdges(context);
	}

	public MenuSlidingHorizontalScrollView(final Context context) {
		super(context);
		disableFadingEdges(context);
	}

	public void toggleMenu() {
		if (locked) {
			return;
		}
		View wrapper = this.getChildAt(0);
		int menuWidth = wrapper.getMeasuredWidth();
		// Ensure the wrapper is visible
		wrapper.setVisibility(View.VISIBLE);
		if (!menuOpen) {
			this.smoothScrollTo(0, 0); // 滚到最左边
		} else {
			this.smoothScrollTo(menuWidth, 0);   //滚回来
		}
		menuOpen = !menuOpen; //反状态
	}

	void disableFadingEdges(final Context context) {
			this.setHorizontalFadingEdgeEnabled(false);
			this.setVerticalFadingEdgeEnabled(false);
	}

	public void setScrollListener(SwipeListener observer) {
		this.scrollListener = observer;
	}

	//菜单开关状态与参数相同时切换菜单
	public void toggleIfOpen(boolean stopProgressBeforeToggle) {
		// Toggles only when menuOpen equals the argument: toggleIfOpen(true) closes an open menu
		// and leaves a closed one alone.
		if (menuOpen == stopProgressBeforeToggle) {
			toggleMenu();
		}
	}
	
	public void addMenuViews(View[] children, int centerIndex, MenuLayoutCallback callback) {
		// gestureDetector is created here and used by dispatchTouchEvent on every event, so this
		// must run before any touch arrives.
		gestureDetector = new GestureDetector(new SwipeGestureListener(this,getContext()));

		ViewGroup wrapper = (ViewGroup) this.getChildAt(0);

		for (int i = 0; i < children.length; i++) {
			// Each view is added invisible, before the layout listener that receives the same
			// views is registered.
			children[i].setVisibility(View.INVISIBLE);
			wrapper.addView(children[i]);
		}

		ViewTreeObserver vto = this.getViewTreeObserver();

		// in order to tune the x offset, we have to get the width of the view
		// to scroll
		@SuppressWarnings("deprecation")
		MenuLayoutListener listener = new MenuLayoutListener(this, wrapper, children, centerIndex, callback);
		vto.addOnGlobalLayoutListener(listener);
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		
		//开始按的时候把方向清掉~
		if (action == MotionEvent.ACTION_DOWN){
			touchState = SwipeDirection.NONE;
		}
			
		//把事件交给手势识别
		gestureDetector.onTouchEvent(ev);
		
		//如果scroller是open的，判断触摸点是不是在content view上面
		boolean onTopView = true;
		// With the menu open, a touch counts as on the content only to the right of the menu
		// width. For a width of 300, x 450 is content and x 100 is the menu.
		if (menuOpen){
			float menuWidth = HorzScrollWithListMenu.menuWidth ;
			float x = ev.getX();
			onTopView = x > menuWidth;
		}
		//菜单打开且在内容区域抬起或移动、没有滑动方向时，关闭菜单并取消事件
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) && 
				onTopView && menuOpen && touchState == SwipeDirection.NONE){
			toggleMenu();
			// The close is handled here, so the event is turned into a cancel and the content does
			// not also treat it as a tap.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		} else if (action == MotionEvent.ACTION_UP && touchState != SwipeDirection.NONE) { 
			//有滑动方向时抬起，取消事件
			ev.setAction(MotionEvent.ACTION_CANCEL);
		} 
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		//不拦截
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Claims only ACTION_DOWN, and only on the content or while the menu is closed; every
		// other event is reported as unhandled.
		int action = evt.getAction();

		//如果scroller是open的，判断触摸点是不是在content view上面
		boolean onTopView = true;
		if (menuOpen){
			float menuWidth = HorzScrollWithListMenu.menuWidth ;
			float x = evt.getX();
			onTopView = x > menuWidth;
		}
		//只在按下且触摸点在内容区域时消费事件
		return action == MotionEvent.ACTION_DOWN && (onTopView || !menuOpen);
	}

}
