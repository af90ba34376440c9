/*
 * Stands in for com.viewpagerindicator.IconPagerAdapter of Jake Wharton's ViewPagerIndicator
 * (an apklib, not to be had as a jar): a pager adapter that names an icon for each page.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {

	/** The drawable resource of the page's icon (0 for none). */
	int getIconResId(int index);

	int getCount();
}
