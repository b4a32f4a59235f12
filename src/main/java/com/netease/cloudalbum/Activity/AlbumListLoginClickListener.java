/*
 * Opens the login screen from the album list when clicked, passing 2 as the second argument to
 * LoginActivity.startLogin.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class AlbumListLoginClickListener implements android.view.View.OnClickListener {

    final AlbumListActivity albumListActivity;

    AlbumListLoginClickListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.startLogin(albumListActivity, 2);
    }
}
