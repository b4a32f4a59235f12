/*
 * Handles a tap on an album row in SelectBkAlbumListActivity: it moves the checked radio button to
 * the tapped row, submits a "switchBackupAlbum" request when the album differs from the activity's
 * current one, and finishes the activity with RESULT_OK and an intent carrying the album's name,
 * id and auth type.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.service.AlbumService;

class AlbumSelectItemClickListener implements AdapterView.OnItemClickListener {

	AlbumListCallback callback = null;

	AlbumSelectItemClickListener(AlbumListCallback callback) {
		this.callback = callback;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlbumViewHolder holder = (AlbumViewHolder) view.getTag();

		// A view without a holder tag is ignored and the activity stays open.
		if (holder != null) {
			// Hides and unchecks the previously selected row's button, which bindView stored on
			// the activity.
			if (callback.activity.radioButton != null) {
				if (callback.activity.radioButton.isChecked()) {
					callback.activity.radioButton.setVisibility(View.GONE);
					callback.activity.radioButton.setChecked(false);
				}
			}
			holder.radioButton.setChecked(true);
			holder.radioButton.setVisibility(View.VISIBLE);
			ImageItem item = (ImageItem) parent.getAdapter().getItem(position);
			String albumName = item.getTitle();
			// getCreateTime() serves as the album id and getHeight() as the auth type, the same
			// fields bindView compares with albumId and uses for the privacy label.
			long albumId = item.getCreateTime();
			if (albumId != callback.activity.albumId) {
				AlbumService.getInstance()
						.submitNamedRequest("switchBackupAlbum", callback.activity);
			}
			int albumAuthType = item.getHeight();
			Intent intent = new Intent();
			intent.putExtra("cloud_album_name", albumName);
			intent.putExtra("cloud_album_id", albumId);
			intent.putExtra("cloud_album_auth_type", albumAuthType);
			callback.activity.setResult(Activity.RESULT_OK, intent);
			callback.activity.finish();

		}

	}
}
