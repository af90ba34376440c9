/*
 * Runs an image carousel on a ViewPager whose adapter hands out the ImageViews given to setData,
 * with one indicator dot per real page. setData may come before or after onCreateView: it always
 * stores the views, and showData builds the dots and adapter once the pager exists. onPageSelected
 * maps a padded position to its real page and updates the dots, and onPageScrollStateChanged makes
 * the jump once scrolling stops. The wheel is a handler message that reschedules itself every time
 * ms until it is turned off or the view is destroyed.
 */
package com.belvitra.website.moudle.home.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvitra.website.R;
import com.belvitra.website.moudle.home.bean.HouseImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel of the home page, declared as a fragment in fragment_home.
 * In cycle mode the caller passes the views padded as [last, 0..n-1, first]; paging onto a padded
 * copy jumps back to the real page, so the banner turns round endlessly. Click callbacks give the
 * position in that view list (1..n in cycle mode). With wheel on, the page advances every time
 * ms, waiting while the user drags.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private static final int WHEEL = 100;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;

	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * True from the start of a user drag until the pager settles. The wheel skips its turn
	 * meanwhile.
	 */
	private boolean isScrolling = false;
	private boolean hasData = false;
	private int time = 5000;
	/**
	 * Index in imageViews of the page shown. In cycle mode it is always a real page, 1..n.
	 */
	private int currentPosition = 0;
	/** When the user last let go of the pager; the wheel waits a full period after it. */
	private long releaseTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				// A message left after setWheel(false) or onDestroyView, or one that finds a
				// single page or none, ends the loop here without rescheduling.
				if (msg.what != WHEEL || !isWheel || imageViews.size() <= 1 || viewPager == null) {
					return;
				}
				// A turn is skipped if the user let go less than time - 500 ms ago. For example,
				// with time 5000, a release 3000 ms ago skips this turn. The 500 ms slack matters
				// because releaseTime is also set when the wheel's own animated turn settles, a
				// little after this message was scheduled.
				if (!isScrolling && System.currentTimeMillis() - releaseTime >= time - 500) {
					int next = currentPosition + 1;
					// Wrapping to 0 happens only without cycle mode. In cycle mode, the step onto
					// the padded last page is remapped by onPageSelected instead.
					if (next >= imageViews.size()) {
						next = 0;
					}
					viewPager.setCurrentItem(next, true);
				}
				startWheel();
			}
		};
		if (hasData) {
			showData();
		}
		if (isWheel) {
			startWheel();
		}
		return view;
	}

	public void setData(List<ImageView> views, ArrayList<HouseImageBean> list, ImageCycleViewListener listener) {
		imageViews.clear();
		if (views != null) {
			imageViews.addAll(views);
		}
		mImageCycleViewListener = listener;
		hasData = true;
		if (viewPager != null) {
			showData();
		}
	}

	private void showData() {
		// The two padded copies get no dot, so 5 views in cycle mode give 3 dots.
		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		indicators.clear();
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getActivity());
			point.setImageResource(R.drawable.cycle_indicator);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			indicatorLayout.addView(point, params);
			indicators.add(point);
		}
		indicatorLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

		viewPager.setAdapter(new ViewPagerAdapter());
		// In cycle mode the first real page is index 1, since index 0 is the copy of the last
		// page.
		currentPosition = isCycle && imageViews.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setSelected(i == selected);
		}
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (isWheel) {
			startWheel();
		} else if (handler != null) {
			handler.removeMessages(WHEEL);
		}
	}

	/**
	 * Period of the automatic turn in milliseconds.
	 */
	public void setTime(int time) {
		this.time = time;
		if (isWheel) {
			startWheel();
		}
	}

	private void startWheel() {
		if (handler != null) {
			// Removing first keeps exactly one message pending, and the next turn comes a full
			// period from now.
			handler.removeMessages(WHEEL);
			handler.sendEmptyMessageDelayed(WHEEL, time);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The remapping needs at least three views. For example, with 3 real pages as [c, a, b, c,
		// a] and max 4, selecting 0 sets currentPosition 3 and dot 2, and selecting 4 sets
		// currentPosition 1 and dot 0.
		int max = imageViews.size() - 1;
		currentPosition = position;
		if (isCycle && max > 1) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Set on every idle, including after the wheel's own turns.
			releaseTime = System.currentTimeMillis();
			// Leaves a padded copy for the real page it stands for.
			if (viewPager.getCurrentItem() != currentPosition) {
				viewPager.setCurrentItem(currentPosition, false);
			}
			isScrolling = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Cleared so that a pending message or a later setData only stores state and never touches
		// the destroyed pager.
		viewPager = null;
	}

	/**
	 * The padded copies at both ends stand for the last and the first real page.
	 */
	private int realPosition(int position) {
		// Applies only with more than two views. For example, with 5 views, 0 gives 3 and 4 gives
		// 1, and other positions pass through.
		if (isCycle && imageViews.size() > 2) {
			if (position == 0) {
				return imageViews.size() - 2;
			} else if (position == imageViews.size() - 1) {
				return 1;
			}
		}
		return position;
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			// A view can have only one parent, so a view still attached, for instance by an
			// earlier adapter, is detached before addView.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			// position is this view's fixed index in imageViews. realPosition turns a padded copy
			// into the page it stands for before the callback.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(realPosition(position), view);
					}
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Click on a banner page; position is the index in the view list given to setData.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
