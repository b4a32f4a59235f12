/*
 * Stops the album adapter's wrap animation when a scan of the cache list or the whole disk reports
 * that it is done. Messages for other list types or other statuses are ignored.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;

class AlbumListAnimationHandler extends Handler {
    final AlbumListActivity albumListActivity;

    AlbumListAnimationHandler(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // arg1 carries the scan's list type and what carries the scan status, so both must be set
        // by the sender.
        AlbumListType album_list_type = AlbumListType.fromValue(message.arg1);
        if(album_list_type == AlbumListType.CACHE_LIST_ONLY || album_list_type == AlbumListType.ALL_DISK){
            if(message.what == ScanStatusNotifier.MSG_SCAN_DONE){
                AnimationDrawable animationdrawable = albumListActivity.albumAdapter.wrapAnimation;
                // The animation may be unset, so it is touched only when present; frame index 5 is
                // selected before stopping, so the animation stays on that frame.
                if(animationdrawable != null){
                    animationdrawable.selectDrawable(5);
                    animationdrawable.stop();
                }
            }
        }
    }
}
