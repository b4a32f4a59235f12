/*
 * List adapter for the file transfer history screen. getView reuses or inflates a row, newView
 * caches the row's child views in a HistoryItemViewHolder tag, and bindView fills the row from the
 * FileTransferRecord at that position. Thumbnails for local media files come from bitmapCache or
 * are loaded at 75 by 75 through ImageManager, and ThumbnailLoadCallback fills the cache
 * afterwards. A row is highlighted according to the activity's current tab and its latest send or
 * receive start time.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.localscan.MediaFileFilter;
import com.netease.cloudalbum.photoManager.ImageManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class FileTransferHistoryAdapter extends BaseRecordAdapter {
    final FileTransferHistoryActivity activity;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * kk is the 1–24 hour field, so a time just after midnight prints as 24:mm, not 00:mm.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    /**
     * Maps a local path to its decoded Bitmap. ThumbnailLoadCallback writes to it under the map's
     * own lock, and bindView reads from it.
     */
    final Map bitmapCache = new HashMap<Object, Object>();
    final Context context;
    private final LayoutInflater inflater;

    public FileTransferHistoryAdapter(final FileTransferHistoryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private final String formatTime(FileTransferRecord record) {
        // Timestamps below 1, meaning zero or negative, show as a dash. For example, a record with
        // timestamp 0 renders "-".
        if (record.timestamp < 1L) {
            return "-";
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(record.timestamp);
            return dateFormat.format(cal.getTime());
        }
    }

    private void bindView(int position, View view) {
        // When getItem returns null the row is not rebound, so a recycled view keeps its previous
        // contents.
        final FileTransferRecord item = (FileTransferRecord) this.getItem(position);
        if (item != null) {
            HistoryItemViewHolder holder = (HistoryItemViewHolder) view.getTag();
            File file = item.getLocalFile();
            if (file != null && MediaFileFilter.isMediaFile(file)) {
                // The default cover is set first so a recycled row does not show another record's
                // thumbnail while the load is still running.
                holder.thumbnail.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.album_cover_default_small));
                Bitmap bitmap = (Bitmap) bitmapCache.get(item.localPath);
                if (bitmap == null) {
                    // On a cache miss the load is queued at 75 by 75. The callback gets this
                    // holder and this record, and it writes the bitmap into bitmapCache when the
                    // load finishes.
                    ImageManager.getInstance(context).loadWithPriority(item.localPath,
                            new ThumbnailLoadCallback(this, item, holder), 75, 75, 0);
                } else {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            } else {
                holder.thumbnail.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.filetransfer_history_item_img_failed_default));
            }

            StringBuilder prefix = new StringBuilder();
            // getReplyState chooses one of two fixed prefixes, and both are followed by
            // partnerName.
            if (item.getReplyState()) {
                prefix = prefix.append("发送至  ").append(item.partnerName);
            } else {
                prefix = prefix.append("接收于  ").append(item.partnerName);
            }
            holder.partnerName.setText(prefix.toString());

            // Any resultState other than 'S' shows a fixed failure label in the fail color instead
            // of the time.
            if (item.resultState != 'S') {
                holder.timeText.setText("发送失败");
                holder.timeText.setTextColor(activity.getResources().getColor(
                        R.color.filetransfer_history_item_fail_text_color));
            } else {
                holder.timeText.setText(formatTime(item));
                holder.timeText.setTextColor(this.activity.getResources().getColor(R.color.weakgray));
            }

            // progress is handed to formatSize, which treats it as a count of kilobytes.
            holder.sizeText.setText(formatSize(item.progress));

            // A row is highlighted when it belongs to the latest batch on the visible tab: at or
            // after lastSendStartTime on the send tab, or at or after lastReceiveStartTime on the
            // receive tab. A start time of 0 or less turns the highlight off. For example,
            // lastSendStartTime 5000 highlights send records stamped 5000 or later.
            if ((this.activity.showSendHistory && this.activity.lastSendStartTime > 0
                    && item.timestamp >= this.activity.lastSendStartTime)
                    || ((!this.activity.showSendHistory && this.activity.lastReceiveStartTime > 0 && item.timestamp >= this.activity.lastReceiveStartTime))) {
                holder.itemPanel.setBackgroundDrawable(this.activity.getResources().getDrawable(
                        R.drawable.filetransfer_last_list_item_selector));
            } else {
                holder.itemPanel.setBackgroundDrawable(this.activity.getResources().getDrawable(
                        R.drawable.g_list_item_selector));
            }
        }
    }

    /**
     * Steps are decimal, 1000 rather than 1024. 999 gives 999KB, 1500 gives 1.5MB, and 1234 gives
     * 1.2MB through the #.# pattern.
     */
    private final String formatSize(int kb) {
        String str;
        if (kb < 1000) {
            StringBuilder sb = (new StringBuilder()).append(kb);
            str = sb.append("KB").toString();
        } else {
            str = decimalFormat.format(kb / 1000.0F) + "MB";
        }

        return str;
    }

    public View newView(ViewGroup paramViewGroup) {
        // The row is inflated without attaching it to the parent because the list adds it itself.
        // The holder is stored as the tag, and bindView reads it back from there.
        View view = this.inflater.inflate(R.layout.filetransfer_history_list_item, paramViewGroup, false);
        HistoryItemViewHolder holder = new HistoryItemViewHolder(this);
        holder.itemPanel = view.findViewById(R.id.filetransfer_item_panel);
        holder.thumbnail = ((ImageView) view.findViewById(R.id.filetransfer_item_img));
        holder.partnerName = ((TextView) view.findViewById(R.id.filetransfer_item_partner_name));
        holder.timeText = ((TextView) view.findViewById(R.id.filetransfer_item_time));
        holder.sizeText = ((TextView) view.findViewById(R.id.filetransfer_item_img_size));
        view.setTag(holder);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse. bindView runs in both cases,
        // so a recycled row is rebound every time.
        if (convertView == null) {
            convertView = newView(parent);
        }
        bindView(position, convertView);
        return convertView;
    }

}
