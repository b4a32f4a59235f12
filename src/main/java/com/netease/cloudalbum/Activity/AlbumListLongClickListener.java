/*
 * Long-press handler for the album list that opens the activity's album menu for most rows.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

class AlbumListLongClickListener implements AdapterView.OnItemLongClickListener
{
    final AlbumListActivity activity;

    AlbumListLongClickListener(AlbumListActivity albumlistactivity)
    {
        super();
        activity = albumlistactivity;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // The last adapter position never gets the menu, and backup mode turns the menu off for
        // every row; returning false leaves the long press unconsumed.
        if(i < activity.albumAdapter.getCount() - 1 && !AlbumListActivity.backupMode)
            return activity.showAlbumMenu(adapterview, view, i, l);
        else
            return false;
    }
}
