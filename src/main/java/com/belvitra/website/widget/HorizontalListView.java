/*
 * Keeps the scroll position as mOffsetX in content coordinates and moves it by requesting a new
 * layout rather than calling scrollTo. Every layout pass runs layoutChildren. That method caches
 * each item's measured width in mWidths, finds the first visible item by summing widths, and
 * reuses last pass's children by position. It obtains missing children from the adapter with scrap
 * views and recycles the rest. Touch handling decides between drag and tap after the touch slop.
 * Drags and Scroller flings change mOffsetX through scrollByX, and taps go to clickAt.
 */
package com.belvitra.website.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向列表：an AdapterView that lays its items out in a row, shows only the visible ones (views
 * that scroll out are kept and handed back to the adapter as convertView), scrolls and flings
 * horizontally, and reports item clicks to an OnItemClickListener if one is set. Taps on child
 * views that handle clicks themselves reach those views.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Any change marks the data dirty, so the next layout recycles every child and measures all
	 * widths again.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};
	/**
	 * Starts true, so the first layout measures everything.
	 */
	private boolean mDataChanged = true;

	/** 当前滚动距离（内容坐标中可见区域的左边） */
	private int mOffsetX = 0;
	/**
	 * Total width minus visible width, e.g. widths 100, 200 and 150 with 300 visible give 150.
	 */
	private int mMaxOffsetX = 0;
	/** 各项的宽度 */
	private final List<Integer> mWidths = new ArrayList<Integer>();
	/** 当前子 View 对应的第一项 */
	private int mFirstPosition = 0;
	/**
	 * -1 means none; set by setSelection and consumed by the next layout.
	 */
	private int mPendingSelection = -1;
	/**
	 * Stored by onMeasure for measureChild; before the first measure it is 0, which means
	 * UNSPECIFIED, so children are measured unbounded.
	 */
	private int mHeightMeasureSpec;

	/** 回收的 View，按 view type 存放 */
	private final SparseArray<LinkedList<View>> mRecycler = new SparseArray<LinkedList<View>>();

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private float mDownX;
	private float mLastX;
	private boolean mIsBeingDragged;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		setClickable(true);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Views and scrap from the old adapter are dropped, since their types may not fit the new
		// adapter.
		removeAllViewsInLayout();
		mRecycler.clear();
		mFirstPosition = 0;
		mOffsetX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the item at position is as far left as the list allows.
	 */
	@Override
	public void setSelection(int position) {
		// The layout turns this into the sum of the widths before position, clamped: with widths
		// 100, 200 and 150 and 300 visible, position 2 gives 300, clamped to 150.
		mPendingSelection = position;
		mScroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this returns mFirstPosition - 1.
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stored before measureChild below reads it.
		mHeightMeasureSpec = heightMeasureSpec;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// The height follows the first item only, so taller later items are cut off.
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// wrap_content: as tall as the first item
			View child = obtainView(0);
			measureChild(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// The measured view goes to scrap and is reused by the next obtainView.
			recycle(0, child);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	private void layoutChildren() {
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		int count = mAdapter.getCount();
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		int oldFirst = mFirstPosition;
		if (mDataChanged) {
			// every item is asked for again
			detachAllViewsFromParent();
			// After a data change nothing is reused by position; every old view goes to scrap.
			for (int i = 0; i < old.size(); i++) {
				removeDetachedView(old.get(i), false);
				recycle(oldFirst + i, old.get(i));
			}
			old.clear();
			mWidths.clear();
			mDataChanged = false;
		}

		// widths of all items
		while (mWidths.size() > count) {
			// Shrinking data trims the cached widths, and new positions are measured once below;
			// with dirty data this measures every item in the adapter.
			mWidths.remove(mWidths.size() - 1);
		}
		for (int p = mWidths.size(); p < count; p++) {
			View v = obtainView(p);
			measureChild(v);
			mWidths.add(v.getMeasuredWidth());
			recycle(p, v);
		}
		int total = 0;
		for (int w : mWidths) {
			total += w;
		}
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		mMaxOffsetX = Math.max(0, total - visibleWidth);
		if (mPendingSelection >= 0) {
			int x = 0;
			// A selection past the end uses the whole width, which the clamp below reduces to the
			// maximum.
			for (int p = 0; p < Math.min(mPendingSelection, count); p++) {
				x += mWidths.get(p);
			}
			mOffsetX = x;
			mPendingSelection = -1;
		}
		// The clamp also pulls the offset back when the data or the view width shrinks.
		mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxOffsetX));

		// first visible item
		int first = 0;
		int x = 0;
		// An item whose right edge equals the offset counts as hidden: offset 100 with widths 100
		// and 200 gives first 1 and x 100.
		while (first < count && x + mWidths.get(first) <= mOffsetX) {
			x += mWidths.get(first);
			first++;
		}

		detachAllViewsFromParent();
		List<View> kept = new ArrayList<View>();
		// It is negative for a partly hidden first item: offset 150 with x 100 starts that item 50
		// px left of the padding.
		int childLeft = getPaddingLeft() + x - mOffsetX;
		int childTop = getPaddingTop();
		int p = first;
		while (p < count && childLeft < getWidth() - getPaddingRight()) {
			int oldIndex = p - oldFirst;
			View child;
			// A view that showed this position last pass is attached again without calling
			// getView, so its content changes only after the adapter reports a change.
			boolean reused = oldIndex >= 0 && oldIndex < old.size() && old.get(oldIndex) != null;
			if (reused) {
				child = old.get(oldIndex);
				old.set(oldIndex, null);
				attachViewToParent(child, -1, child.getLayoutParams());
			} else {
				child = obtainView(p);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				measureChild(child);
				// The fresh width replaces the cached one, but the total and maximum offset were
				// already computed and take it into account only from the next layout.
				mWidths.set(p, child.getMeasuredWidth());
			}
			int w = child.getMeasuredWidth();
			child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
			kept.add(child);
			childLeft += w;
			p++;
		}
		// Old views that are no longer visible are removed and put into scrap.
		for (int i = 0; i < old.size(); i++) {
			View v = old.get(i);
			if (v != null && !kept.contains(v)) {
				removeDetachedView(v, false);
				recycle(oldFirst + i, v);
			}
		}
		mFirstPosition = first;
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View convert = null;
		// Negative types, such as IGNORE_ITEM_VIEW_TYPE, never use scrap.
		if (type >= 0) {
			LinkedList<View> scrap = mRecycler.get(type);
			if (scrap != null && !scrap.isEmpty()) {
				convert = scrap.removeFirst();
			}
		}
		View child = mAdapter.getView(position, convert, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Items without params are laid out at their content width and the full height.
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return child;
	}

	private void recycle(int position, View child) {
		// Positions outside the current adapter are not recycled.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		int type = mAdapter.getItemViewType(position);
		// A view that is still attached must not be handed out again.
		if (type < 0 || child.getParent() != null) {
			return;
		}
		LinkedList<View> scrap = mRecycler.get(type);
		if (scrap == null) {
			scrap = new LinkedList<View>();
			mRecycler.put(type, scrap);
		}
		// Prevents one view from sitting twice in scrap and being given to two positions.
		if (!scrap.contains(child)) {
			scrap.add(child);
		}
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A positive width is exact; wrap and match both measure at content width.
		int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width,
				MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		int available = MeasureSpec.getSize(mHeightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();
		// A fixed height is exact; an unspecified parent leaves the height free; match_parent is
		// exact only under an exact parent; otherwise the available height is a ceiling.
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (MeasureSpec.getMode(mHeightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT
				&& MeasureSpec.getMode(mHeightMeasureSpec) == MeasureSpec.EXACTLY) {
			heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void scrollByX(int dx) {
		// The offset is clamped to the content, and the view relayouts only when it actually
		// moves.
		int next = Math.max(0, Math.min(mOffsetX + dx, mMaxOffsetX));
		if (next != mOffsetX) {
			mOffsetX = next;
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			// The Scroller reports an absolute offset, which is converted here to a step for
			// scrollByX.
			scrollByX(x - mOffsetX);
			if (!mScroller.isFinished()) {
				// Keeps computeScroll running every frame until the fling ends.
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch during a fling stops the fling and counts as a drag at once, so that tap
			// does not reach a child.
			mIsBeingDragged = !mScroller.isFinished();
			mScroller.forceFinished(true);
			trackVelocity(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// True takes the remaining gesture away from the children.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mScroller.forceFinished(true);
			trackVelocity(ev, true);
			return true;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			if (mIsBeingDragged) {
				// Moving the finger left increases the offset: lastX 200 to 180 scrolls 20 px
				// right.
				scrollByX((int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(ev, false);
			if (mIsBeingDragged) {
				// Speed in px per second is capped at the system maximum, and it is negated
				// because content moves against the finger.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFling) {
					mScroller.fling(mOffsetX, 0, -velocity, 0, 0, mMaxOffsetX, 0, 0);
					invalidate();
				}
			} else {
				clickAt(ev.getX(), ev.getY());
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag() {
		mIsBeingDragged = true;
		// Starting from the down point keeps the distance covered inside the slop, so the content
		// does not lag the finger.
		mLastX = mDownX;
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops parents such as vertical scrollers from taking over the gesture.
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev, boolean reset) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (reset) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * A tap that no child took: the item under it goes to the OnItemClickListener.
	 */
	private void clickAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				// Child index plus the first visible position gives the adapter position.
				int position = mFirstPosition + i;
				if (getOnItemClickListener() != null && mAdapter != null
						&& position < mAdapter.getCount() && mAdapter.isEnabled(position)) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
				return;
			}
		}
	}
}
