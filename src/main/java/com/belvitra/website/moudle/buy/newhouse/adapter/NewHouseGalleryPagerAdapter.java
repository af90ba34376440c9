/*
 * Outer gallery with five fixed category pages, each holding an inner ViewPager of images. When a
 * page becomes primary, setPrimaryItem gives its inner pager, once, a
 * NewHouseEachGalleryPagerAdapter built from that category's URL list, and routes inner page
 * changes to the activity's top counter. The counter is therefore set both on outer page changes
 * and on inner swipes. index and isFirst apply the starting image exactly once.
 */
package com.belvitra.website.moudle.buy.newhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvitra.website.R;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailPhotoViewActivity;

import java.util.ArrayList;

public class NewHouseGalleryPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private NewHouseDetailBean.NewHouseDetailDetailBean detailBean;
	private Context context;
	/**
	 * True until the starting index has been applied to an inner pager.
	 */
	private boolean isFirst = true;
	private int index;

	/**
	 * The context must be a NewHouseDetailPhotoViewActivity, since setPrimaryItem casts it. index
	 * is the starting image on the page shown first.
	 */
	public NewHouseGalleryPagerAdapter(NewHouseDetailBean.NewHouseDetailDetailBean detailBean, Context context, int index) {
		inflater = ((Activity) context).getLayoutInflater();
		this.detailBean = detailBean;
		this.context = context;
		this.index = index;
	}

	@Override
	public int getCount() {
		// Fixed at five to match the five cases in setPrimaryItem; any other position would leave
		// the inner adapter null.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		final View imageLayout = (View) object;
		if (imageLayout != null) {
			final ViewPager viewPager = (ViewPager) imageLayout.findViewById(R.id.viewpager);
			// Reading the inner pager's position means that returning to a category already set up
			// shows the image it was left on; item 2 shows "3".
			final int currentItem = viewPager.getCurrentItem();
			// The inner pager is still at item 0 before the starting index is applied, so the
			// counter uses index + 1 directly; index 4 shows "5".
			if (index > 0 && isFirst) {
				((NewHouseDetailPhotoViewActivity) context).setTopCurrentText((index + 1) + "");
			} else {
				((NewHouseDetailPhotoViewActivity) context).setTopCurrentText((currentItem + 1) + "");
			}
			
			// A null adapter marks an inner pager not yet set up; after that, calls only refresh
			// the counter. destroyItem removes pages and instantiateItem inflates fresh ones, so a
			// page that was destroyed gets a new inner pager and is set up again from its first
			// image.
			if (viewPager.getAdapter() == null) {
				NewHouseEachGalleryPagerAdapter newHouseEachGalleryPagerAdapter=null;
				switch (position) {
				case 0:// 户型
					// Floor plan entries are beans, so getStringArray first pulls out their pic
					// URLs; the other categories are already URL lists.
					newHouseEachGalleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(getStringArray(detailBean.getPicHx()), context);
					break;
				case 1:// 房源
					newHouseEachGalleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(detailBean.getHousePic(), context);
					break;
				case 2:// 交通
					newHouseEachGalleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(detailBean.getPicJt(), context);
					break;
				case 3:// 实景
					newHouseEachGalleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(detailBean.getPicSj(), context);
					break;
				case 4:// 样板间
					newHouseEachGalleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(detailBean.getPicYb(), context);
					break;
				default:
					break;
				}
				viewPager.setAdapter(newHouseEachGalleryPagerAdapter);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						((NewHouseDetailPhotoViewActivity) context).setTopCurrentText((position + 1) + "");
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				// The starting index applies to the page shown first (floor plans when opened from
				// a floor plan, house photos otherwise), and only once. Clearing isFirst makes
				// later visits start from the first image.
				if (index > 0 && isFirst) {
					viewPager.setCurrentItem(index);
					isFirst = false;
				}
			}
		}
	}

	/**
	 * Returns an empty list for null or empty input, which makes the inner adapter fall back to
	 * its single fixed page.
	 */
	private ArrayList<String> getStringArray(ArrayList<NewHouseDetailBean.HouseTypeBean> picHx) {
		ArrayList<String> mArrayHX = new ArrayList<String>();
		if (picHx != null && picHx.size() > 0) {
			for (int i = 0; i < picHx.size(); i++) {
				mArrayHX.add(picHx.get(i).getPic());
			}
		}

		return mArrayHX;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_gallery_out, view, false);
		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
