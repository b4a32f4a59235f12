/*
 * Shows a RotateBitmap through two matrices: mBaseMatrix fits the bitmap into the view,
 * mSuppMatrix holds the user's zoom and pan, and getImageViewMatrix concatenates them before each
 * setImageMatrix. A bitmap set before the view has a width is stored in pendingRunnable, which
 * onLayout runs once the size is known. onLayout also refits the base matrix on each pass while
 * keeping the user's zoom. The zoom and pan methods change only mSuppMatrix, and center pulls the
 * image back so it is centred or fills the view. Bitmaps replaced on display are handed to the
 * BitmapLoadCallback.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView
{
	// Base transformation that fits the image into the view, either
	// letterboxed or cropped depending on fitToScreen.
    protected Matrix mBaseMatrix = new Matrix();

    // Supplementary transformation that reflects what the user has done
    // in terms of zooming and panning.
    protected Matrix mSuppMatrix = new Matrix();
    
    // This is the final matrix which is computed as the concatentation
    // of the base matrix and the supplementary matrix.
    private final Matrix mDrawMatrix = new Matrix();

    static final float ZOOM_STEP = 1.25F;

    /**
     * Scratch buffer reused by getMatrixValue; each read overwrites it.
     */
    private final float[] mMatrixValues = new float[9];
    
    protected final RotateBitmap bitmapDisplay = new RotateBitmap(null);
    
    private BitmapLoadCallback imageRecyler;
   
    /**
     * Set from the layout bounds in onLayout and used as divisors in getMaxZoom; -1 before the
     * first layout.
     */
    int viewWidth  = -1;
    int viewHeight = -1;
    
    protected Handler handler = new Handler();
    
    /**
     * Upper limit for zoomTo; recomputed by getMaxZoom each time setBitmapDisplay applies a bitmap
     * with a known width.
     */
    public float maxScale;

    private static final String LOG_TAG = "ImageViewTouchBase";

    /**
     * Latest bitmap request made while the width was 0; a newer one replaces it, and onLayout runs
     * and clears it.
     */
    private Runnable pendingRunnable = null;
    
    /**
     * true picks the larger fit factor so the image fills the view and may be cropped; false picks
     * the smaller so all of it shows.
     */
    boolean fitToScreen = true;

    /**
     * Constructor
     */
    public ImageViewTouchBase(Context context)
    {
        super(context);
        init();
    }

    /**
     * Constructor
     */
    public ImageViewTouchBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected float getMatrixScale(Matrix matrix)
    {
        // Reads only the X scale; callers here pass mSuppMatrix or a copy of it, which only ever
        // get equal X and Y scales plus translations, so this is the zoom factor.
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue)
    {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(Bitmap bitmap, int rotation)
    {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null)
        {
            d.setDither(true);
        }
        
        Bitmap old = bitmapDisplay.getBitmap();
        bitmapDisplay.setBitmap(bitmap);
        bitmapDisplay.setRotation(rotation);
        
        // The old bitmap goes to the recycler only when a different one replaces it, so the bitmap
        // on screen is never handed back.
        if(old != null && old != bitmap && imageRecyler != null)
        {
            imageRecyler.onBitmapLoaded(old);
        }
    }
    
    public void clear()
    {
        setBitmapWithReset(null, true, false);
    }
    
    public void zoomTo(float scale)
    {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    public void zoomTo(float scale, float centerX, float centerY)
    {
        if (scale > maxScale)
        {
            scale = maxScale;
        }
        float oldScale = getScale();

        // Relative factor: going from scale 2 to 3 post-scales mSuppMatrix by 1.5 about the centre
        // point; only an upper clamp is applied above.
        float deltaScale = scale / oldScale;

        mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
    }
    
    protected void animateZoom(float scale, final float centerX, final float centerY, final float animateDuration)
    {
        // Linear rate in scale units per millisecond, e.g. from 1 to 3 over 500 ms is 0.004;
        // ZoomToRunnable gets this rate together with the start time and start scale.
        final float incrementPerMilli = (float) ((scale - getScale()) / animateDuration);
        final float oldScale = getScale();

        final long startTime = System.currentTimeMillis();
        
        handler.post(new ZoomToRunnable(this, animateDuration, startTime, oldScale, incrementPerMilli, centerX, centerY));
    }
    
    protected void animateZoomAndNotify(float scale, final float centerX, final float centerY, float animateDuration,  OnFinishCallback callback)
    {
        float incrementPerMilli = (float) ((scale - getScale()) / animateDuration);
        final float oldScale = getScale();

        long startTime = System.currentTimeMillis();
        
        handler.post(new AnimatedZoomRunnable(this, animateDuration, startTime, oldScale, incrementPerMilli, centerX, centerY, scale, callback));
    }
    
    public void zoomToPoint(float focusX, float focusY, OnFinishCallback callback)
    {
        // Targets a third of maxScale over 500 ms, e.g. 4 when maxScale is 12.
        animateZoomAndNotify(maxScale / 3F, focusX, focusY, 500F, callback);
    }
    
    
    /**
     * Sets the bitmap and optionally resets the user's zoom and pan.
     */
    public void setBitmapWithReset(Bitmap bitmap, boolean resetSupp, boolean fitToScreen)
    {   
        setBitmapDisplay(new RotateBitmap(bitmap), resetSupp, fitToScreen);
    }
    
    public void setBitmapDisplay(RotateBitmap bitmapDisplay, boolean resetSupp, boolean fitToScreen)
    {
        int w = getWidth();
        this.fitToScreen = fitToScreen;
        if (w <= 0)
        {
        	pendingRunnable = new DeferredStateRunnable(this, bitmapDisplay, resetSupp, fitToScreen);
        } else
        {
        	if (bitmapDisplay.getBitmap() != null)
            {
                // The fit is computed from the incoming RotateBitmap before it becomes the
                // displayed bitmap.
                computeFitMatrix(bitmapDisplay, mBaseMatrix, fitToScreen);
                setBitmapInternal(bitmapDisplay.getBitmap(), bitmapDisplay.getRotation());
            } else
            {
            	mBaseMatrix.reset();
                setImageBitmap(null);
            }

            if (resetSupp)
            {
            	mSuppMatrix.reset();
            }
          
			setImageMatrix(getImageViewMatrix());
			maxScale = getMaxZoom();
        }
    }
    
 
    public void setRecycler(BitmapLoadCallback recycler)
    {
        this.imageRecyler = recycler;
    }
    
    protected void center(boolean horizontal, boolean vertical)
    {
        if (bitmapDisplay.getBitmap() == null)
        {
            return;
        }
        
        // Maps the bitmap bounds through the full matrix, then per axis centres an image smaller
        // than the view or closes a gap at one edge; e.g. view height 800 and mapped height 600 at
        // top 50 give deltaY 50, putting the top at 100.
        Matrix m = getImageViewMatrix();

        
        RectF rect = new RectF(0, 0, bitmapDisplay.getBitmap().getWidth(), bitmapDisplay.getBitmap().getHeight());

        m.mapRect(rect);
        
        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical)
        {
            int viewHeight = getHeight();
            if (height < viewHeight)
            {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0)
            {
                // Image at least as tall as the view: a gap above is closed first, otherwise a gap
                // below.
                deltaY = -rect.top;
             } else if (rect.bottom < viewHeight)
            {
                deltaY = (float) getHeight() - rect.bottom;

              }
        }

        if (horizontal)
        {
            int viewWidth = getWidth();
            if (width < viewWidth)
            {
                deltaX = (viewWidth - width) / 2 - rect.left;
              } else if (rect.left > 0)
            {
                deltaX = -rect.left;
               } else if (rect.right < viewWidth)
            {
                deltaX = viewWidth - rect.right;
           }
        }
        
       
        translateBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Returns the shared mDrawMatrix, rebuilt on each call, so a held reference changes with the
     * next call.
     */
    protected Matrix getImageViewMatrix()
    {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public float getScale()
    {
        return getMatrixScale(mSuppMatrix);
    }

    protected void zoomBy(float scale)
    {
        // Checked before scaling, so one step can pass maxScale, e.g. 3.9 times 1.25 gives 4.875
        // with a limit of 4.
        if (getScale() >= this.maxScale)
            return;

        if (bitmapDisplay.getBitmap() == null)
        {
            return;
        }

        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        mSuppMatrix.postScale(scale, scale, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomOutBy(float scale)
    {
        if (bitmapDisplay.getBitmap() == null)
        {
            return;
        }

        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        Matrix tmp = new Matrix(mSuppMatrix);
        tmp.postScale(1F / scale, 1F / scale, cx, cy);

        // Zooming out never goes below the fitted size: from 1.1, dividing by 1.25 gives 0.88, so
        // the matrix is reset to plain scale 1, which also drops any pan, and center then aligns
        // the image.
        if (getMatrixScale(tmp) < 1F)
        {
            mSuppMatrix.setScale(1F, 1F, cx, cy);
        } else
        {
            mSuppMatrix.postScale(1F / scale, 1F / scale, cx, cy);
        }

        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void panBy(float dx, float dy)
    {

        // Unlike translateBy2 in ImageViewTouch, the pan is not followed by center, so an edge can
        // move inside the view.
        translateBy(dx, dy);

        setImageMatrix(getImageViewMatrix());

    }

    protected void translateBy(float dx, float dy)
    {
        mSuppMatrix.postTranslate(dx, dy);
    }

    public void zoomAndCenter(float scale, float focusX, float focusY, float velocity)
    {
        float cx = (float) getWidth() / 2F;
        float cy = (float) getHeight() / 2F;
        // Moves the focus point toward the centre by the velocity fraction (1 puts it exactly on
        // the centre), then zooms about the centre.
        panBy((cx - focusX) * velocity, (cy - focusY) * velocity);

        zoomTo(scale, cx, cy);
    }

    protected float getMaxZoom()
    {
        if (bitmapDisplay.getBitmap() == null) return 1F;
        // Four times the larger image-to-view ratio, and at least 4: a 4000x3000 image in a
        // 1000x800 view gives max(4, 3.75) times 4 = 16.
        float max = Math.max(Math.max((float) bitmapDisplay.getDisplayWidth() / viewWidth,
                (float) bitmapDisplay.getDisplayHeight() / viewHeight) * 4, 4);
        return max;
    }
    
    public void zoomIn()
    {
        zoomBy(ZOOM_STEP);
    }

    public void zoomOut()
    {
        zoomOutBy(ZOOM_STEP);
    }

    private void computeFitMatrix(RotateBitmap bitmap, Matrix m, boolean fit)
    {
        float width = getWidth(), height = getHeight(), w = bitmap.getDisplayWidth(),
                h = bitmap.getDisplayHeight();

        m.reset();
        
        float wOffset = 0F, hOffset = 0F;
        float factor;
        
        // Each axis factor is capped at 3, so small images grow at most threefold; e.g. view
        // 1080x1920 with image 540x1280 gives 2 and 1.5, fit picks 2 (height 2560, cropped),
        // otherwise 1.5 (810x1920, offset 135 px horizontally).
        float factorH = Math.min((float) width / (float) w, 3F);
        float factorV = Math.min((float) height / (float) h, 3F);

        if(fit)
            factor = Math.max(factorH, factorV);
        else
            factor = Math.min(factorH, factorV);
     
        m.postConcat(bitmap.getRotateMatrix());
        m.postScale(factor, factor);
        
        w *= factor;
        h *= factor;
        wOffset = (width - w) / 2F;
        hOffset = (height - h) / 2F;
        
        m.postTranslate(wOffset, hOffset);
    }

    public Bitmap getBitmap()
    {
    	if(bitmapDisplay != null)
    	{
    	    return bitmapDisplay.getBitmap();
    	}else{
    		return null;
    	}
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        
        viewWidth  = right - left;
        viewHeight = bottom - top;

        Runnable r = pendingRunnable;
        if (r != null)
        {
        	// Cleared before running so the deferred request runs only once.
        	pendingRunnable = null;
            r.run();
        }

        if (bitmapDisplay.getBitmap() != null)
        {
            // Refit on every layout so size changes update the fit, while mSuppMatrix keeps the
            // user's zoom and pan.
            computeFitMatrix(bitmapDisplay, mBaseMatrix, fitToScreen);
            setImageMatrix(getImageViewMatrix());
        }
    }
}
