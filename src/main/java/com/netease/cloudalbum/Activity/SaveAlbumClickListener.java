/*
 * Validates the album form and submits either a create or an update to AlbumService. It registers
 * the activity's serviceListener before submitting so the response has a listener, and it disables
 * the confirm button while the request is pending.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;

class SaveAlbumClickListener implements View.OnClickListener {
    final CreateOrSetAlbumActivity activity;

    SaveAlbumClickListener(CreateOrSetAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        if (this.activity.validateName()) {
            activity.confirmButton.setEnabled(false);
            if (activity.authType == 1) {
                // A password is validated only when the album moves to auth type 1 from another
                // type. An album that was already type 1 may keep an empty password field.
                if (activity.originalAuthType != 1 && !this.activity.validatePassword()) {
                    return;
                }
                this.activity.password = this.activity.passwordEdit.getText().toString().trim();
            }
            String newName = this.activity.nameEdit.getText().toString().trim();
            String curAccount = AccountDao.getInstance(this.activity).getCurrentAccount();
            AlbumService.getInstance().addListener(this.activity.serviceListener);
            if (this.activity.isCreateMode) {
                AlbumService.getInstance().submitLegacy(curAccount, newName, "", this.activity.authType,
                        this.activity.password);
                this.activity.showWaiting("正在新建相册...");
            } else {
                // An album that stays type 1 with an empty password sends updatename and leaves
                // the existing password untouched. Every other edit sends updatemeta along with
                // the stored password.
                if (this.activity.originalAuthType == 1 && this.activity.originalAuthType == this.activity.authType
                        && this.activity.password.length() < 1) {
                    AlbumService.getInstance().submitPhotoRecord(curAccount, this.activity.albumId, newName, "",
                            this.activity.authType, "updatename", "");
                } else {
                    AlbumService.getInstance().submitPhotoRecord(curAccount, this.activity.albumId, newName, "",
                            this.activity.authType, "updatemeta", this.activity.password);
                }
                this.activity.showWaiting("正在修改相册属性...");
            }
        }
    }
}
