/*
 * Toggles the activity's static backup mode on click, or shows a no-album toast when the adapter
 * holds too few items.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;

class AlbumListAlbumClickListener implements android.view.View.OnClickListener {

    final AlbumListActivity albumListActivity;

    AlbumListAlbumClickListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onClick(View view) {

        // One item or fewer counts as having no albums, because normal mode appends the cache
        // album entry to the adapter.
        if (albumListActivity.albumAdapter.getCount() <= 1)
            albumListActivity.showToast(R.string.have_no_album, true);
        else
            albumListActivity.switchBackupMode(!AlbumListActivity.backupMode);
    }
}
