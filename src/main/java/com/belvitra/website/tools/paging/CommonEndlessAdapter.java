/*
 * Wraps a BaseAdapter in an EndlessAdapter: a footer view stands in while the next page loads, the
 * load itself is handed to ILoadNextListener, and the caller reports the outcome through
 * appendDataEnd.
 */
package com.belvitra.website.tools.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CommonEndlessAdapter extends EndlessAdapter implements
		EndlessAdapter.IEndLessAdapterListener {

	private float density;
	private ILoadNextListener ilListener;

	public CommonEndlessAdapter(Context ctxt, BaseAdapter nCAdapter,
			ILoadNextListener ilListener) {
		super(nCAdapter);
		this.ilListener = ilListener;
		this.density = ctxt.getResources().getDisplayMetrics().density;
	}

	public interface ILoadNextListener {
		void endlessLoadNextPage();
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		EndlessListViewFooter endlessListViewFooter = new EndlessListViewFooter(
				parent.getContext());
		// 60 dp converted to pixels: at density 2.0 the footer is 120 px tall.
		endlessListViewFooter.setVisiableHeight((int) (60 * density));
		return endlessListViewFooter;
	}

	@Override
	protected void mycacheInBackground() {
		// Only starts the load; the caller reports the result later through appendDataEnd.
		ilListener.endlessLoadNextPage();
		restartAppending();
	}

	/**
	 * 先设置是否继续加载下一页，再通知数据已就绪
	 */
	@Override
	public void appendDataEnd(boolean isContinue) {
		setKeepOnAppending(isContinue);
		super.onDataReady();
	}

}
