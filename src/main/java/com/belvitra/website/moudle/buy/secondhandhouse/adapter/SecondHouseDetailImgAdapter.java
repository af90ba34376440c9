/*
 * Pages house pictures as fragments for an icon-indicator view pager. The constructor splits the
 * bean's comma-separated picUrl and keeps the non-empty entries. If none are left, the count stays
 * 1 and that single page shows a fixed drawable URI instead. Each created fragment is also
 * recorded so removeFragments can detach them all before the pager resets.
 */
package com.belvitra.website.moudle.buy.secondhandhouse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.belvitra.website.moudle.buy.secondhandhouse.SecondHouseDetailImageFragment;
import com.belvitra.website.moudle.buy.secondhandhouse.bean.SecondHandHouseDetailBean;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseDetailImgAdapter extends FragmentPagerAdapter implements IconPagerAdapter
{
	private ArrayList<Fragment> fragments;
	private SecondHandHouseDetailBean secondHouseDetailBean;
	private List<String> secondHouseDetailBeans = new ArrayList<String>();
	private FragmentManager fm;
	public SecondHouseDetailImgAdapter(FragmentManager fm, SecondHandHouseDetailBean secondHouseDetailBean) 
	{
		super(fm);
		fragments = new ArrayList<Fragment>();
		// Example: "a.jpg,,b.jpg" yields two pages, a.jpg and b.jpg, and an empty picUrl yields
		// none.
		String[] picUrls = secondHouseDetailBean.getPicUrl().split(",");
		secondHouseDetailBeans.clear();
		for (String string : picUrls) {
			if (string.length() > 0)
				secondHouseDetailBeans.add(string);
		};
		this.fm = fm;
		this.secondHouseDetailBean = secondHouseDetailBean;
	}

	@Override
	public Fragment getItem(int position) 
	{
		String url = "drawable://2130837637";
		if (secondHouseDetailBeans != null && secondHouseDetailBeans.size() != 0) {
			url = secondHouseDetailBeans.get(position);
		}
		SecondHouseDetailImageFragment secondHouseDetailImageFragment = SecondHouseDetailImageFragment.newInstance(url, secondHouseDetailBean);
		// Each created page is recorded for removeFragments.
		fragments.add(secondHouseDetailImageFragment);
		return secondHouseDetailImageFragment;
	}

	@Override
	public int getCount() 
	{
		if (secondHouseDetailBeans!=null&&secondHouseDetailBeans.size()!=0) {
			return secondHouseDetailBeans.size();
		}
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) 
	{
		// Blank titles and icon id 0 satisfy the indicator interface without labels or icons.
		return "";
	}

	@Override
	public int getIconResId(int index) 
	{
		return 0;
	}
	
	/**
	 * Removes every recorded page fragment in one transaction, commits it allowing state loss and
	 * runs it at once. It then notifies the pager so that pages are built again through getItem.
	 */
	public void removeFragments()
	{
		if (fragments != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for(Fragment f : fragments){
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		notifyDataSetChanged();
	}
}
