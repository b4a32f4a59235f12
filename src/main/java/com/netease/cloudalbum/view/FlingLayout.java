package com.netease.cloudalbum.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * A layout that switches between three page slots, the current one,
 * the previous one and the next one, with an animation.
 */
public class FlingLayout extends FrameLayout {
	
    /**
     * Logging tag string.
     */
    private static final String TAG = "FlingGallery";
    
    private final int minVelocity = 90;

    private final int maxVelocity = 600;
    
    /**
     * Message id removed from the handler on release.
     */
    static final int MESSAGE_SETTLE   = 100;

    /**
     * Extra offset added to the width when positioning the side slots.
     */
    private int offset = 0;
    
    /**
     * Animation duration.
     */
    int duration = 500;

    /**
     * Proportion of the width used to compute how far a page must be
     * swiped before the page changes.
     */
    private float threshold = .7f;
    
    /**
     * If set to allow continual wraparound
     */
    boolean looping = false;

    /**
     * The width of this layout.
     */
    int width = 0;
    
    /**
     * The height of this layout.
     */
    int height = 0;
     
    /**
     * Drag state flags, cleared when settling.
     */
    boolean dragLeft = false;

    boolean dragRight = false;

    boolean dragged = false;

    float dragOffset;

    long lastEventTime = 0;
    
    /**
     * The requested move: 1 back, -1 forward, 0 none.
     */
    int direction = 0;

    /**
     * This is the current data page being displayed for the center layout.
     */
    int currentPage = 0;

    /**
     * The position in the slot collection of the getView currently being displayed.
     */
    int currentSlot = 0;

    boolean reversed;

    /**
     * Notified when the page changes.
     */
    PageNavigationListener pageListener;
    
    PageDataListener flingListener;

    OnRefreshListener stateListener;

    DoubleTapListener listener;
    
    /**
     * When true, touch events are not intercepted.
     */
    private boolean disabled = false;
    
    /**
     * Queue of page moves requested while animating.
     */
    boolean animating;
    /**
     * Holds Integer moves queued by showPrevious (-1) and showNext (1) while animating; the list
     * is also the lock for the animating check.
     */
    LinkedList<Integer> pendingActions = new LinkedList<Integer>();
    Handler handler = new FlingHandler(this);
   
    float cachedX;
    float cachedY;

    boolean locked = false;

    /**
     * Default is true.
     */
    boolean flingEnabled = true;

    /**
     * Scaled touch slop of the device.
     */
    int touchSlop = 0;

    Context context;
    
    /**
     * Supplies the page count.
     */
    Adapter adapter;

    /**
     * The three page holders, rotated as the page changes.
     */
    PageHolder[] slots;

    private GestureDetector gestureDetector;

    /**
     * a simple fling animator
     */
    private FlingAnimation animation;

    /*
     * private operator helper
     */
    /**
     * Computes the lateral offset to use for this slot.
     * The slot before the current slot gets one layout width plus offset,
     * the slot after it the negative of that;
     * the current slot is set to zero offset from the origin
     * @param testslot
     * @return offset
     */
    int slotOffset( int testslot, int current )
    {
       // Worked example: width 480 and offset 20 put the previous slot at 500, the next slot at
       // -500 and the current slot at 0.
       int result = width + offset;
       if ( testslot == previousSlot( current ) ) 
       {
          // do nothing
       } 
       else if ( testslot == nextSlot( current ) ) 
       {
          result = result * -1;
       } 
       else 
       {
          result = 0;
       }
       return result;
    }

    /**
     * Returns the page before the given one,
     * wrapping to the last page when looping.
     */
    int previousIndex(int index)
    {
        // With five pages, previousIndex(0) is 4 when looping and -1 otherwise.
        int previousPage = index - 1;
        if( previousPage < getMinIndex() )
        {
            if ( looping )
            {
                previousPage = getMaxIndex();
            } 
            else
            {
                // Without looping this yields -1, an index outside the adapter range that is still
                // handed to the side slot.
                previousPage = getMinIndex() - 1;
            }
        }
        return previousPage;
    }

    /**
     * Returns the page after the given one,
     * wrapping to the first page when looping.
     */
    final int nextIndex(int index)
    {
        // With five pages, nextIndex(4) is 0 when looping and 5 otherwise; an empty adapter gives
        // 1 from nextIndex(0) without looping.
        int nextPage = index + 1;
        if( nextPage > getMaxIndex() )
        {
            if ( looping )
            {
                nextPage = getMinIndex();
            } 
            else
            {
                nextPage = getMaxIndex() + 1;
            }
        }
        return nextPage;
    }

    /**
     * For the layout slot index, return the index that would be more to the left
     * Pass in 0,1,2 respectively
     * Return 2, 0, 1 respectively
     */
    final int previousSlot(int slot)
    {
       return slot == 0 ? 2 : slot - 1;
    }

    /**
     * For the layout slot index, return the index that would be more to the right.
     * Pass in 0, 1, 2
     * Return 1, 2, 0
     */
    final int nextSlot(int slot)
    {
       return slot == 2 ? 0 : slot + 1;
    }

    /*
     * Constructor, destructor, 
     */
    public FlingLayout(Context context) 
    {
        // Both constructors build the same state, so a change to one belongs in the other.
        super(context);
        this.context  = context;
        // Init the view filler
        adapter = null;
        
        // Init the page holders
        slots = new PageHolder[] { new PageHolder(this, 0, this), new PageHolder(this, 1, this), new PageHolder(this, 2, this) };
        
        // Init the layout animation
        animation = new FlingAnimation(this);
        
        // Init the gesture detector
        gestureDetector = new GestureDetector(new FlingGestureListener(this));
        
        // Init the interpolator
        interpolator = AnimationUtils.loadInterpolator(this.context, android.R.anim.decelerate_interpolator);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
  
    public FlingLayout(Context context, AttributeSet attributeSet) 
    {
        super(context, attributeSet);
        this.context  = context;
        
        // Init the view filler
        adapter = null;
        
        // Init the page holders
        slots = new PageHolder[] { new PageHolder(this, 0, this), new PageHolder(this, 1, this), new PageHolder(this, 2, this) };
        
        // Init the layout animation
        animation = new FlingAnimation(this);        
        
        // Init the gesture detector
        gestureDetector = new GestureDetector(new FlingGestureListener(this));
        
        // Init the interpolator
        interpolator = AnimationUtils.loadInterpolator(this.context, android.R.anim.decelerate_interpolator);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Releases all class member top-level resources for GC.
     */
    public void release()
    {
        // Release the page holders
        if (slots != null)
        {
            int dim = slots.length;
            for (int slotIterator = 0; slotIterator < dim; ++slotIterator)
            {
                slots[slotIterator].recycle();
                // Every slot entry is null after this loop, which is why setSlotItem, getSlotItem
                // and onLayout check holders for null.
                slots[slotIterator] = null;
            }
        }
        
        // Release the flip page waiting queue
        if (pendingActions != null)
        {
            pendingActions.clear();
        }
        
        // Release the message handler
        if (handler != null)
        {
            handler.removeMessages(MESSAGE_SETTLE);
            handler.removeCallbacks(null);
            handler = null;
        }
        
        // Release the animation
        animation = null;
        
        // Release the gesture detector
        gestureDetector = null;
        
        // Release the adapter
        adapter = null;
        
        // Release the context
        context = null;
    }
    
    /**
     * External Operations
     */    
    /**
     * Sets the proportion used to decide whether a swipe changes the page.
     * 
     * @param parms
     */
    public void setThreshold(float parms) 
    {
        threshold = parms;
    }

    /**
     * Sets the extra offset added to the width when positioning the side slots.
     * @param parms
     */
    public void setOffset(int parms)
    {
        offset = parms;
    }

    /**
     * Establish the condition for refreshing the page view.
     * @param adapter
     */
    public void setAdapter(Adapter adapter, int currentPage)
    {
        this.adapter = adapter;
        this.currentPage = currentPage;
        // Slot 0 always becomes the centre slot, so its neighbours are slot 1 (next) and slot 2
        // (previous).
        this.currentSlot = 0;
        // Set the centre (i.e. "current") view
        slots[this.currentSlot].setPage(this.currentPage);
        // Set the next view
        slots[nextSlot(this.currentSlot)].setPage(nextIndex(this.currentPage));
        // Set the previous view
        slots[previousSlot(this.currentSlot)].setPage(previousIndex(this.currentPage));
                
        // Positioning
        slots[0].scrollPageTo(0, 0, this.currentSlot);
        slots[1].scrollPageTo(0, 0, this.currentSlot);
        slots[2].scrollPageTo(0, 0, this.currentSlot);

        // Sync the client's view
        if (pageListener != null)
        {
            // Notified only after all three slots hold their pages.
            pageListener.onPageChanged(this.currentPage);
        }
    }

    public void setListener(DoubleTapListener parms)
    {
        listener = parms;
    }

    /**
     * Set the page data supply functor
     * @param flingDataListener
     */
    public void setFlingListener(PageDataListener flingDataListener)
    {
        this.flingListener = flingDataListener;
    }

    /**
     * Set the page view scroll behavior listener functor
     * @param pageNavigationListener
     */
    public void setPageListener(PageNavigationListener pageNavigationListener)
    {
        this.pageListener = pageNavigationListener;
    }

    public void setStateListener(OnRefreshListener parms)
    {
        stateListener = parms;
    }

    public boolean setSlotItem(int slot, int what, Object obj) 
    {
        // An out-of-range slot, such as -1, targets the current slot instead of throwing.
        if ( slot < 0 || slot > 2 ) 
        {
            slot = currentSlot;
        }
        PageHolder holder = slots[slot];

        return holder == null ? false : holder.handleCustomCall(slot, what, obj);
    }        

    public boolean handleTouch( MotionEvent me ) 
    {
        boolean retVal = false;
        if ( gestureDetector != null ) 
        {
            retVal = gestureDetector.onTouchEvent(me);
        }
        if ( me.getAction() == MotionEvent.ACTION_UP && (dragLeft || dragRight || dragged)) 
        {
            // On release after a drag, checkThreshold must run before settle, because settle
            // consumes direction and clears the drag flags.
            checkThreshold();
            settle();
        }

        return retVal;
    }

    public int getCount() 
    {
        return adapter == null ? 0 : adapter.getCount();
    }

    public Object getSlotItem(int slot, int what, Object obj)
    {
        if ( slot < 0 || slot > 2 )
        {
            slot = currentSlot;
        }
        PageHolder holder = slots[slot];

        return holder == null ? null : holder.dispatchCall(slot, what, obj);
    }

    public void setDuration( int duration ) 
    {
        this.duration = duration;
    }

	public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public void setLooping( boolean parms ) 
    {
        // Toggling looping only changes neighbours of edge pages: on the first page the previous
        // slot switches between -1 and the last page. With a single page both branches run.
        if ( looping != parms ) 
        {
            looping = parms;
            if ( currentPage == getMinIndex() ) 
            {
                slots[previousSlot(currentSlot)].setPage(previousIndex(currentPage));
            }
            if ( currentPage == getMaxIndex() ) 
            {
                slots[nextSlot(currentSlot)].setPage(nextIndex(currentPage));
            }
        }
    }

    public int getMinIndex() 
    {
        return 0;
    }

    public void setCurrentPage( int currentPage ) 
    {
        // The same page is a no-op: slots are not refilled and the listener is not called; reset
        // forces a refill.
        if ( this.currentPage != currentPage ) 
        {
            this.currentPage = currentPage;
            this.currentSlot = 0;
            slots[0].setPage(this.currentPage); 
            slots[1].setPage(nextIndex(this.currentPage));
            slots[2].setPage(previousIndex(this.currentPage));
            slots[0].scrollPageTo( 0, 0, currentSlot );
            slots[1].scrollPageTo( 0, 0, currentSlot );
            slots[2].scrollPageTo( 0, 0, currentSlot );

            if ( pageListener != null ) 
            {
                pageListener.onPageChanged( this.currentPage );
            }
        }
    }

    public void setReversed(boolean bvalue) 
    {
        reversed = bvalue;
    }

    public int getMaxIndex() 
    {
        // An empty adapter also reports 0, so page 0 counts as valid even with no data.
        return getCount() == 0 ? 0 : getCount() - 1;
    }

    public void setDisabled(boolean bvalue) 
    {
        disabled = bvalue;
    }

    public int getLayoutWidth() 
    {
        return width;
    }

    public int getLayoutHeight() 
    {
        return height;
    }

    public int getCurrentPage() 
    {
        return currentPage;
    }

    public int getCurrentSlot() 
    {
        return currentSlot;
    }

    public void refreshCurrent() 
    {
        if ( ( currentSlot >= 0 ) && ( currentSlot < 3 ) ) 
        {
            slots[currentSlot].setPage( currentPage );
        }
    }

    public void refreshPrevious() 
    {
        int previous = previousSlot( currentSlot );
        if ( ( previous >= 0 ) && ( previous < 3 ) ) 
        {
            // Uses previousIndex, so this wraps to the last page when looping.
            slots[previous].setPage( previousIndex( currentPage ) );
        }
    }

    public void refreshNext() 
    {
        int next = nextSlot( currentSlot );
        if ( ( next >= 0 ) && ( next < 3 ) )
        {
            // Uses nextIndex, so this wraps to the first page when looping.
            slots[next].setPage( nextIndex( currentPage ) );
        }
    }

    public void reset() {
        currentSlot = 0;
        slots[0].setPage( currentPage );
        slots[1].setPage( nextIndex( currentPage ) );
        slots[2].setPage( previousIndex( currentPage ) );
        slots[0].scrollPageTo( 0, 0, currentSlot );
        slots[1].scrollPageTo( 0, 0, currentSlot );
        slots[2].scrollPageTo( 0, 0, currentSlot );
        if ( pageListener != null ) 
        {
            pageListener.onPageChanged( currentPage );
        }
    }

    public void showPrevious() 
    {
        synchronized ( pendingActions ) 
        {
            if ( animating ) 
            {
                // The queued sign is the reverse of direction's: -1 here means back, whereas
                // settle treats direction 1 as back.
                pendingActions.add( new Integer( -1 ) );
            } 
            else 
            {
                animateBack();
            }
        }
    }

    public void showNext() 
    {
        synchronized ( pendingActions ) 
        {
            if ( animating )
            {
                pendingActions.add( new Integer( 1 ) );
            }
            else 
            {
                animateForward();
            }
        }
    }

    public void animateBack() 
    {
        direction = 1;
        settle();
    }

    public void animateForward() 
    {
        direction = -1;
        settle();
    }

    /**
     * Moves to the page given by direction, notifies the page listener
     * and animates the slots into place.
     */
    void settle()
    {
        int slot = currentSlot;

        dragLeft = false;
        dragRight = false;
        dragged = false;

        // A move happens only when looping or when a neighbouring page exists; otherwise slot
        // stays put and the page snaps back.
        if ( direction > 0 ) 
        {
            if ( looping || currentPage > getMinIndex() ) 
            {
                slot = previousSlot( currentSlot );
                currentPage = previousIndex( currentPage );
            }

        }
        else if ( direction < 0 ) 
        {
            if ( looping || currentPage < getMaxIndex() ) 
            {
                slot = nextSlot( currentSlot );
                currentPage = nextIndex( currentPage );
            }
        }

        if ( slot != currentSlot ) 
        {
            // If slot changed, notify the receiver
           int slotDiff = slot - currentSlot;
           if ( pageListener != null )
           {
               if ( slotDiff == -1 || slotDiff == 2 ) 
               {
                  pageListener.onPreviousPage();
               } 
               else if ( slotDiff == 1 || slotDiff == -2 ) 
               {
                  pageListener.onNextPage();
               }
           }
           currentSlot = slot;
        }

        // Animates when the centre page is still dragged off its origin or a move was requested,
        // including a refused move at an edge.
        if ( (slots[currentSlot].getScrollOffset() != 0) || direction != 0 ) 
        {
            // There's an animation
            if( animation != null ) 
            {
                animation.startTo( currentSlot );
                startAnimation( animation );
            }
        }

        // Cleared so a later settle with no new request only snaps back.
        direction = 0;
    }

    /**
     * Sets direction when the current slot has been dragged far enough.
     */
    void checkThreshold()
    {
        // Worked example: width 480 and threshold 0.7 give limit 144, so an offset of 144 either
        // way changes the page; a larger threshold means a shorter swipe.
        float thresh = width * threshold;

        int limit = (width - (int)thresh);
        int xxp = slots[currentSlot].getScrollOffset();

        // When limit is 0, an offset of 0 passes both tests and the second leaves direction at -1.
        // If neither passes, direction keeps its previous value.
        if ( xxp <= limit*-1 ) 
        {
            direction = 1;
        }
        if ( xxp >= limit )
        {
            direction = -1;
        }
    }

    /*
     * Super Class's Override.
     */
    /**
     * Intercepts touches unless disabled. A multi-touch pointer event cancels the
     * current gesture and further events are swallowed until the touch ends.
     */
    @Override
    public boolean onInterceptTouchEvent( MotionEvent me )
    {
        boolean handled = false;
        if ( !disabled ) 
        {
            if ( MotionEventWrapper.multiTouchSupported ) 
            {
                int action = MotionEventWrapper.wrap( me ).getAction();
                if ( action != MotionEvent.ACTION_DOWN ) 
                {
                    // A second finger, unless dragRight is set, cancels the gesture detector's
                    // current gesture; events are then swallowed until ACTION_UP.
                    if ( !dragRight && action == MotionEventWrapper.ACTION_POINTER_DOWN ) 
                    {
                        swallowing = true;
                        // A copy, so the caller's event keeps its own action.
                        MotionEvent ev = MotionEvent.obtain( me );
                        ev.setAction( MotionEvent.ACTION_CANCEL );
                        gestureDetector.onTouchEvent( ev );
                        // Returns false here, so children still receive the event.
                        return handled;
                    } 
                    else if ( action == MotionEvent.ACTION_UP && swallowing ) 
                    {
                        swallowing = false;
                        return handled;
                    }
                }
                if ( swallowing ) 
                {
                    return handled;
                }
            }
            handled = handleTouch( me );
        }
        return handled;
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) 
    {
        // Stored on every layout, even an unchanged one; checkThreshold and slotOffset read width.
        width = right - left;
        height = bottom - top;
        if ( changed && slots != null ) 
        {
            if ( slots[0] != null ) 
            {
                slots[0].showPage( height );
                slots[0].scrollPageTo( 0, 0, currentSlot );
            }
            if ( slots[1] != null ) 
            {
                slots[1].showPage(height);
                slots[1].scrollPageTo( 0, 0, currentSlot );
            }
            if ( slots[2] != null ) 
            {
                slots[2].showPage( height );
                slots[2].scrollPageTo( 0, 0, currentSlot );
            }
        }
        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    public boolean onTouchEvent( MotionEvent me ) 
    {
        return handleTouch( me );
    }

    public boolean isDisabled() 
    {
        return disabled;
    }

    private boolean swallowing = false;

    Interpolator interpolator;
}
