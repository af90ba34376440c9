/*
 * Places a list adapter behind this one and adds a final pending row while appending is on and the
 * list has items. Drawing that row calls mycacheInBackground once per load; the loading flag
 * blocks repeats until onDataReady. The loader should call setKeepOnAppending before onDataReady:
 * with true the next draw of the row starts the next page, with false the row disappears. All item
 * queries below the wrapped count go to the wrapped adapter unchanged.
 */
package com.belvitra.website.tools.paging;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 分页适配器：wraps a list adapter and, while appending is on, adds one last row (the pending
 * view). When that row is shown, mycacheInBackground is called once to load the next page; the
 * loader answers with onDataReady (after setKeepOnAppending), which re-arms the next load or, with
 * appending off, removes the row.
 * Changes of the wrapped adapter are passed on to the list.
 */
public abstract class EndlessAdapter extends BaseAdapter {

	/**
	 * 数据加载结束的回调：isContinue false 表示没有下一页了
	 */
	public interface IEndLessAdapterListener {
		void appendDataEnd(boolean isContinue);
	}

	private final ListAdapter wrapped;
	private View pendingView;
	/**
	 * Starts on, so a list with items shows the pending row at once.
	 */
	private boolean keepOnAppending = true;
	/**
	 * Set when a load starts and cleared by onDataReady, so redraws of the pending row do not
	 * start the same page twice.
	 */
	private boolean loading = false;

	public EndlessAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		// Changes in the wrapped adapter are forwarded, so the list sees the new count and the
		// pending row moves to the end.
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * 分页加载时显示的最后一行
	 */
	protected abstract View getPendingView(ViewGroup parent);

	/**
	 * 加载下一页；结果通过 onDataReady 告知
	 */
	protected abstract void mycacheInBackground();

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	/**
	 * 继续分页
	 */
	public void restartAppending() {
		keepOnAppending = true;
	}

	public void setKeepOnAppending(boolean keepOnAppending) {
		this.keepOnAppending = keepOnAppending;
	}

	/**
	 * 下一页的数据已经就绪（或者加载结束）
	 */
	public void onDataReady() {
		loading = false;
		// Dropped so the next page load asks getPendingView for a fresh row.
		pendingView = null;
		notifyDataSetChanged();
	}

	private boolean showsPending() {
		// An empty list gets no pending row, so the first page must be loaded by other code; for
		// example, 10 items give 11 rows, and 0 give 0.
		return keepOnAppending && wrapped.getCount() > 0;
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (showsPending() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		if (position >= wrapped.getCount()) {
			return null;
		}
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		if (position >= wrapped.getCount()) {
			return -1;
		}
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		// One extra type is counted, while the pending row reports IGNORE_ITEM_VIEW_TYPE, so the
		// list never recycles it into a data row.
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= wrapped.getCount()) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		return wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// The pending row is disabled, so not all items are enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position >= wrapped.getCount()) {
			return false;
		}
		return wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= wrapped.getCount() && showsPending()) {
			if (pendingView == null) {
				pendingView = getPendingView(parent);
			}
			if (!loading) {
				loading = true;
				// Runs synchronously inside getView, so slow work here delays drawing the list.
				mycacheInBackground();
			}
			return pendingView;
		}
		return wrapped.getView(position, convertView, parent);
	}
}
