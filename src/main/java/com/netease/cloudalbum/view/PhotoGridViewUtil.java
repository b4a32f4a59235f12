/*
 * Sizes the cells of album and photo grids and works out how many cells make up a page. The first
 * instance reads base sizes from dimension resources into static fields that every instance
 * shares. On screens wider than the tablet threshold, the getAdjusted methods convert these sizes
 * through DisplayUtils and cache the result per instance. updateItemLayout and adjustItemHeight
 * apply the sizes to item views and give the last album row extra bottom padding. updatePageSize
 * derives a page size from measured heights, stores it per view type and passes it to
 * BitmapQueueCache.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.util.DisplayUtils;

public class PhotoGridViewUtil {
	public static final int TYPE_ALBUM = 1;
	public static final int TYPE_PHOTO = 2;

	public static final int MAX_COLUMNS = 3;
	
	public static final int PHOTO_COLUMNS = 3;
	public static final int ALBUM_COLUMNS = 2;
	/**
	 * Returned for sizes that do not apply to photo grids, and also used as the marker for no
	 * position and for not yet computed.
	 */
	public static final int INVALID_VALUE = -1;

	private static final String LOG_TAG = "AlbumPhotoGridViewUtil";
	
	/**
	 * TYPE_ALBUM, TYPE_PHOTO or 3; any other value gets one column and a page size of -1.
	 */
	private int viewType;
	private boolean isAlbumType;
	private static int albumItemWidth;
	private static int albumItemHeight;
	private static int albumItemPadding;
	private static int albumCoverWidth;
	private static int	albumHorizontalSpacing;
	
	private static int photoItemWidth;
	
	private static int photoHorizontalSpacing;
	private static int photoVerticalSpacing;
	private Context context;

	private static final int SCREEN_WIDTH_THRESHOLD = 600;
	private static final int MAX_PAGE_SIZE = 25;

	// adjust params
	private static boolean dimensionsLoaded = false;
	/**
	 * Static, so a page size found by one instance is reused by every later instance of the same
	 * view type.
	 */
	private static int albumPageSize = -1;
	private static int photoPageSizeThree = -1;
	private static int photoPageSizeTwo = -1;
	/**
	 * Per-instance caches filled on first use on a tablet screen; any value of zero or less means
	 * not yet computed.
	 */
	private int itemWidthAjust = -1;
	private int itemHeightAjust = -1;
	private int itemPaddingAjust = -1;
	private int coverWidthAjust = -1;

	public PhotoGridViewUtil(Context context, int viewType) {
		this.viewType = viewType;
		this.isAlbumType = viewType == TYPE_ALBUM;
		this.context = context;
		// Only the first instance reads the resources, so later contexts reuse its values; each
		// value is stored after pxToDp conversion.
		if (!dimensionsLoaded) {
			albumItemWidth = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.albumlist_gridview_itemWidth));
			albumItemHeight = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.albumlist_gridview_itemHeight));
			albumItemPadding = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.albumlist_gridview_itemPadding));
			albumCoverWidth = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.albumlist_gridview_cover_width));
			albumHorizontalSpacing = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.albumlist_gridview_horizontalSpacing));
			photoItemWidth = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.photolist_gridview_itemWidth));
			photoHorizontalSpacing = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.photolist_gridview_horizontalSpacing));
			photoVerticalSpacing = DisplayUtils.pxToDp(context, context.getResources().getDimension(R.dimen.photolist_gridview_verticalSpacing));
			dimensionsLoaded = true;
		}
	}
	
	private synchronized void recycleImage(ImageView imageView) {
		if (imageView != null) {
			String tag = null;
			if (imageView.getTag() instanceof String) {
				tag = (String) imageView.getTag();
				boolean needRecycle = true;
				// The default placeholder drawables are shared resources, so views tagged with
				// their ids are only cleared and their bitmaps are never recycled.
				if (String.valueOf(R.drawable.album_cover_default_big).equals(imageView.getTag()) 
						|| String.valueOf(R.drawable.album_cover_default_small).equals(imageView.getTag()) 
						|| String.valueOf(R.drawable.none_pic).equals(imageView.getTag())) {
					needRecycle = false;
				}
				if (!needRecycle) {
					imageView.setImageBitmap(null);
					return;
				}
			}
			// Assumes the drawable is a BitmapDrawable or null; any other drawable type fails the
			// cast.
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					Log.d(LOG_TAG, "recycleBitmap " + tag);
				}
			}
			imageView.setImageBitmap(null);
		}
	}

	private boolean isInvalidIndex(int index) {

		if (index == INVALID_VALUE) {
			return true;
		}
		return false;
	}

	/**
	 * Positions are counted as a two-column grid: with 6 items, positions 4 and 5 are the last
	 * row; with 5 items, only position 4 is; negative positions never are.
	 */
	private boolean isLastRow(int position, int totalCount) {
		if (position < 0) {
			return false;
		}
		if (totalCount % 2 == 0) {
			if (position >= totalCount - 2) {
				return true;
			}
		} else {
			if (position == totalCount - 1) {
				return true;
			}
		}
		return false;
	}

	private void updateItemHeight(View itemView, View listView, int previousPosition, int position, int totalCount) {
		// Only album grids on tablet screens are changed here, and the same padding is applied to
		// the top and bottom of the list view.
		if (isAlbumType && isTabletScreen()) {
			boolean isBottomLine = isLastRow(position, totalCount);

			int padding = DisplayUtils.dpToPx(context, getAdjustedItemPadding());
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			if (isBottomLine) {
				params.height = DisplayUtils.dpToPx(context, padding + getAdjustedItemHeight());
			} else {
				params.height = DisplayUtils.dpToPx(context, getAdjustedItemHeight());
			}
			itemView.setLayoutParams(params);

			Log.d(LOG_TAG, "set item height: " + params.height + " " + previousPosition + "->" + position);

			if (listView != null) {
				listView.setPadding(0, padding, 0, padding);
				Log.d(LOG_TAG, "set in Padding: " + padding);
			}
		}
	}

	private int getColumnCount() {
		int value = 1;
		// Types other than album and photo fall back to one column.
		switch (viewType) {
		case TYPE_ALBUM:
			value = ALBUM_COLUMNS;
			break;
		case TYPE_PHOTO:
			value = PHOTO_COLUMNS;
			break;
		default:
			break;
		}

		return value;
	}

	private int getItemWidth() {
		return isAlbumType ? albumItemWidth : photoItemWidth;
	}

	private int getItemHeight() {
		// Photo cells use their width as their height, so they are square.
		return isAlbumType ? albumItemHeight : photoItemWidth;
	}

	private int getItemPadding() {
		return isAlbumType ? albumItemPadding : INVALID_VALUE;
	}

	private int getCoverWidth() {
		return isAlbumType ? albumCoverWidth : INVALID_VALUE;
	}

	private int getVerticalSpacing() {
		return isAlbumType ? 0 : photoVerticalSpacing;
	}

	private int getHorizontalSpacing() {
		return isAlbumType ? albumHorizontalSpacing : photoHorizontalSpacing;
	}

	private int getAdjustedItemHeight() {

		int height;
		if (!isTabletScreen()) {
			height = getItemHeight();
		} else {
			// Computed once and reused; a result of zero or less is computed again on the next
			// call.
			if (itemHeightAjust <= 0) {
				itemHeightAjust = DisplayUtils.dpToPx(context, getItemHeight(), true);
				Log.i(LOG_TAG, "itemHeightAjust=" + itemHeightAjust);
			}
			height = itemHeightAjust;
		}

		return height;
	}

	private int getAdjustedItemPadding() {

		int padding;
		if (!isTabletScreen()) {
			padding = getItemPadding();
		} else {

			if (itemPaddingAjust <= 0) {
				itemPaddingAjust = DisplayUtils.dpToPx(context, getItemPadding(), true);
				Log.d(LOG_TAG, "itemPaddingAjust=" + itemPaddingAjust);
			}
			padding = itemPaddingAjust;
		}

		return padding;
	}

	public int getPageSize() {

		int pageSize;
		switch (viewType) {
		case TYPE_ALBUM:
			pageSize = albumPageSize;
			break;
		case TYPE_PHOTO:
			pageSize = photoPageSizeTwo;
			break;
		// Type 3 keeps its own page size, separate from TYPE_PHOTO.
		case 3:
			pageSize = photoPageSizeThree;
			break;
		default:
			pageSize = -1;
		}
		// Stays -1 until updatePageSize stores a positive size for this type.
		return pageSize;
	}

	public int getAdjustedItemWidth(View convertView, View gridView) {

		int width;
		// Only photo grids on tablet screens get a converted width; every other case returns the
		// dp width from resources.
		if (!isTabletScreen() || viewType != TYPE_PHOTO) {
			width = getItemWidth();
		} else {

			int screenWidth = DisplayUtils.getScreenSize(context)[0];

			// If the screen width is not positive and nothing is cached yet, -1 is returned.
			if (itemWidthAjust <= 0 && screenWidth > 0) {
				itemWidthAjust = DisplayUtils.dpToPx(context, getItemWidth(), true);

				// Used only in the log line; a screen width of 800 with three columns and spacing
				// 4 gives 800/3 - 16 = 250 before conversion.
				int itemWidthOld = DisplayUtils.pxToDp(
						context,
						screenWidth / getColumnCount() - (getColumnCount() + 1) * getHorizontalSpacing());

				Log.d(LOG_TAG, "isAlbumType=" + isAlbumType
						+ " gridViewWidth=" + (gridView != null ? gridView.getMeasuredWidth() : "null")
						+ " screenWidth=" + screenWidth + " convertViewWidth="
						+ (convertView != null ? convertView.getMeasuredWidth() : 0)

						+ " itemWidth=" + itemWidthAjust
						+ " density=" + context.getResources().getDisplayMetrics().density
						+ " itemWidthOld=" + itemWidthOld);
			}
			width = itemWidthAjust;
		}
		return width;
	}

	public void adjustItemHeight(View convertView, int position) {

		// Only photo grids, and only a view with no position (-1), get their height set to the
		// item width, which keeps the cell square.
		if (viewType != TYPE_PHOTO) {
			return;
		}

		boolean invalid = isInvalidIndex(position);
		if (invalid) {
			ViewGroup.LayoutParams params = convertView.getLayoutParams();

			params.height = DisplayUtils.dpToPx(context, getAdjustedItemWidth(convertView, null));
			convertView.setLayoutParams(params);

		}
	}

	public void updateItemLayout(View convertView, View gridView, int previousPosition, int position, int totalCount) {

		if (isAlbumType) {
			// True when the last-row status differs between the old and new position, or when a
			// reused view's bottom padding does not match the new status.
			boolean outPaddingChanged = (isLastRow(position, totalCount) != isLastRow(previousPosition, totalCount))
					|| (!isLastRow(position, totalCount) && convertView.getPaddingBottom() > 0)
					|| (isLastRow(position, totalCount) && convertView.getPaddingBottom() == 0);
			// Layout is redone for every last-row item, and for other items only when a known
			// previous position changed their padding state.
			boolean painLayout = isLastRow(position, totalCount)
					|| (!isInvalidIndex(previousPosition) && outPaddingChanged);
			int padding = DisplayUtils.dpToPx(context, getAdjustedItemPadding());
			// On tablets the height is set on every call, even when the padding state has not
			// changed.
			if (painLayout || isTabletScreen()) {

				boolean isBottomLine = isLastRow(position, totalCount);

				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				if (isBottomLine) {
					params.height = padding + DisplayUtils.dpToPx(context, getAdjustedItemHeight());
				} else {
					params.height = DisplayUtils.dpToPx(context, getAdjustedItemHeight());
				}
				convertView.setLayoutParams(params);
			}
			if (painLayout) {
				// Only the last row keeps bottom padding; with 5 items, position 4 gets it and
				// position 2 loses any padding left over from reuse.
				int outPadding = isLastRow(position, totalCount) ? padding : 0;
				convertView.setPadding(0, convertView.getPaddingTop(), 0, outPadding);
				Log.d(LOG_TAG, "set out Padding position changed: outPadding=" + outPadding + " totalCount=" + totalCount
						+ " isBottomLine=" + isLastRow(position, totalCount) + " | " + previousPosition + "->" + position);
			}
			if (isTabletScreen() && gridView != null) {
				gridView.setPadding(0, padding, 0, padding);
			}
		}
	}

	public void updatePageSize(View convertView, View gridView) {

		int pageSize = getPageSize();
		// Computes only while no positive size is stored and the grid has been measured; gridView
		// must not be null.
		if (pageSize <= 0 && gridView.getMeasuredHeight() > 0) {
			int h = convertView.getMeasuredHeight();

			if (h > 0) {
				h += DisplayUtils.dpToPx(context, getVerticalSpacing());
				// One extra row covers a partly visible row; a grid 1000 high with cells 300 plus
				// spacing 10 gives (1000/310 + 1) * 3 = 12.
				pageSize = (gridView.getMeasuredHeight() / h + 1) * getColumnCount();
				// Sizes over 25 are stored as -1, so the next call computes again.
				if (pageSize > MAX_PAGE_SIZE) {
					pageSize = -1;
				}
				
				if (pageSize > 0) {
					BitmapQueueCache.getInstance().setMinCountForRecycle(pageSize);
				}

				Log.d(LOG_TAG, "type=" + viewType + " gridView MeasuredHeight=" + gridView.getMeasuredHeight()
						+ " h=" + h + " pageSize=" + pageSize);
			}
		}

		// Even an unchanged size or -1 is written back, so the static field for this type holds
		// the result of the latest call.
		switch (viewType) {
		case TYPE_ALBUM:
			albumPageSize = pageSize;
			break;
		case TYPE_PHOTO:
			photoPageSizeTwo = pageSize;
			break;
		case 3:
			photoPageSizeThree = pageSize;
			break;
		default:
		}
	}

	public boolean isTabletScreen() {

		return DisplayUtils.getScreenSize(context)[0] > SCREEN_WIDTH_THRESHOLD;
	}

	public int getAdjustedCoverWidth() {

		int width;
		// Photo grids get -1 because they have no cover.
		if (!isTabletScreen() || !isAlbumType) {
			width = getCoverWidth();
		} else {

			if (coverWidthAjust <= 0) {
				coverWidthAjust = DisplayUtils.dpToPx(context, getCoverWidth(), true);
				Log.d(LOG_TAG, "coverWidthAjust=" + coverWidthAjust);
			}
			width = coverWidthAjust;
		}
		return width;
	}

}
