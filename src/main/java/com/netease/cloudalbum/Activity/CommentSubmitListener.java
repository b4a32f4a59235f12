/*
 * Submits the text from the description dialog for the photo at PhotoViewActivity's current
 * position: it shows a waiting dialog, sends a batch request with the trimmed text and that
 * photo's key, keeps the text in pendingDescription and closes the dialog.
 * PhotoViewCallback.onEvent11 later writes pendingDescription into the photo item when the request
 * succeeds.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.service.AlbumService;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         提交描述监视器
 */
class CommentSubmitListener implements View.OnClickListener {

	PhotoViewActivity activity = null;
	EditText text = null;
	AlertDialog dialog = null;

	CommentSubmitListener(PhotoViewActivity activity, EditText text,
			AlertDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// With a data error nothing happens and the dialog stays open.
		if (!activity.isDataError()) {
			activity.showWaitingDialog(null,
					activity.getString(R.string.waiting_prompt_feedback), false);
			String description = text.getText().toString().trim();
			String userAccount = AccountDao.getInstance(activity)
					.getCurrentAccount();


			LocalAlbumInfo photoInfo = (LocalAlbumInfo) activity.photoItems
					.get(activity.currentPosition);
			List<Long> imageIds = new ArrayList<Long>();
			// The request carries a one-element list holding getStartTime(), with getEndTime()
			// passed as the separate key.
			imageIds.add(photoInfo.getStartTime());

			AlbumService.getInstance().submitBatchWithKey(userAccount,
					photoInfo.getEndTime(), description, imageIds);
			activity.pendingDescription = description;
			dialog.dismiss();
		}
	}

}
