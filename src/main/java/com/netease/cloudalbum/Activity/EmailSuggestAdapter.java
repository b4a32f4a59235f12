package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.cloudalbum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter for the login name field. It shows the strings in suggestions, which
 * EmailSuggestWatcher refills on each edit, and hands out a filter that republishes that list
 * unchanged.
 */
class EmailSuggestAdapter extends BaseAdapter implements Filterable {

	final LoginActivity activity;

	/**
	 * Package-visible so the watcher and the filter can rewrite it in place; getView casts each
	 * entry to CharSequence.
	 */
	List suggestions = new ArrayList();
	private EmailSuggestFilter filter;

	public EmailSuggestAdapter(LoginActivity activity, Context context) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new EmailSuggestFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return suggestions == null ? null : suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused directly as the TextView; a new row is inflated without a
		// parent, and the inner text view is taken by its id.
		TextView txt = (TextView) convertView;
		if (txt == null) {
			txt = (TextView) activity.inflater.inflate(R.layout.login_email_item, null).findViewById(R.id.login_email_item);
		}

		txt.setText((CharSequence) suggestions.get(position));
		return txt;
	}

}
