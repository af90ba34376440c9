/*
 * Supplies the detail page's image carousel: one NewHouseDetailImageFragment per house photo URL
 * taken from the detail bean, or a single page with a fixed drawable URI when there are none.
 * Every fragment it creates is also recorded in fragments. removeFragments uses that list to take
 * them all out of the FragmentManager in one transaction and then asks the pager to rebuild.
 */
package com.belvitra.website.moudle.buy.newhouse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

/**
 * 新房-详情轮播适配器
 */
public class NewHouseDetailAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> newHouseImageBeans;
	private FragmentManager fm;
	private NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean;

	public NewHouseDetailAdapter(FragmentManager fm, NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean) {
		super(fm);
		// Copies into a fresh list, so a null photo list becomes an empty one and later changes to
		// the bean's list do not change the page count.
		ArrayList<String> houseImageBeans = new ArrayList<String>();
		if (newHouseDetailBean.getHousePic() != null) {
			houseImageBeans.addAll(newHouseDetailBean.getHousePic());
		}
		this.newHouseImageBeans = houseImageBeans;
		this.fm = fm;
		this.newHouseDetailBean = newHouseDetailBean;
	}

	@Override
	public Fragment getItem(int position) {
		String url = null;
		// With zero photos getCount reports 1, so position 0 gets the fixed drawable URI instead
		// of an out-of-range get.
		if (newHouseImageBeans == null || newHouseImageBeans.size() == 0) {
			url = "drawable://2130837637";
		} else {
			url = newHouseImageBeans.get(position);
		}
		NewHouseDetailImageFragment newHouseDetailImageFragment = NewHouseDetailImageFragment.newInstance(url, newHouseDetailBean);
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that position; recording it here lets removeFragments find it later.
		fragments.add(newHouseDetailImageFragment);
		return newHouseDetailImageFragment;
	}

	@Override
	public int getCount() {
		return newHouseImageBeans == null || newHouseImageBeans.size() == 0 ? 1 : newHouseImageBeans.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	public void removeFragments() {
		if (fragments != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment fragment : fragments) {
				transaction.remove(fragment);
			}
			// commitAllowingStateLoss lets the removal go through even after the activity's state
			// is saved. executePendingTransactions applies it at once, so notifyDataSetChanged
			// finds no old fragments and getItem builds new ones.
			transaction.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		notifyDataSetChanged();
	}
}
