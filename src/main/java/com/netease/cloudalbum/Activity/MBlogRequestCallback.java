package com.netease.cloudalbum.Activity;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transaction.EmptyListener;
import com.netease.cloudalbum.transaction.ItemState;
import com.netease.cloudalbum.transaction.TransactionResult;

/**
 * Transaction listener for the follow request on the settings screen; each callback first hides
 * the waiting indicator. Completion records the follow and shows a success toast. A status change
 * that isn't cached opens the follow dialog. Errors are logged.
 */
class MBlogRequestCallback extends EmptyListener {
	final MBSettingActivity activity;

	MBlogRequestCallback(MBSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(int requestId, int action) {
		// The pair is keyed by the current account name, which is read again below.
		AlbumService.getInstance().submitPairSecure(AccountDao.getInstance(activity).getCurrentAccount(), "followedWeibo");

		activity.dismissWaiting();
		WeiboAccount account;

		String userName = AccountDao.getInstance(activity).getCurrentAccount();

		if (activity.adapter != null) {
			// Row 1 of the account adapter is taken as the followed account. Its name is appended
			// to the current account, so "u" and "w" give "uw" for addCancelFocusAccount.
			account = (WeiboAccount) activity.adapter.getItem(1);
			userName += account.name;
			AppPreferences.addCancelFocusAccount(activity, userName);
		}
		activity.showToast(R.string.album_sina_weibo_follow_success, true);

	}

	@Override
	public void onParseError(int requestId, int action, TransactionResult result) {
		activity.dismissWaiting();
		if (result != null) {
			Logger.error("MBSettingActivity", result.message + " onBlogShowFriendshipError()1");
		} else {
			Logger.error("MBSettingActivity", "onBlogShowFriendshipError onBlogShowFriendshipError()2");
		}

	}

	@Override
	public void onStatusChanged(int requestId, int action, ItemState state) {
		activity.dismissWaiting();
		if (!state.isCached()) {
			activity.showFollowDialog();
		}

	}

	@Override
	public void onRequestDone(int requestId, int action, TransactionResult result) {

		activity.dismissWaiting();
		if (result != null) {
			Logger.error("MBSettingActivity", result.message + " onBlogFollowError(1)");
			// The message is shown to the user only when a result is present.
			activity.showToast(result.message, true);
		} else {
			Logger.error("MBSettingActivity", "onBlogShowFriendshipError onBlogFollowError(2)");
		}

	}

}
