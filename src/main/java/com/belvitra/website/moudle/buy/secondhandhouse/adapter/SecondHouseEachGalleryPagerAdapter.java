/*
 * Full-screen gallery pager showing one zoomable PhotoView page per image URL, or one page with a
 * fixed drawable URI when the list is null or empty. instantiateItem inflates empty pages. The
 * image loads only when a page becomes the primary item and still has no drawable, so neighbouring
 * pages stay blank until shown and are not reloaded.
 */
package com.belvitra.website.moudle.buy.secondhandhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belvitra.website.R;
import com.belvitra.website.tools.ImageDisplayer;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SecondHouseEachGalleryPagerAdapter extends PagerAdapter {
	private List<String> houseImageBeans;
	private LayoutInflater inflater;
	private Context context;

	public SecondHouseEachGalleryPagerAdapter(List<String> houseImageBeans, Context context) {
		// The context must be an Activity, because its inflater is taken through a cast.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.houseImageBeans = houseImageBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (houseImageBeans != null && houseImageBeans.size() != 0) {
			return houseImageBeans.size();
		}
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Page keys are the inflated layouts themselves, as instantiateItem returns them.
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View imageLayout = (View) object;
		if (imageLayout != null) {
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			// Loads with the page's own spinner and default_pic3 as the fallback; the drawable
			// check stops repeated primary calls from reloading.
			if (imageView.getDrawable() == null) {
				ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
				new ImageDisplayer().viewpageLoad(context, imageView, (houseImageBeans == null || houseImageBeans.size() == 0)?"drawable://2130837637":houseImageBeans.get(position), 0, R.drawable.default_pic3, spinner);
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
		// Drops the page view; a page that comes back is inflated anew and loads again.
		container.removeView((View) object);
	}
}
