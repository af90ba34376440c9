/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshListView of Chris Banes'
 * Android-PullToRefresh: pull to refresh around a ListView. Like the library's list, the ListView
 * holds one header row (the pull header's slot) before the data, so an item click's position
 * minus 1 is the data index.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		addHeaderRow(lv);
		return lv;
	}

	/** The one row before the data: an empty, unselectable slot. */
	static void addHeaderRow(ListView lv) {
		FrameLayout slot = new FrameLayout(lv.getContext());
		slot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		lv.addHeaderView(slot, null, false);
	}
}
