package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.transaction.ShareParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists microblog accounts on the settings screen, one row each, with a label, an icon and the
 * login state. Rows are recycled through a view holder. Both the row and its action button forward
 * clicks to the activity's onAccountClicked.
 */
class WeiboAccountAdapter extends BaseAdapter {

	final MBSettingActivity activity;

	List accounts = new ArrayList();
	Context context;
	public WeiboAccountAdapter(MBSettingActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Copies the given entries into this adapter's own list; no change notification is sent.
	 */
	public void setAccounts(List accounts) {
		this.accounts.clear();
		this.accounts.addAll(accounts);
	}

	@Override
	public int getCount() {
		// Always reports four rows, whatever accounts holds; getItem then reads positions 0 to 3
		// from it.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int iconRes = -1;

		// Views are inflated and their children looked up once; the holder stored in the tag
		// serves later binds.
		if (convertView == null) {
			// 新创建View
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_wb_preference, null);

			WeiboViewHolder holder = new WeiboViewHolder();
			holder.portrait = (ImageView) convertView.findViewById(R.id.header_portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.weibo_name);
			holder.accountView = (TextView) convertView.findViewById(R.id.username);
			holder.actionButton = (TextView) convertView.findViewById(R.id.login_logout);
			convertView.setTag(holder);
		}

		WeiboViewHolder holder = (WeiboViewHolder) convertView.getTag();
		WeiboAccount account = (WeiboAccount) getItem(position);
		// Listeners are replaced on every bind because a recycled row may now show a different
		// account.
		convertView.setOnClickListener(new WeiboItemClickListener(this, account));
		holder.actionButton.setOnClickListener(new WeiboLoginClickListener(this, account));

		int labelRes = -1;

		// The type picks the label and icon from the share constants; any other type leaves both
		// at -1.
		switch (account.type) {
		case ShareParams.SHARE_NETEASE:
			labelRes = R.string.weibo_type_netease_name_text;
			iconRes = R.drawable.icon_163_weibo;
			break;
		case ShareParams.SHARE_SINA:
			labelRes = R.string.weibo_type_sina_name_text;
			iconRes = R.drawable.icon_sina_weibo;
			break;
		case ShareParams.SHARE_TENCENT:
			labelRes = R.string.weibo_type_tencent_name_text;
			iconRes = R.drawable.icon_qq_weibo;
			break;
		case ShareParams.SHARE_RENREN:
			labelRes = R.string.weibo_type_renren_name_text;
			iconRes = R.drawable.weibo_renren;
			break;
		default:
			labelRes = -1;
			iconRes = -1;
			break;
		}
		holder.nameView.setText(labelRes);
		holder.portrait.setImageDrawable(activity.getResources().getDrawable(iconRes));
		// Logged-in rows show the name in brackets and the exit label; other rows hide the name
		// and show the login label.
		if (account.loggedIn) {
			holder.accountView.setVisibility(View.VISIBLE);
			holder.accountView.setText("(" + account.name + ")");
			holder.actionButton.setText(R.string.exit);
		} else {
			holder.accountView.setVisibility(View.GONE);
			holder.actionButton.setText(R.string.login);
		}

		return convertView;
	}

}
