/*
 * Stands in for com.handmark.pulltorefresh.library.EndlessListview of the app's modified copy of
 * Chris Banes' Android-PullToRefresh (in no published version): a ListView with a load-more
 * footer. When the footer comes into view below at least one data row, the
 * PullLoadingListViewListener's onLoading() runs once and the footer shows "正在加载..." until
 * loadingCompleted(); allLoadingComplete() stops further loading until resetAllLoadingComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class EndlessListview extends ListView implements AbsListView.OnScrollListener {

	public interface PullLoadingListViewListener {
		void onLoading();
	}

	static final String LOADING_LABEL = "正在加载...";

	private TextView footerText;
	private PullLoadingListViewListener loadingListener;
	private OnScrollListener userScrollListener;
	private boolean loading;
	private boolean allLoaded;
	/** The row count when onLoading last ran; -1 once reset. */
	private int loadedAtCount = -1;
	/** Whether the footer went out of view since onLoading last ran. */
	private boolean footerLeftView = true;

	public EndlessListview(Context context) {
		super(context);
		init(context);
	}

	public EndlessListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EndlessListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		FrameLayout footer = new FrameLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerText = new TextView(context);
		footerText.setText(LOADING_LABEL);
		footerText.setTextColor(0xFF666666);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setLoadingListener(PullLoadingListViewListener listener) {
		loadingListener = listener;
	}

	/** One load has ended (whatever its result). */
	public void loadingCompleted() {
		loading = false;
		footerText.setVisibility(View.GONE);
	}

	/** There is nothing more to load: onLoading no longer runs. */
	public void allLoadingComplete() {
		allLoaded = true;
		loading = false;
		footerText.setVisibility(View.GONE);
	}

	/** Loading at the end is possible again (e.g. after a refresh from the first page); still once per arrival there. */
	public void resetAllLoadingComplete() {
		allLoaded = false;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		boolean footerInView = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!footerInView) {
			footerLeftView = true;
			return;
		}
		int dataRows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		if (loadingListener == null || loading || allLoaded || dataRows <= 0) {
			return;
		}
		// Once per arrival at the end: again only after new rows came or the user scrolled away
		// and back, so a failed load does not repeat by itself.
		if (totalItemCount == loadedAtCount && !footerLeftView) {
			return;
		}
		loading = true;
		loadedAtCount = totalItemCount;
		footerLeftView = false;
		// Not from inside the layout pass that reported the scroll.
		post(new Runnable() {
			@Override
			public void run() {
				if (loading) {
					footerText.setVisibility(View.VISIBLE);
				}
				if (loadingListener != null) {
					loadingListener.onLoading();
				}
			}
		});
	}
}
