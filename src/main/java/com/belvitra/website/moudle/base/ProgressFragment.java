/*
 * Builds its layout in code: a root FrameLayout stacks a progress container above a content
 * container, which holds both the subclass's content view and the empty/fail text. setContentShown
 * switches between the two containers, and setContentEmpty switches within the content container.
 * The mIsContentEmpty flag lets a content view added later respect an empty state already set.
 * Every public setter does nothing unless the view exists, so request callbacks arriving after
 * onDestroyView are ignored.
 */
package com.belvitra.website.moudle.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitra.website.R;

/**
 * Fragment that shows one of three things: a progress indicator (while loading), its content, or
 * an empty/fail view (icon + text). A tap on the empty/fail view calls failViewOnClick.onClick,
 * which subclasses use to retry.
 * Subclasses return super.onCreateView(...) and call setContentView(view) from
 * onActivityCreated.
 */
public class ProgressFragment extends Fragment {

	/**
	 * 点击失败（空）页面的回调，一般用来重新加载
	 */
	public interface failViewOnClick {
		/**
		 * Runs when the user taps the empty/fail view; with no listener set, the tap does nothing.
		 */
		void onClick();
	}

	private FrameLayout mRoot;
	private View mProgressContainer;
	private FrameLayout mContentContainer;
	private View mContentView;
	private TextView mEmptyView;
	/**
	 * Records which container is visible, so setContentShown can skip a call that changes nothing.
	 */
	private boolean mContentShown;
	/**
	 * Remembered so that a content view added after setContentEmpty(true) starts out hidden.
	 */
	private boolean mIsContentEmpty;
	private failViewOnClick mFailViewOnClick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = new FrameLayout(inflater.getContext());
		mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mContentContainer = new FrameLayout(inflater.getContext());
		mRoot.addView(mContentContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mEmptyView = new TextView(inflater.getContext());
		mEmptyView.setGravity(Gravity.CENTER);
		mEmptyView.setTextColor(0xFF999999);
		mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// dp reads getResources, which needs the fragment to be attached; that holds while
		// onCreateView runs.
		mEmptyView.setCompoundDrawablePadding(dp(10));
		mEmptyView.setText("暂无数据");
		mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.status_icon7, 0, 0);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFailViewOnClick != null) {
					mFailViewOnClick.onClick();
				}
			}
		});
		// The empty view is added first, and setContentView later inserts content at index 0, so
		// the empty view always sits above the content in the container.
		mContentContainer.addView(mEmptyView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mEmptyView.setVisibility(View.GONE);

		FrameLayout progress = new FrameLayout(inflater.getContext());
		ProgressBar bar = new ProgressBar(inflater.getContext());
		progress.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mProgressContainer = progress;
		// Added after the content container, so the progress indicator draws above it; both fill
		// the root.
		mRoot.addView(mProgressContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Starts in the loading state.
		mContentShown = false;
		mContentContainer.setVisibility(View.GONE);
		mProgressContainer.setVisibility(View.VISIBLE);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		mContentShown = false;
		mIsContentEmpty = false;
		// Clearing these makes isCreated false, so later calls are ignored until onCreateView runs
		// again.
		mProgressContainer = mContentContainer = null;
		mContentView = mEmptyView = null;
		mRoot = null;
		super.onDestroyView();
	}

	/**
	 * Puts view in the content area, replacing the previous content view.
	 */
	public void setContentView(View view) {
		if (!isCreated()) {
			return;
		}
		if (view == null) {
			throw new IllegalArgumentException("Content view can't be null");
		}
		// addView throws if the view still has a parent, so the view is detached from its old
		// parent first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (mContentView != null) {
			mContentContainer.removeView(mContentView);
		}
		mContentContainer.addView(view, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mContentView = view;
		// If setContentEmpty(true) came first, the new content stays hidden and the empty view
		// shows.
		mContentView.setVisibility(mIsContentEmpty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Text of the empty/fail view.
	 */
	public void setEmptyText(CharSequence text) {
		if (!isCreated()) {
			return;
		}
		mEmptyView.setText(text);
	}

	/**
	 * Icon above the empty/fail text; 0 shows none.
	 */
	public void setEmptyImageId(int resId) {
		if (!isCreated()) {
			return;
		}
		mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	/**
	 * true shows the content area (content or empty view), false the progress indicator.
	 */
	public void setContentShown(boolean shown) {
		if (!isCreated()) {
			return;
		}
		if (mContentShown == shown) {
			return;
		}
		mContentShown = shown;
		if (shown) {
			mProgressContainer.setVisibility(View.GONE);
			mContentContainer.setVisibility(View.VISIBLE);
		} else {
			mProgressContainer.setVisibility(View.VISIBLE);
			mContentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * true shows the empty/fail view in place of the content view.
	 */
	public void setContentEmpty(boolean isEmpty) {
		if (!isCreated()) {
			return;
		}
		// Also works before setContentView: the flag is stored here and applied when the content
		// arrives.
		if (mContentView != null) {
			mContentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
		mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		mIsContentEmpty = isEmpty;
	}

	public void setFailViewOnClick(failViewOnClick listener) {
		this.mFailViewOnClick = listener;
	}

	/**
	 * Calls that come before onCreateView or after onDestroyView (e.g. a late request callback)
	 * are ignored.
	 */
	private boolean isCreated() {
		return mRoot != null;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources()
				.getDisplayMetrics());
	}
}
