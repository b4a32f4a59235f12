/*
 * Gallery subclass that takes over a touch stream once the finger moves mostly sideways. It lets
 * an optional fixed height override measurement and drops the horizontal part of the first scroll
 * after each press. onInterceptTouchEvent records the press point and arms isFirstScroll on
 * ACTION_DOWN, which onScroll then reads.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VSlideGallery extends FlingGallery
{
    private static final String TAG = "VSlideGallery";

    private float downX;
    private float downY;
    private int touchSlop;
    
    private boolean consumeUpEvent = false;
    private boolean isFirstScroll;
    
    /**
     * -1 keeps the height the parent class measured; any other value replaces it while keeping the
     * measured width, so setFixedHeight(300) yields a 300-pixel-tall view.
     */
    private int fixedHeight = -1;

    public VSlideGallery(Context context)
    {
        super(context);
    }

    public VSlideGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VSlideGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void checkSelectedView() {
    	if(getSelectedView() == null) {
    		return;
    	}
    }
    
    public void setFixedHeight(int height) {
    	 fixedHeight = height;
     }
    @Override
    public void onFinishInflate()
    {
        setCallbackDuringFling(false);
        // touchSlop is set only here, so a gallery built in code without inflation keeps it at 0
        // and intercepts any sideways movement larger than the vertical one.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	consumeUpEvent = false;
            	isFirstScroll = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            	float deltaX = Math.abs(event.getX() - downX);
            	float deltaY = Math.abs(event.getY() - downY);
            	// Intercepts only when sideways travel passes the slop and beats vertical travel:
            	// with a slop of 16, a move of 20 across and 10 down is taken, while 20 across and
            	// 25 down is not. Returning here skips super for this event.
            	if(deltaX > touchSlop && deltaX > deltaY){
            		consumeUpEvent = true;	//强行处理ACTION_UP消息
            		Log.w(TAG, "onInterceptTouchEvent mConsumeUpEvent = true;");
            		return true;
            	}
            	break;
            case MotionEvent.ACTION_UP:
            	consumeUpEvent = false;
            	break;
        }
        
        result = super.onInterceptTouchEvent(event);
        
        return result;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if(fixedHeight != -1) {
    		setMeasuredDimension(getMeasuredWidth(), fixedHeight);
    	}
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (isFirstScroll)
		{
			//第一次滚动时忽略横向距离
			isFirstScroll = false;
            distanceX = 0;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Clears the flag on the lifted finger but still hands the event to the parent class.
		if(consumeUpEvent && MotionEvent.ACTION_UP == ev.getAction()){
			consumeUpEvent = false;
		}
		return super.onTouchEvent(ev);
	}
}
