/*
 * Passes every ILoader call straight to one UniversalImageLoader that each instance creates for
 * itself, and adds no logic of its own. The four load methods differ only in which loader method
 * receives the same arguments (plus the ProgressBar for pager pages). setIsDenyNetwork reaches
 * that same loader, so it governs the loads made through this instance.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvitra.website.implment.cache.image.ILoader;
import com.belvitra.website.implment.cache.image.util.UniversalImageLoader;

/**
 * 图片显示：the app's image loading entry, done by UniversalImageLoader.
 */
public class ImageDisplayer implements ILoader {

	private final UniversalImageLoader loader = new UniversalImageLoader();

	@Override
	public void normalLoad(Context context, ImageView targetImageView, String imgUri,
			int roundAngle, int loadingPicId) {
		loader.normalLoad(context, targetImageView, imgUri, roundAngle, loadingPicId);
	}

	@Override
	public void listLoad(Context context, ImageView targetView, String imgUri, int roundAngle,
			int loadingPicId) {
		loader.listLoad(context, targetView, imgUri, roundAngle, loadingPicId);
	}

	@Override
	public void viewpageLoad(Context context, ImageView targetView, String imgUri,
			int roundAngle, int loadingPicId, ProgressBar progressBar) {
		loader.viewpageLoad(context, targetView, imgUri, roundAngle, loadingPicId, progressBar);
	}

	@Override
	public void gridviewLoad(Context context, ImageView targetView, String imgUri,
			int roundAngle, int loadingPicId) {
		loader.gridviewLoad(context, targetView, imgUri, roundAngle, loadingPicId);
	}

	@Override
	public void setIsDenyNetwork(boolean isDeny) {
		loader.setIsDenyNetwork(isDeny);
	}
}
