/*
 * Creates full-size, center-cropped ImageView pages for the home banner. A page is filled either
 * from a URL through the shared ImageLoader or from a drawable resource, and both public methods
 * use one private builder so every page gets the same layout and scaling.
 */
package com.belvitra.website.moudle.home.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the page views of the home banner. URL images go through the ImageLoader singleton that
 * HomeHelper.configImageLoader sets up, whose default options show home_test_bg1 while loading,
 * for an empty URL and on failure.
 */
public class ViewFactory {

	/**
	 * A banner page that loads its picture from the given URL.
	 */
	public static ImageView getImageViewUrl(Context context, String url) {
		ImageView imageView = createImageView(context);
		// displayImage loads asynchronously, so the view is returned before its picture arrives;
		// what it shows in the meantime is set by the loader's options.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	/**
	 * A banner page that shows a drawable resource.
	 */
	public static ImageView getImageView(Context context, int drawableRes) {
		ImageView imageView = createImageView(context);
		imageView.setImageResource(drawableRes);
		return imageView;
	}

	/**
	 * MATCH_PARENT in both directions with CENTER_CROP fills the whole page and crops any overflow
	 * instead of leaving empty bars.
	 */
	private static ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
