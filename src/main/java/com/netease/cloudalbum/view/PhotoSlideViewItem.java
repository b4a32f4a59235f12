/*
 * Holds one page of a sliding photo viewer: a full-size FrameLayout added to the parent layout
 * whose one child is a wait view, a zoomable image, an error image or a black background.
 * loadPosition records the target position, shows the wait view and asks ImageManager for the
 * picture. The callback posts MSG_LOAD_IMAGE with that position to handler, and handleImageMessage
 * installs the result through setCurrentView only if the position is still current. The zoom and
 * scale helpers look up the image view inside currentView. After release, callbacks post nothing
 * and the shown bitmap is recycled.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cloudalbum.Activity.PhotoViewActivity;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.photoManager.ImageTask;

import java.util.List;

public class PhotoSlideViewItem {
    private static final String LOG_TAG = "PhotoSlideViewItem";
    /**
     * what code for a finished load; arg1 carries the requested position and obj the bitmap, or
     * null for failure.
     */
    static final int MSG_LOAD_IMAGE = 0;
    static final int MSG_SCROLL_END = 1;

    PhotoViewActivity activity;
    LayoutInflater inflater;
    /**
     * Untyped list: loadPosition casts its entries to LocalAlbumInfo when loadEnabled is true and
     * to StateRecord otherwise.
     */
    private List items;
    /**
     * Black full-size page shown for positions outside the list and whenever setCurrentView
     * receives null.
     */
    private LinearLayout backgroundLayout = null;
    private FrameLayout slideContainer = null;
    private FrameLayout parentLayout;

    /**
     * The child of slideContainer this item shows; null before the first load and after
     * detachCurrentView.
     */
    View currentView = null;

    /**
     * Chooses the loader: requestProfile with a LocalAlbumInfo cover path, or requestDecoded with
     * a StateRecord name.
     */
    private boolean loadEnabled = true;
    boolean released = false;
    /**
     * Set true when a request starts and cleared by setCurrentView when a view is installed;
     * exposed through isLoaded and setLoaded.
     */
    private boolean loaded = true;
    /**
     * Starts at -2, below every list index, until setPosition or loadPosition stores a value.
     */
    private int position = -2;
    ImageTask loadTask = null;
    /**
     * Calls checkMaxZoom again when posted to the handler, so the check repeats while the image
     * reports a maxScale of 0.
     */
    Runnable zoomCheckTask = new ZoomCheckRunnable(this);

    Handler handler = new ItemMessageHandler(this);

    /**
     * Only slideContainer is attached to parentLayout here; backgroundLayout stays detached until
     * it becomes currentView.
     */
    public PhotoSlideViewItem(PhotoViewActivity activity, FrameLayout parentLayout) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.parentLayout = parentLayout;
        backgroundLayout = new LinearLayout(activity);
        backgroundLayout.setBackgroundColor(0xff000000);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        slideContainer = new FrameLayout(activity);
        slideContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.parentLayout.addView(slideContainer);
        Log.v(LOG_TAG, "parentLayout addView");
    }

    protected void handleImageMessage(Message msg) {
        // Cleared first because the request that posted this message has finished, whether or not
        // the result is used.
        loadTask = null;
        Log.v(LOG_TAG, "mag.arg1 = " + msg.arg1 + " and mViewPos = " + position);
        // A stale result is dropped, e.g. a load for 3 that arrives after loadPosition(4) leaves
        // the wait view of page 4 in place.
        if (msg.arg1 == position) {
            if (msg.obj != null) {
                FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.photo_view_item, null);
                ImageViewTouch image = (ImageViewTouch) fl.findViewById(R.id.photo_view_item_image);
                if (image != null) {
                    image.setBitmapWithReset((Bitmap) msg.obj, false, false);
                    image.setGesturesEnabled(true);
                }
                setCurrentView(fl);
            } else {
                Log.v(LOG_TAG, "图片加载失败");
                ImageView v = new ImageView(activity);
                v.setBackgroundColor(0xff000000);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.g_image_error);
                v.setImageDrawable(drawable);
                //将加载失败的View也添加进去，只是显示的图片加载失败的原图！！
                setCurrentView(v);
            }
        }
    }

    /**
     * Does nothing when no view or the black background is shown; otherwise re-posts zoomCheckTask
     * on each pass while maxScale is still 0, so the check repeats until maxScale becomes nonzero.
     */
    final void checkMaxZoom() {
        if (currentView == null || currentView == backgroundLayout) {
            return;
        }

        ImageViewTouchBase image = (ImageViewTouchBase) currentView.findViewById(R.id.photo_view_item_image);
        if (image != null) {
            Log.v(LOG_TAG, "image.maxZoom = " + image.maxScale);
            if (image.maxScale == 0) {
                handler.post(zoomCheckTask);
            }
        }
    }

    /**
     * Last valid index: 0 for a null list, and -1 for an empty list, which puts every position out
     * of range.
     */
    private int getMaxPosition() {
        return items == null ? MIN_INT : items.size() - 1;
    }

    private int getMinPosition() {
        return MIN_INT;
    }

    private static final int MIN_INT = 0;
    public void setZoom(float value) {
        // Ignored unless the shown view is a FrameLayout, so the black background and error image
        // are never zoomed.
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        if (image != null) {
            image.zoomTo(value);
        }
    }


    // 平移缩放
    public void zoomAt(float x, float y) {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        if (image != null) {
            image.translateBy2(x, y);
        }
    }

    // 动画平移缩放
    public void zoomAtAnimated(float x, float y, OnFinishCallback onFinishCallback) {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return;
        }
        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        image.zoomToPoint(x, y, onFinishCallback);
    }

    /**
     * Synchronized with setCurrentView so the two never swap currentView at the same time.
     */
    public synchronized void loadPosition(int position) {
        // The position is stored before anything else so a result still in flight for the old
        // position fails the check in handleImageMessage.
        this.position = position;
        // 当前显示的view
        View currentView = this.currentView;
        // The old image's bitmap is recycled while it is still currentView; the local copy above
        // keeps that view so it can be removed from the container below.
        recycleCurrentBitmap();

        // With no list set, currentView is unchanged and nothing is loaded; only the position
        // update and the recycle take effect.
        if (items != null) {
            // Out of range, e.g. 5 in a five-item list whose max is 4, or -1, shows the black
            // background and starts no load.
            if (position < getMinPosition() || position > getMaxPosition()) {
                this.currentView = backgroundLayout;
            } else {
                // The wait view appears at once; the loaded image replaces it later through
                // setCurrentView.
                this.currentView = inflater.inflate(R.layout.ui_image_scan_wait, null);

                if(loadEnabled) {
                    if(items.size() == 0) {
                        return ;
                    }
                    LocalAlbumInfo info = (LocalAlbumInfo)items.get(position);
                    if (info != null) {
                        loaded = true;
                        String path = info.getCover();
                        // A pending request is cancelled before the new one starts, so loadTask
                        // tracks at most one request.
                        if (loadTask != null) {
                            ImageManager.getInstance(activity).cancelTask(loadTask);
                            loadTask = null;
                        }
                        loadTask = ImageManager.getInstance(activity).requestProfile(path, new PositionLoadCallback(this, position));
                    } else if (!released) {
                        Message msg = Message.obtain();
                        msg.arg1 = position;
                        msg.what = 0;
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }else{
                    if(items.size() == 0) {
                        return ;
                    }
                    StateRecord stateRecord= (StateRecord) items.get(position);
                    if(stateRecord != null) {
                        loaded = true;
                        String path = stateRecord.getName();
                        if (loadTask != null) {
                            ImageManager.getInstance(activity).cancelTask(loadTask);
                            loadTask = null;
                        }
                        loadTask = ImageManager.getInstance(activity).requestDecoded(path, new ItemLoadCallback(this, position));
                    }else if (!released) {
                        Message msg = Message.obtain();
                        msg.arg1 = position;
                        msg.what = 0;
                        msg.obj = null;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        // 如果view发生变化
        if (currentView != this.currentView) {
            if (currentView != null) {
                slideContainer.removeView(currentView);
            }
            // The parent check avoids adding a view that is already attached, such as
            // backgroundLayout left in place by an earlier call.
            if (this.currentView != null && this.currentView.getParent() == null) {
                slideContainer.addView(this.currentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

    }

    /**
     * Scrolls the page's content; an x offset of 0 means this page sits in place, so the
     * activity's current position becomes this item's position.
     */
    public void scrollContent(int x, int y) {
        if (!released) {
            if (x == 0) {
                activity.setCurrentPosition(position);
            }
            slideContainer.scrollTo(x, y);
        }
    }


    /**
     * Installs a result view, or backgroundLayout for null, and swaps the container's child only
     * when it differs from the one already shown.
     */
    public synchronized void setCurrentView(View currentView) {
        // 设置加载标记为未加载
        this.loaded = false;

        // 当前显示的view
        View lastView = this.currentView;

        if (currentView != null) {
            this.currentView = currentView;
        } else {
            this.currentView = backgroundLayout;
        }

        if (lastView != this.currentView) {
            if (lastView != null) {
                slideContainer.removeView(lastView);
            }
            if (this.currentView != null) {
                slideContainer.addView(this.currentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Extra work runs only for the page the activity shows. When it sits fully in
                // place and isTouchEnabled is true, the activity's zoom-button update sequence runs and
                // touch is disabled.
                if (activity.getCurrentPosition() == position) {
                    // Starts the maxScale check for the page the activity shows, so its zoom limit
                    // is known.
                    checkMaxZoom();

                    if (this.getScrollX() == 0) {
                        Log.v(LOG_TAG, "mContext.ismIsFirst = " + activity.isTouchEnabled());
                        if (activity.isTouchEnabled()) {
                            activity.updateZoomButtons();
                            activity.onPhotoChanged(activity.isTouchEnabled());
                            activity.delayHide(5000);
                            activity.setTouchEnabled(false);
                        }
                    }
                }
            }
        }

        if (this.currentView != null) {
        }
    }


    public void setItems(List items) {
        this.items = items;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    public boolean isLoaded() {
        return loaded;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // An out-of-range value steps the stored position back by one instead of storing it, e.g.
        // with 10 items setPosition(10) turns 9 into 8; with a null list any value other than 0
        // decrements.
        if (position < getMinPosition() || position > getMaxPosition()) {
            this.position--;
        } else {
            this.position = position;
        }
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public boolean isDragging() {
        return false;
    }

    public int getScrollX() {
        return slideContainer.getScrollX();
    }

    /**
     * Sets a BitmapRecycleCallback on the image view before clearing its bitmap with null, so the
     * recycler is in place for that clear; only FrameLayout pages are handled.
     */
    void recycleCurrentBitmap() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        if (image != null) {
            image.setRecycler(new BitmapRecycleCallback(PhotoSlideViewItem.this));
            image.setImageBitmap(null);
        }
    }

    /**
     * Hands the current view to the caller and leaves currentView null, so the next loadPosition
     * or setCurrentView has nothing to remove and the zoom queries return their defaults.
     */
    public View detachCurrentView() {
        View view = currentView;
        if (currentView != null) {
            slideContainer.removeView(currentView);
            currentView = null;
        }
        return view;
    }

    public Bitmap getBitmap() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return null;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        return image.getBitmap();

    }

    public void fitToScreen() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return ;
        }
        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        image.zoomOut();
    }

    /**
     * True for no FrameLayout page, a missing image view or a scale above 1, e.g. 1.5; false only
     * for a found image at scale 1 or below.
     */
    public boolean isZoomedOrMissing() {
        if(currentView == null || !(currentView instanceof FrameLayout) ) {
            return true;
        }
        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        if (image != null && image.getScale() <= 1f) {
            return false;
        } else {
            return true;
        }
    }

    public void resetTouch() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return ;
        }
        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        image.zoomIn();
    }

    /**
     * Unlike isZoomedOrMissing, a missing page or image counts as not zoomed.
     */
    boolean isZoomed() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return false;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        return !(image == null || image.getScale() <= 1f);
    }

    public boolean canZoomIn() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return false;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        float scale = 1f;
        if (image != null) {
            scale = image.getScale();
        }
        // While maxScale is still 0, any positive scale gives false.
        return image != null && scale < image.maxScale;
    }

    public boolean canZoomOut() {
        if (currentView == null || !(currentView instanceof FrameLayout)) {
            return false;
        }

        ImageViewTouch image = (ImageViewTouch) currentView.findViewById(R.id.photo_view_item_image);
        float scale = 1f;
        if (image != null) {
            scale = image.getScale();
        }
        // A missing image view leaves scale at 1, which gives false.
        return scale > 1f;
    }

    public void release() {
        // The flag is set before the recycle, so callbacks arriving afterwards post nothing; the
        // view stays in the container.
        released = true;
        recycleCurrentBitmap();
    }
}
