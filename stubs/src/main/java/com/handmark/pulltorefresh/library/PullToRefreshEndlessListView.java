/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshEndlessListView of the app's
 * modified copy of Chris Banes' Android-PullToRefresh (in no published version): pull to refresh
 * around an EndlessListview (a ListView that loads more at its end). As in PullToRefreshListView,
 * the list holds one header row before the data.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshEndlessListView extends PullToRefreshBase<EndlessListview> {

	public PullToRefreshEndlessListView(Context context) {
		super(context);
	}

	public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected EndlessListview createRefreshableView(Context context, AttributeSet attrs) {
		EndlessListview lv = new EndlessListview(context, attrs);
		lv.setId(android.R.id.list);
		PullToRefreshListView.addHeaderRow(lv);
		return lv;
	}
}
