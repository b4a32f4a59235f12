/*
 * Background task that reads old photo records through OldPhotoAccessor and saves each one with
 * LocalPhotoDaoImpl under the record's account, passing true. Any exception ends the copy and is
 * only logged, so records after a failing save are not copied. The pre and post hooks do nothing.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;
import android.util.Log;

import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.localscan.OldPhotoAccessor;
import com.netease.cloudalbum.localscan.PhotoRecord;

import java.util.List;

class CopyOldPhotosTask extends AsyncTask<Void, Void, Void> {
    final AlbumListActivity activity;

    CopyOldPhotosTask(AlbumListActivity albumList) {
        activity = albumList;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<PhotoRecord> list = OldPhotoAccessor.getInstance().readOldPhotos();
            // An empty list skips both the log line and the loop.
            if (list.size() > 0) {
                Log.i("AlbumListActivity", "Old uploaded photo size = " + list.size());
                for (PhotoRecord photo : list) {
                    LocalPhotoDaoImpl.getInstance().savePhoto(photo.getAccount(), photo.getFile(), true);
                }
            }
        } catch(Exception e) {
            Log.w("Copy old photo fail ", e);
        }
        return null;
    }
    
    @Override
    protected void onPreExecute() {}
    
    @Override
    protected void onPostExecute(Void result) {}
}
