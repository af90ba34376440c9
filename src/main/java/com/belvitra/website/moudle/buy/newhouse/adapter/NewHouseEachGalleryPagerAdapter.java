/*
 * Shows one pager page per image URL of a single category, each page a PhotoView with a loading
 * spinner; with no URLs it shows one page loaded from a fixed drawable URI. instantiateItem only
 * inflates an empty page. The image is loaded later, when setPrimaryItem reports that page as the
 * current one, so neighbouring pages kept off-screen do not start loading.
 */
package com.belvitra.website.moudle.buy.newhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvitra.website.R;
import com.belvitra.website.tools.ImageDisplayer;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NewHouseEachGalleryPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> houseImageBeans;
	private Context context;

	public NewHouseEachGalleryPagerAdapter(ArrayList<String> houseImageBeans, Context context) {
		// The context must be an Activity, as this cast requires.
		inflater = ((Activity) context).getLayoutInflater();
		this.houseImageBeans = houseImageBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return houseImageBeans == null || houseImageBeans.size() == 0 ? 1 : houseImageBeans.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so key and view are the same
		// object.
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View imageLayout = (View) object;
		if (imageLayout != null) {
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			// A drawable already present means the page was loaded on an earlier selection;
			// setPrimaryItem runs repeatedly for the same page, and this check stops it from
			// reloading each time.
			if (imageView.getDrawable() == null) {
				ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
				// Passes default_pic3 as the fallback image and the page's own spinner to the
				// loader.
				new ImageDisplayer().viewpageLoad(context, imageView, houseImageBeans == null || houseImageBeans.size() == 0 ? "drawable://2130837637" : houseImageBeans.get(position), 0,
						R.drawable.default_pic3, spinner);
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_newhouse_pager_image, view, false);
		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
