package com.netease.cloudalbum.Activity;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter that leaves the matching to EmailSuggestWatcher: it reports the adapter's current
 * suggestions unchanged and then refreshes the adapter.
 */
class EmailSuggestFilter extends Filter {
	final EmailSuggestAdapter adapter;

	EmailSuggestFilter(EmailSuggestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (adapter.suggestions == null)
			adapter.suggestions = new ArrayList();
		results.values = adapter.suggestions;
		results.count = adapter.suggestions.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		try{
			// With no results the adapter is invalidated rather than just marked as changed.
			if (results.count > 0) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}
	    } catch (Exception e) {
	      Log.d("LoginActivity", "publishResults " + e.getMessage());
	    }
	}

}
