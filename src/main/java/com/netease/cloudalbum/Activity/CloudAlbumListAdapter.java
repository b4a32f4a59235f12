/*
 * Adapts a list of ImageItem album entries to a grid of cells, each with a cover, a shortened
 * title and a count. getView inflates or reuses a cell, lets the activity's gridUtil adjust its
 * layout from the holder's last and new positions, binds the data, and then updates gridUtil's
 * page size. Covers come from BitmapQueueCache when present and otherwise from
 * ImageManager.loadNearby, whose callback checks the cover's tag to drop stale results. The
 * removal methods synchronize on the list, notify the view, and show the activity's noAlbumView
 * when the list becomes empty.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.util.StringUtils;

import java.util.Iterator;
import java.util.List;

class CloudAlbumListAdapter extends BaseAdapter {
    /**
     * Supplies the resources, gridUtil and noAlbumView that binding and removal rely on.
     */
    final CloudAlbumListsActivity activity;

    /**
     * 专辑列表
     */
    private List albums = null;

    /**
     * 上下文
     */
    Context context = null;

    private LayoutInflater inflater = null;

    /**
     * The list is held by reference, so the clear and remove methods below change the caller's
     * list as well.
     */
    public CloudAlbumListAdapter(CloudAlbumListsActivity activity, Context context, List albums) {
        this.activity = activity;
        this.context = context;
        this.albums = albums;
        inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates without attaching to parent, and stores the holder as the view's tag so later binds
     * reuse the looked-up child views.
     */
    public View createItemView(ViewGroup parent) {
        final View retView = inflater.inflate(
            R.layout.cloud_album_list_item, parent, false);

        final CloudAlbumViewHolder holder = new CloudAlbumViewHolder(this);
        holder.cover = (ImageView) retView
            .findViewById(R.id.cloud_album_cover);
        holder.nameView = (TextView) retView
            .findViewById(R.id.cloud_album_name);
        holder.countView = (TextView) retView
            .findViewById(R.id.cloud_album_num);
        holder.wrapLayout = (RelativeLayout) retView
            .findViewById(R.id.cloud_album_wrap);
        retView.setTag(holder);
        return retView;
    }

    private void bindView(int position, View retView) {
        // A null list or an out-of-range position returns silently and leaves whatever the reused
        // view last showed.
        if (albums == null || position < 0 || position >= albums.size()) {
            return;
        }

        final CloudAlbumViewHolder holder = (CloudAlbumViewHolder) retView.getTag();
        final ImageItem item = (ImageItem) albums.get(position);
        if (item != null) {
            holder.nameView.setText(StringUtils.truncate(item.getTitle(), 8, true));
            // The count comes from the item's rotation field; for example, 12 renders as "(12)".
            holder.countView.setText("(" + String.valueOf(item.getRotation()) + ")");
            String imgPath = item.getThumbPath();
            // The image is cleared and the tag reset before any load starts, so a reused cell
            // never shows the previous album's cover and any pending callback for the old path
            // fails its tag check.
            holder.cover.setImageBitmap(null);
            holder.cover.setTag(imgPath);
            if (TextUtils.isEmpty(imgPath)) {
                holder.cover.setImageDrawable(activity.getResources().getDrawable(R.drawable.album_cover_default_big));
                // With an empty path the tag becomes the drawable's resource id as a string, so no
                // callback for an earlier path can match.
                holder.cover.setTag(String.valueOf(R.drawable.album_cover_default_big));
            } else {
                Bitmap bmp = BitmapQueueCache.getInstance().getBitmap(imgPath);
                if (bmp == null) {
                    holder.cover.setImageBitmap(null);
                    // The cover is requested as a square of the grid's adjusted cover width; the
                    // position and gridUtil's page size are also passed to loadNearby.
                    final int imgSize = activity.gridUtil.getAdjustedCoverWidth();
                    ImageManager.getInstance(context).loadNearby(imgPath,
                        new CloudAlbumCoverLoadCallback(this, holder, imgPath, imgSize), imgSize, imgSize, position, activity.gridUtil.getPageSize());
                } else {
                    holder.cover.setImageBitmap(bmp);
                }
            }
        }
    }

    private void applyItemPadding(View retView, int position) {
        retView.getPaddingLeft();
        retView.getPaddingTop();
        int bottom = retView.getPaddingBottom();
        retView.setPadding((position & 1) == 1 ? 0 : bottom, position <= 1 ? bottom : 0,
            retView.getPaddingRight(), bottom);
    }

    private void setAlbums(List albums, int position) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place; unlike the remove methods, it does not show noAlbumView.
     */
    public void clearAlbums() {
        if (albums != null) {
            synchronized (albums) {
                albums.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The index must be within the list, otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void removeAlbumAt(int index) {
        if (albums != null) {
            synchronized (albums) {
                albums.remove(index);
                if (albums.size() == 0) {
                    activity.noAlbumView.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches id against each item's createTime and removes only the first match, by its counted
     * index; if no item matches, nothing changes.
     */
    public void removeAlbumById(long id) {
        if (albums != null) {
            synchronized (albums) {
                int index = 0;
                Iterator it = albums.iterator();
                while (it.hasNext()) {
                    ImageItem item = (ImageItem) it.next();
                    if (item.getCreateTime() == id) {
                        albums.remove(index);
                        if (albums.size() == 0) {
                            activity.noAlbumView.setVisibility(View.VISIBLE);
                        }

                        notifyDataSetChanged();
                        // Returning right after the removal keeps the iterator from advancing over
                        // a list that was changed under it.
                        return;
                    }
                    index++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Because toPosition returns the position unchanged, the adapter position and the list
        // index are the same.
        return albums == null ? null :
            albums.get(toPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return toPosition(position);
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * 如果仅显示一种视图(无加载视图)，始终返回0
         */
        return super.getItemViewType(position);
    }

    /**
     * Order matters: updateItemLayout reads holder.lastPosition before it is overwritten with
     * position at the end, and the page size is updated after the cell is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        if (convertView == null) {
            retView = createItemView(parent);
        } else {
            retView = convertView;
        }

        final CloudAlbumViewHolder holder = (CloudAlbumViewHolder) retView.getTag();
        // This is -1 for a freshly inflated cell, because the holder starts at -1.
        final int lastPosition = holder.lastPosition;
        activity.gridUtil.updateItemLayout(retView, holder.wrapLayout, lastPosition, position, getCount());
        bindView(position, retView);
        activity.gridUtil.updatePageSize(retView, activity.gridView);
        holder.lastPosition = position;
        return retView;
    }

    private int toPosition(int position) {
        return position;
    }
}
