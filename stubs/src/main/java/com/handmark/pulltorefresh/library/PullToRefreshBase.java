/*
 * Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase of Chris Banes'
 * Android-PullToRefresh (an apklib, not to be had as a jar): a vertical layout holding a pull
 * header above the refreshable view (and the empty view, if one is set). Pulling down while the
 * refreshable view is at its top shows the header; releasing it past the header's height starts a
 * refresh, which calls the OnRefreshListener. setRefreshing() starts one the same way.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger travel is divided by this to give the header's height while pulling. */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout header;
	private final FrameLayout wrapper;
	private final T refreshableView;
	private OnRefreshListener<T> onRefreshListener;
	private View emptyView;

	private final int touchSlop;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialX, initialY, lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new LoadingLayout(context);
		header.setVisibility(View.GONE);
		addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		wrapper = new FrameLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Builds the view that scrolls the content (given the layout's attributes). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Starts a refresh as a completed pull does: shows the header in its refreshing state and
	 * calls the OnRefreshListener. Does nothing while a refresh is under way.
	 */
	public final void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		beingDragged = false;
		header.setStateLabel(LoadingLayout.REFRESHING_LABEL);
		setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		header.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/** Ends the refresh: the header goes away. */
	public final void onRefreshComplete() {
		refreshing = false;
		resetHeader();
	}

	/**
	 * Shows newEmptyView in place of the refreshable view while its adapter is empty (the view is
	 * moved here from wherever it was in the layout).
	 */
	public final void setEmptyView(View newEmptyView) {
		if (emptyView != null && emptyView != newEmptyView) {
			wrapper.removeView(emptyView);
		}
		if (newEmptyView != null) {
			newEmptyView.setClickable(true);
			ViewParent parent = newEmptyView.getParent();
			if (parent != wrapper) {
				ViewGroup.LayoutParams lp = newEmptyView.getLayoutParams();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(newEmptyView);
				}
				FrameLayout.LayoutParams flp = lp == null
						? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT)
						: new FrameLayout.LayoutParams(lp.width, lp.height);
				flp.gravity = android.view.Gravity.CENTER;
				wrapper.addView(newEmptyView, flp);
			}
		}
		if (refreshableView instanceof AdapterView) {
			((AdapterView<?>) refreshableView).setEmptyView(newEmptyView);
		}
		emptyView = newEmptyView;
	}

	/** True when the refreshable view shows its very top, so a pull down may start. */
	protected boolean isReadyForPull() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			Adapter adapter = list.getAdapter();
			if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
				return true;
			}
			if (list.getChildCount() == 0) {
				return true;
			}
			if (list.getFirstVisiblePosition() > 0) {
				return false;
			}
			return list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return refreshableView.getScrollY() <= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			beingDragged = false;
			initialX = ev.getX();
			initialY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && isReadyForPull()) {
				float dy = ev.getY() - initialY;
				float dx = ev.getX() - initialX;
				if (dy > touchSlop && dy > Math.abs(dx)) {
					beingDragged = true;
					onPull(ev.getY());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				initialX = ev.getX();
				initialY = lastY = ev.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && isReadyForPull() && ev.getY() - initialY > touchSlop) {
				beingDragged = true;
			}
			if (beingDragged) {
				onPull(ev.getY());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					onPull(ev.getY());
				}
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance() >= header.getContentHeight()) {
					setRefreshing();
				} else {
					resetHeader();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void onPull(float y) {
		lastY = y;
		int distance = pullDistance();
		header.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
		header.setStateLabel(distance >= header.getContentHeight() ? LoadingLayout.RELEASE_LABEL
				: LoadingLayout.PULL_LABEL);
		setHeaderHeight(distance);
	}

	private int pullDistance() {
		return Math.max(0, Math.round((lastY - initialY) / FRICTION));
	}

	private void resetHeader() {
		header.setVisibility(View.GONE);
		header.setStateLabel(LoadingLayout.PULL_LABEL);
		setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			header.setLayoutParams(lp);
		}
	}
}
