package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.netease.cloudalbum.R;
import com.netease.util.DisplayUtils;

/**
 * Rebuilds the login name suggestions after every edit and resizes the dropdown to fit them. Input
 * without '@' is paired with every known suffix. Input with '@' keeps only the suffixes that start
 * with the typed domain part.
 */
class EmailSuggestWatcher implements TextWatcher {
	final LoginActivity activity;
	final EmailSuggestAdapter adapter;

	EmailSuggestWatcher(LoginActivity activity, EmailSuggestAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	@SuppressLint("NewApi")
	public void afterTextChanged(Editable s) {
		try
		{

			activity.updateButtonStates();
			String input = s.toString();
			// The adapter's list is emptied first, so no stale entries remain, even when the input
			// is empty.
			adapter.suggestions.clear();
			// only counts matches after '@'; without '@' the default height is used
			int sz = 0;
			if (input.length() > 0) {
				if (!input.contains("@")) {
					// Example: "bob" becomes "bob" joined with each suffix, and sz stays 0.
					for (int i = 0; i < activity.emailSuffixes.length; i++) {
						adapter.suggestions.add(input + activity.emailSuffixes[i]);
					}
				} else {
					// Splits at the first '@'. Example: "bob@1" gives localPart "bob" and suggest "@1",
					// so only suffixes starting with "@1" are kept.
					String suggest = input.substring(input.indexOf("@"));
					String localPart = input.substring(0, input.indexOf("@"));
					for (int i = 0; i < activity.emailSuffixes.length; i++) {
						if (activity.emailSuffixes[i].startsWith(suggest)) {
							adapter.suggestions.add(localPart + activity.emailSuffixes[i]);
							sz++;
						}
					}
				}
			}

			adapter.notifyDataSetChanged();
			activity.userNameInput.showDropDown();
			activity.userNameInput.setDropDownVerticalOffset(5);
			// Each matched row gets 32 dp, so two matches give a 64 dp dropdown. No matches,
			// including the case without '@', falls back to 150 dp.
			if (sz == 0) {
				activity.userNameInput.setDropDownHeight(DisplayUtils.dpToPx(activity, 150));
			} else {
				activity.userNameInput.setDropDownHeight(DisplayUtils.dpToPx(activity, sz * 32));
			}

			activity.userNameInput.setDropDownBackgroundDrawable(activity.getResources().getDrawable(R.drawable.g_round_box_bg));
		} catch (Exception e) {
	      // Any exception here is logged and swallowed, so a failure never propagates out of the
	      // text callback.
	      Log.d("LoginActivity", "afterTextChanged " + e.getMessage());
	    }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
