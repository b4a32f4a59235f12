/*
 * A horizontal photo pager that recycles three PhotoSlideViewItem pages in a ring.
 * pages[currentViewIndex] shows photo currentIndex, the next slot in the ring holds the next
 * photo, the slot before holds the previous one, and computeOffset scrolls each page's content
 * into place. Touches go to a GestureDetector driven by SlideGestureListener. On finger up, if
 * scrolling or settling is set, checkScrollDirection and processGesture pick the new photo, report
 * it to PhotoViewActivity and start SlideAnimation. loadPages must run after construction, because
 * it fetches the photo list from the activity. A positive direction moves to the previous photo
 * index and a negative one to the next.
 */
package com.netease.cloudalbum.view;

import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.netease.cloudalbum.Activity.PhotoViewActivity;

import java.util.List;

public class PhotoSlideView extends FrameLayout{

	private static final String TAG="PhotoSlideView";
	
	PhotoViewActivity activity;
	/**
	 * Fixed ring of three pages; ring positions come from getNextViewIndex and
	 * getPreviousViewIndex, not from currentIndex directly.
	 */
	PhotoSlideViewItem[] pages;
	boolean scrolling;
	boolean settling;
	/**
	 * Set by showNext, showPrevious and checkScrollDirection; processGesture consumes it and
	 * resets it to 0.
	 */
	int direction;
	
	int currentIndex;
	int currentViewIndex;
	private boolean loop;
	int animDuration = 250;
	int viewWidth = 0;
	private int viewHeight = 0;
	
	float scrollOffset = 0f;
	long lastFrameTime = 0;
	private boolean enableCache = true;
	boolean dataLoaded = false;
	
	Interpolator interpolator;
	private final int SWIPE_THRESHOLD = 20;
	private final int ANIM_DURATION = 250;
	private final int TOUCH_SLOP = 50;
	/**
	 * Pixel space between neighbouring pages, added to the width in computeOffset.
	 */
	private int gap = 80;

	private GestureDetector gestureDetector;
	private SlideAnimation slideAnimation;
	
	/**
	 * Fraction used by checkScrollDirection; a larger ratio lowers the drag distance needed to
	 * change photo.
	 */
	private float thresholdRatio = 0.5f;
	private List photos;

	boolean locked = false;
	private boolean interceptingTouch;
	boolean paused = false;
	
	
	public PhotoSlideView(PhotoViewActivity context)
	{
		super(context);
		
		activity = context;
		currentIndex = activity.getCurrentPosition();
		enableCache = activity.isCloudPhoto();
		
		pages    = new PhotoSlideViewItem[3];
		pages[0] = new PhotoSlideViewItem(activity,this);
		pages[1] = new PhotoSlideViewItem(activity,this);
		pages[2] = new PhotoSlideViewItem(activity,this);
		
		slideAnimation   = new SlideAnimation(this);
		gestureDetector  = new GestureDetector(new SlideGestureListener(this));
		interpolator     = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
	}
	
	public PhotoSlideView(PhotoViewActivity context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public PhotoSlideView(PhotoViewActivity context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = context;
		pages    = new PhotoSlideViewItem[3];
		pages[0] = new PhotoSlideViewItem(activity,this);
		pages[1] = new PhotoSlideViewItem(activity,this);
		pages[2] = new PhotoSlideViewItem(activity,this);
		
		slideAnimation   = new SlideAnimation(this);
		gestureDetector  = new GestureDetector(new SlideGestureListener(this));
		interpolator     = AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator);
	}
	
	/**
	 * 返回pages中下标为position的view相对于当前view(下标scrollTo)的滚动偏移量
	 */
	final int computeOffset(int position, int scrollTo)
	{
		// The previous ring slot gets +(width + gap), the next gets the negative and the current
		// page 0; e.g. width 1080 and gap 80 give 1160, -1160 and 0.
		int offset = viewWidth + gap;
		
		if(position != getPreviousViewIndex(scrollTo))
		{
			if(position != getNextViewIndex(scrollTo))
			{
				offset = 0;
			}else
			{
				offset = offset * -1;
			}
		}

		return offset;
	}
	
	private boolean handleTouch(MotionEvent event)
	{
		boolean result = gestureDetector.onTouchEvent(event);

		if(event.getAction() == MotionEvent.ACTION_UP)
		{
		    if(activity.isReady())
		    {
	            activity.delayHide(5000);
		    }
		    
			// Without a scroll or settle under way, finger up changes no page here.
			if(scrolling || settling)
			{
				checkScrollDirection();
				processGesture();
			}
		}

		return result;
	}

	/**
	 * 获得下标为position的前一个图片的index
	 * @param position 当前图片index
	 * @return
	 */
	final int getPreviousIndex(int position)
	{
		int previous = position - 1;
	        
	    // Without loop, stepping before the first photo yields getFirstIndex() - 1, i.e. -1, an
	    // index outside the list.
	    if(previous < getFirstIndex())
	    {
	    	if(loop)
	    	{
	    		previous = getLastIndex();
	    	 }else{
	    	    previous = getFirstIndex() - 1;
	    	}
	    }

		return previous;
	}
	
	/**
	 * 获得下标为position的后一个图片的index
	 * @param position 当前图片的index
	 * @return
	 */
	final int getNextIndex(int position)
	{
		int next = position + 1;
		
		// Without loop, stepping past the last photo yields the photo count, one past the end;
		// with an empty list getLastIndex is 0, so this gives 1.
		if(next > getLastIndex())
	    {
	    	if(loop)
	    	{
	    		next  = getFirstIndex();
	    	 }else{
	    	    next  = getLastIndex() + 1;
	    	}
	    }
	       
		return  next;
	}

	/**
	 * 获得下标为viewIndex的View的前一个view对于数组pages的下标。
	 * @param viewIndex 当前显示view的index
	 * @return
	 */
	final int getPreviousViewIndex(int viewIndex)
	 {
		// Ring arithmetic over the three pages: 0 goes to 2, 1 to 0, 2 to 1.
		return (viewIndex == 0) ? 2 : viewIndex - 1;
	}
	
	/**
	 * 获得下标为viewIndex的View的后一个view对于数组pages的下标。
	 * @param viewIndex
	 * @return
	 */
	final int getNextViewIndex(int viewIndex)
	{
		return (viewIndex == 2) ? 0 : viewIndex + 1;
	}
	
	/**
	 * 获的图片总数
	 * @return
	 */
	private int getPhotoCount()
	{
		return photos == null ? 0 : photos.size();
	}
	
	public int getMinIndex()
	{
		return 0;
	}
	
	public int getMaxIndex()
	{
		int max = 0;
		
		if(getPhotoCount() != 0)
		{
			max = getPhotoCount() - 1;
		}
		
		return max;
	}
	
	int wrapNext(int i)
	{
		return (i == 2) ? 0 : i + 1;
	}
	
	int wrapPrevious(int previous)
	{
		 return (previous == 0) ? 2 : previous - 1;
	}
	
	/**
	 * 确定是不是支持环绕模式
	 * @param value
	 */
	public void setLoop(boolean value)
	{
		if(this.loop != value)
		{
			this.loop = value;
			
			// Only the edge neighbours change when loop toggles: at the first photo the previous
			// page reloads with either the last photo or -1, and at the last photo the next page
			// does the same on its side.
			if(this.currentIndex == getFirstIndex())
			{
				pages[getPreviousViewIndex(this.currentViewIndex)].loadPosition(getPreviousIndex(this.currentIndex));
			}
			if(this.currentIndex == getLastIndex())
			{
				pages[getNextViewIndex(this.currentViewIndex)].loadPosition(getNextIndex(this.currentIndex));
			}
		}
	}
	
	public void setGap(int value)
	{
		gap = value;
	}
	
	public boolean isAtEnd()
	{
		return currentIndex >= getMaxIndex();
	}
	
	public void setAnimDuration(int duration)
	{
		this.animDuration = duration;
	}
	
	public boolean isAtStart()
	{
		return currentIndex <= getMinIndex();
	}
	
	public void showNext()
	{
		// direction 1 makes processGesture step to the previous photo index; the zoom is reset to
		// 1 first.
		direction = 1;
		PhotoSlideViewItem view = getCurrentView();
		view.setZoom(1.0f);
		processGesture();
	}
	
	public void setCurrentIndex(int index)
	{
		if(this.currentIndex != index)
		{
			this.currentIndex     = index;
			// Rebuilds the ring from slot 0: slot 1 gets the next photo and slot 2 the previous
			// one, matching getNextViewIndex(0) and getPreviousViewIndex(0).
			this.currentViewIndex = 0;

			pages[0].loadPosition(this.currentIndex);
			pages[1].loadPosition(getNextIndex(this.currentIndex));
			pages[2].loadPosition(getPreviousIndex(this.currentIndex));

			for (int i = 0; i < this.pages.length; i++)
			{
				pages[i].scrollContent(0 + computeOffset(i,this.currentViewIndex), 0);
			}
		}
	}
	
	public void showPrevious()
	{
		direction = -1;
		PhotoSlideViewItem view = getCurrentView();
		view.setZoom(1.0f);
		processGesture();
	}
	
	boolean isCurrentAnimating()
	{
		return getCurrentView().isZoomed();
	}
	
	public PhotoSlideViewItem getCurrentView()
	{
        return (PhotoSlideViewItem) pages[currentViewIndex];
	}
	
	public PhotoSlideViewItem getIndexedView()
	{
		PhotoSlideViewItem view = null;
		
		// Unlike getCurrentView, returns null instead of throwing when currentViewIndex is outside
		// the array.
		if (currentViewIndex < pages.length && currentViewIndex >= 0)
		{
			view = (PhotoSlideViewItem) pages[currentViewIndex];
		}
		
		return view;
	}
	
	public int getFirstIndex()
	{
	    return 0;
	}
	
	public int getLastIndex()
	{
	    int result = 0;
	    
	    if(getPhotoCount() != 0)
	    {
	        result = getPhotoCount() - 1;
	    }
		
		return result;
	}

	public int getViewWidth()
	{
		return viewWidth;
	}
	
	public int getViewHeight()
	{
		return viewHeight;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	public int getCurrentViewIndex()
	{
		return currentViewIndex;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!MotionEventWrapper.multiTouchSupported)
		{
		
		} else
		{
			int action = MotionEventWrapper.wrap(ev).getAction();

			if (action != MotionEvent.ACTION_DOWN)
			{
				// A second finger outside a settle cancels the pager's gesture and leaves the
				// touch to the children until ACTION_UP (action 1) ends it.
				if (!settling && action == MotionEventWrapper.ACTION_POINTER_DOWN)
				{
					interceptingTouch = true;
					// A copy of the event with ACTION_CANCEL resets the gesture detector's
					// tracking.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					gestureDetector.onTouchEvent(cancel);
					return false;
				}
				if (action == 1)
				{
					if (interceptingTouch)
					{
						interceptingTouch = false;
						return false;
					}
				}
			}

			if (interceptingTouch)
				return false;
		}

		// Intercepts whenever the gesture detector consumes the event, taking the drag away from
		// the child pages.
		return handleTouch(ev);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean result = true;
	    
		switch (keyCode)
		{
   		    // Right steps to the next index and left to the previous, given the sign convention in
   		    // processGesture.
   		    case KeyEvent.KEYCODE_DPAD_RIGHT:
   			{
		        showPrevious();
		        break;
		    }
		    case KeyEvent.KEYCODE_DPAD_LEFT:
		    {
		        showNext();
		        break;
		    }

		    default:
		    {
		        result = super.onKeyDown(keyCode, event);
		    }
		}
		
		return result;
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{ 
        // Size is stored before the offsets are recomputed, because computeOffset reads viewWidth.
        viewWidth = r - l;
        viewHeight = b - t;
	    if(changed)
	    {
	        if(pages != null)
	        {
	            for (int i = 0; i < this.pages.length; i++)
	            {
	            	pages[i].scrollContent(0 + computeOffset(i,this.currentViewIndex), 0);
	            }
	        }
	        Log.v(TAG, "onLayout change");
	    }
	    
	    super.onLayout(changed, l, t, r, b);
	}
	
	public boolean onTouchEvent(MotionEvent ev)
	{
		handleTouch(ev);
		// Always true so this view keeps receiving the rest of the gesture.
		return true;
	}


    public void deleteCurrentView()
    {
		Log.v(TAG, "delCurrentView");
    	// Expects the photo already removed from the shared list, so currentIndex equal to its
    	// size means the last photo was deleted; e.g. with 5 photos, deleting index 4 leaves size
    	// 4, and without loop the view moves to photo 3 while the neighbour page loads photo 2.
    	if(this.currentIndex == photos.size())
    	{
    		pages[this.currentViewIndex].recycleCurrentBitmap();
    		int pNeighbor = loop ? getNextViewIndex(this.currentViewIndex) : getPreviousViewIndex(this.currentViewIndex);
    		int sNeighbor = loop ? getNextIndex(this.currentIndex) : getPreviousIndex(this.currentIndex);
    		//加载新的position
    		if(pages[pNeighbor].isLoaded())
    		{
    			// When the neighbour page reports isLoaded, the current page loads the new
    			// position itself; otherwise it takes over the neighbour's child view and
    			// position.
    			pages[this.currentViewIndex].loadPosition(sNeighbor);
    		}else
    		{
    			View childView = pages[pNeighbor].detachCurrentView();
    			pages[this.currentViewIndex].setCurrentView(childView);
    			pages[this.currentViewIndex].setPosition(sNeighbor);
    		}
    		
    		//加载新的相邻Index
    		pages[pNeighbor].loadPosition(loop ? getNextIndex(sNeighbor) : getPreviousIndex(sNeighbor));
    		this.currentIndex = sNeighbor;
    		
    	}else{
    		
    		// The photo after the deleted one now sits at currentIndex, so the current page
    		// reloads that index or takes the next page's view, and the next page moves on to the
    		// following photo.
    		pages[this.currentViewIndex].recycleCurrentBitmap();
    		int pNeighbor = getNextViewIndex(this.currentViewIndex);
    		int sNeighbor = getNextIndex(this.currentIndex);
    		
    		if(pages[pNeighbor].isLoaded())
    		{
    			Log.v(TAG, "重新下载照片");
    			
    			//加载新的位置
    			pages[this.currentViewIndex].loadPosition(this.currentIndex);
    		}else
    		{
        		Log.v(TAG, "从后面一张照片中获得");

    			//从下一张照片中获取数据
    			View childView = pages[pNeighbor].detachCurrentView();
    			pages[this.currentViewIndex].setCurrentView(childView);
    		}
    		
    		
    		//加载新的position
    		pages[pNeighbor].loadPosition(sNeighbor);

    	}
    	
    	activity.setCurrentPosition(currentIndex);
    }


	void processGesture()
	{
		int newViewIndex = currentViewIndex;
		Log.v(TAG, "processGesture");
		settling = false;
		scrolling = false;
		
		if(direction > 0)
		{
			// At the ends without loop the indices stay put, but the slide animation still starts
			// for the unchanged page.
			if(currentIndex > getFirstIndex() || loop)
			{
				newViewIndex = getPreviousViewIndex(this.currentViewIndex);
				currentIndex = getPreviousIndex(currentIndex);
			}
		}else if(direction < 0)
		{
			if(currentIndex < getLastIndex() || loop)
			{
				newViewIndex  = getNextViewIndex(this.currentViewIndex);
				currentIndex    = getNextIndex(currentIndex);
			}
		}
		activity.setCurrentPosition(currentIndex);
		
		if(newViewIndex != currentViewIndex)
		{
		    currentViewIndex = newViewIndex;
		}
		
		slideAnimation.startSlide(currentViewIndex);
		startAnimation(slideAnimation);
	
		direction = 0;
	}
	
	void checkScrollDirection()
	{
		float thresholdPx = thresholdRatio * viewWidth;
		// The threshold is the width minus ratio times width: width 1000 with ratio 0.5 gives 500
		// and ratio 0.3 gives 700; scrollX at or below -threshold means previous, at or above
		// threshold means next, else direction is left as it was.
		int threshold = viewWidth - ((int)thresholdPx);

		int sx = pages[currentViewIndex].getScrollX();
		if (sx <= -threshold)
		{
			direction = 1;
		}
		if (sx >= threshold)
		{
			direction = -1;
		}
	}

	public void setThresholdRatio(float t)
	{
		thresholdRatio = t;
	}

	public void setLocked(boolean value)
	{
		locked = value;
	}

	public void loadPages()
	{
		currentViewIndex = 0;

		// The same list object goes to every page, and setLoadEnabled gets the activity's
		// isCloudPhoto flag captured in the constructor.
		photos = activity.getPhotoItems();

		for (int i = 0; i < this.pages.length; i++)
		{
			pages[i].setItems(photos);
			pages[i].setLoadEnabled(enableCache);
		}

		pages[0].loadPosition(this.currentIndex);
		pages[1].loadPosition(getNextIndex(this.currentIndex));
		pages[2].loadPosition(getPreviousIndex(this.currentIndex));

		for (int i = 0; i < this.pages.length; i++)
		{
			pages[i].scrollContent(0 + computeOffset(i,this.currentViewIndex), 0);
		}
	}

	public void releasePages()
	{
		for (int i = 0; i < this.pages.length; i++)
		{
			pages[i].release();
			// Entries are nulled, so methods that index pages must not be called afterwards.
			pages[i] = null;
		}
	}

	public boolean isCurrentIdle()
	{
		return getCurrentView().isZoomedOrMissing();
	}






}
