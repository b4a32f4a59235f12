/*
 * Handles AlbumService results for the create-or-edit album screen. The onEvent4 pair covers
 * creating an album: success returns its new id and name to the caller. The onEvent6 pair covers
 * editing an existing album by activity.albumId. All four handlers re-enable the confirm button,
 * dismiss the waiting dialog and remove the activity's serviceListener, which undoes what
 * SaveAlbumClickListener set up before it submitted.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.AlbumBrief;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

class AlbumSaveCallback extends ServiceCallbackBase {
    final CreateOrSetAlbumActivity activity;

    AlbumSaveCallback(CreateOrSetAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Create succeeded. It builds the result intent from the returned AlbumBrief, refreshes shared
     * state, reports the creation event for the current account and then closes the screen.
     */
    @Override
    public void onEvent4(int paramInt, AlbumBrief paramAlbumBrief) {
        this.activity.confirmButton.setEnabled(true);
        this.activity.dismissWaiting();
        AlbumService.getInstance().removeListener(this.activity.serviceListener);
        long albumId = paramAlbumBrief.getId();
        String albumName = paramAlbumBrief.getName();
        Intent intent = new Intent();
        intent.putExtra("cloud_album_id", albumId);
        intent.putExtra("cloud_album_name", albumName);
        intent.putExtra("cloud_album_auth_type", this.activity.authType);
        // The caller gets the new album's id, name and auth type.
        this.activity.setResult(Activity.RESULT_OK, intent);
        // The registry is cleared so album lists are rebuilt and include the new album.
        ItemRegistry.clear();
        String curAccount = AccountDao.getInstance(this.activity).getCurrentAccount();
        AlbumService.getInstance().submitPair(curAccount, "NewCreateAlbum");
        // finish runs before the follow-up screen starts. The new screen opens only when the
        // static requestMode is 11, and it receives the new album's auth type, name and id.
        this.activity.finish();
        if (CreateOrSetAlbumActivity.requestMode == 11) {
            CloudPhotoListsActivity.launch(this.activity, this.activity.authType, albumName, Long.valueOf(albumId),
                    0, null);
        }
        // requestMode is static, so it is reset here or a later create would reuse the old mode.
        CreateOrSetAlbumActivity.requestMode = 0;
    }

    /**
     * Edit succeeded. The name comes from the edit field rather than the service reply, and it is
     * trimmed the same way it was when it was submitted.
     */
    @Override
    public void onEvent6(int paramInt) {
        this.activity.confirmButton.setEnabled(true);
        this.activity.dismissWaiting();
        String albumName = this.activity.nameEdit.getText().toString().trim();
        ItemRegistry.updateInfo(this.activity.albumId, albumName, this.activity.authType);
        Intent intent = new Intent();
        intent.putExtra("cloud_album_name", albumName);
        intent.putExtra("cloud_album_auth_type", this.activity.authType);
        this.activity.setResult(Activity.RESULT_OK, intent);
        AlbumService.getInstance().removeListener(this.activity.serviceListener);
        this.activity.showToast(R.string.modifyalbum_success_msg, true);
        this.activity.finish();
    }

    @Override
    public void onEvent4(int paramInt1, int paramInt2, String paramString) {
        this.activity.confirmButton.setEnabled(true);
        this.activity.dismissWaiting();
        String msg = paramString;
        if (ItemRegistry.size() >= 1000) {
            msg = this.activity.getString(R.string.albums_count_eceeded);
        }
        this.activity.showToast(msg, true);
        AlbumService.getInstance().removeListener(this.activity.serviceListener);
    }

    @Override
    public void onEvent6(int paramInt1, int paramInt2, String paramString) {
        this.activity.confirmButton.setEnabled(true);
        this.activity.dismissWaiting();
        this.activity.showToast(paramString, true);
        AlbumService.getInstance().removeListener(this.activity.serviceListener);
    }
}
