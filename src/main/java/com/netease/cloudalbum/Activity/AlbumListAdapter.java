/*
 * Grid adapter for the local album list, where one row is a special cache entry recognised by
 * reference equality with AlbumListActivity.cacheAlbumItem. The cache row uses one view built on
 * first request and returned on every later call, and its background animation runs only while the
 * activity reports all disks accessible. Album rows reuse a convert view only when its holder is
 * marked loaded. A thumbnail already on the album is bound at once; otherwise ItemUpdateTask is
 * submitted to the activity's executor. loadThumbnail fetches a bitmap through the activity and
 * posts ItemBitmapUpdateTask to mainHandler, so binding happens on the handler's thread.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.photoManager.ImageManager;

import java.io.File;
import java.util.List;

class AlbumListAdapter extends BaseRecordAdapter {
    
    final AlbumListActivity activity;
    
    private final Context context;
    
    private final LayoutInflater inflater;
    
    /** The cache view. */
    View cacheView = null;
    /**
     * Frame animation taken from the cache view's background, set once when that view is built and
     * reused on every later call.
     */
    AnimationDrawable wrapAnimation;
    /**
     * Bound to the looper of the thread that constructs the adapter; loadThumbnail posts its view
     * updates here.
     */
    private Handler mainHandler = new Handler();

    public AlbumListAdapter(AlbumListActivity activity, Context context, int resource,
                             List items) {
        this.activity = activity;
        this.context = context;
        super.addAllFirst(items);
        inflater = (LayoutInflater) context
                                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View getAlbumView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reference comparison, so only the exact cacheAlbumItem instance gets the cache row,
        // never an equal copy.
        if (getItem(position) == AlbumListActivity.cacheAlbumItem) {
            // The cache view is created once per adapter; convertView is ignored for this row, so
            // every call returns the same instance.
            if (cacheView == null) {
                cacheView = createCacheView(parent, position);
                View wrapView = cacheView.findViewById(R.id.local_album_wrap_layout);
                wrapView.setBackgroundResource(R.drawable.album_inactive_bg);
                // The cast needs album_inactive_bg to inflate as an AnimationDrawable; any other
                // drawable type throws ClassCastException here.
                wrapAnimation = (AnimationDrawable) wrapView.getBackground();
            } 
            // Looping animation while every disk is accessible; otherwise the animation jumps to
            // frame index 5 and stops there.
            if (activity.isAllDiskAccessible()) { 
                wrapAnimation.setOneShot(false);
                wrapAnimation.start();
                wrapAnimation.setVisible(true, true);
                cacheView.invalidate();
            } else {
                wrapAnimation.selectDrawable(5);
                wrapAnimation.stop();
            }
            view = cacheView;
        } else {
            // A convert view is reused only if it carries a holder marked loaded. The cache view's
            // holder is marked not loaded, so it is never rebound as an album row.
            if (view == null
                    || view.getTag() == null || !((ItemViewHolder) view.getTag()).loaded) {
                view = createAlbumView(parent, position);
            }
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            
            // The row may be recycled from another position, so its pending load is cancelled;
            // cancel(false) keeps a queued task from starting but lets a running one finish.
            if (holder.loadTask != null) {
                holder.loadTask.cancel(false);
            }
            // Cleared first so a recycled row never shows the previous album's picture while its
            // own one loads.
            holder.thumbnail.setImageBitmap(null);
            LocalAlbum item = (LocalAlbum) getItem(position);
            // A null item is only logged; the row keeps a cleared thumbnail and whatever text it
            // already had.
            if (item == null) {
                Log.e("AlbumListActivity", "buildAlbumView response is null");
                
            } else {
                Bitmap imageData = item.getThumbnail();
                // No thumbnail on the album: loading goes to the executor and this call returns
                // without binding text or layout.
                if (imageData == null) {
                    holder.loadTask = activity.executor.submit(new ItemUpdateTask(this, position, view));
                } else {
                    bindAlbumView(position, view, item, imageData);
                }
            }
        }
        return view;
    }
    
    /**
     * Builds the cache row. Its holder sets only container, so later code must not read the other
     * holder views for this row.
     */
    private View createCacheView(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.cache_album_btn, parent, false);
        String cacheString = activity.getString(R.string.cache_album_nocount);
        ((TextView)view.findViewById(R.id.cache_album_text)).setText(cacheString);
        ItemViewHolder holder = new ItemViewHolder(this);
        // Keeps getAlbumView from reusing this view for an album row when the grid passes it back
        // as convertView.
        holder.loaded = false;
        holder.container = (RelativeLayout)view.findViewById(R.id.local_album_wrap);
        view.setTag(holder);
        activity.columnHelper.updateItemLayout(view, holder.container, holder.position, position, getCount());
        return view;
    }
    
    /**
     * Runs activity.loadThumbnail on the calling thread, then posts ItemBitmapUpdateTask through
     * mainHandler. A null item posts nothing, so imgView stays with its cleared thumbnail.
     */
    void loadThumbnail(int position, View imgView) {
        LocalAlbum item = (LocalAlbum) getItem(position);
        if (item != null) {
            Bitmap imageData = activity.loadThumbnail(item);
            mainHandler.post(new ItemBitmapUpdateTask(this,
                                                      position,
                                                      imgView,
                                                      item,
                                                      imageData));
        }
    }
    
    /**
     * Fills an album row: layout, name, count, badge and thumbnail, then updates the page size
     * from the grid.
     */
    final void bindAlbumView(int position, View view, LocalAlbum item, Bitmap imageData) {
        // The badge shows only when all three hold: the album is auto-backup, the user is logged
        // in and the auto-backup preference is open.
        boolean enabled = item.isAutoBackup()
                && activity.isLoggedIn() && AppPreferences.isAutoBackupOpen(activity);
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // updateItemLayout gets the holder's previous position along with the new one, so it must
        // run before holder.position is overwritten below.
        activity.columnHelper.updateItemLayout(view, holder.container, holder.position, position, getCount());
        
        int count = item.getPhotoCount();
        holder.nameText.setText(item.getName());
        // A count of 12 is shown as "(12)".
        holder.countText.setText("(" + count + ")");
        if (enabled) {
            holder.autoBackupBadge.setVisibility(View.VISIBLE);
        } else {
            holder.autoBackupBadge.setVisibility(View.GONE);
        }
        
        holder.position = position;
        File imgPath = item.getCoverFile();
        // A null or recycled bitmap falls back to the default image sized thumbSize by thumbSize;
        // the warning is logged only when a cover file is known.
        if (imageData == null || imageData.isRecycled()) {
            if (imgPath != null) {
                Log.w("AlbumListActivity", position + " bindView handler.post setErrorImg: " + imgPath.getAbsolutePath());
            }
            ImageManager.getInstance(context).showDefaultImage(activity.thumbSize, activity.thumbSize, holder.thumbnail, context);
        } else {
            holder.thumbnail.setImageBitmap(imageData);
        }
        activity.columnHelper.updatePageSize(view, activity.pullToRefreshGrid.getRefreshableView());
    }

    /**
     * Static forwarding helper that lets other classes in the package call loadThumbnail on a
     * given adapter.
     */
    static void access$100(AlbumListAdapter adapter, int position, View view) {
        adapter.loadThumbnail(position, view);
    }

    /**
     * Inflates an album row and caches its subviews in a holder marked loaded, making the view
     * reusable by getAlbumView.
     */
    private View createAlbumView(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.album_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(this);
        holder.thumbnail = (ImageView) view.findViewById(R.id.local_album_cover);
        holder.nameText = (TextView) view.findViewById(R.id.local_album_name);
        holder.countText = (TextView) view.findViewById(R.id.local_album_num);
        holder.autoBackupBadge = (ImageView) view.findViewById(R.id.auto_backup_status);
        holder.container = (RelativeLayout)view.findViewById(R.id.local_album_wrap);
        holder.loaded = true;
        view.setTag(holder);
        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAlbumView(position, convertView, parent);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
    
}
