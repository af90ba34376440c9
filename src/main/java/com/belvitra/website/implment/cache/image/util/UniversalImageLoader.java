/*
 * Implements ILoader using the Universal Image Loader library. Each load method builds display
 * options, gets the process-wide ImageLoader through getImageLoader, and hands it the URI and
 * target view. getImageLoader configures the library singleton on first use and reapplies the
 * stored network-deny flag on every call, so setIsDenyNetwork also governs loads made after it.
 * List and grid loads share one listener that fades each URI in only on its first display, while
 * the pager load drives a progress bar.
 */
package com.belvitra.website.implment.cache.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvitra.website.implment.cache.image.ILoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UniversalImageLoader implements ILoader{
	
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	
	/**
	 * 加载监听器
	 */
	private ImageLoadingListener loadingListener;
	
	/**
	 * 是否禁用网络图片下载，
	 * false--不禁用，true--禁用，如果设置为true则本地没有缓存的不会加载
	 */
	private boolean isDenyNetwork=false;
	
	/**
	 * 普通的图片加载
	 */
	@Override
	public void normalLoad(Context context,ImageView targetImageView,String imgUri,int roundAngle,int loadingPicId) {
		// The placeholder id is passed as both loading and fail id, so the same drawable shows
		// while loading, for an empty URI and on failure.
		DisplayImageOptions options = getOptions(loadingPicId,loadingPicId,roundAngle);
		imageLoader = getImageLoader(context);
		imageLoader.displayImage(imgUri, targetImageView, options);
	}
	
	/**
	 * 列表的图片加载
	 */
	@Override
	public void listLoad(Context context,ImageView targetImageView, String imgUri,int roundAngle,int loadingPicId) {
		DisplayImageOptions options = getOptions(loadingPicId,loadingPicId,roundAngle);
		imageLoader = getImageLoader(context);
		// The listener is created once and then reused, so its record of shown URIs covers every
		// list and grid load made through this instance.
		loadingListener = getImageLoadingListener();
		imageLoader.displayImage(imgUri, targetImageView, options, loadingListener);
	}
	
	/**
	 * gridview的图片加载
	 */
	@Override
	public void gridviewLoad(Context context, ImageView targetView,
			String imgUri, int roundAngle, int loadingPicId) {
		listLoad(context,targetView,imgUri, roundAngle, loadingPicId);
	}


	/**
	 * viewpage的图片加载
	 */
	@Override
	public void viewpageLoad(Context context,ImageView targetImageView, String imgUri, int roundAngle,int loadingPicId,final ProgressBar progressBar) {
		if(progressBar==null){
			//如果没有进度条则直接调用普通加载
			normalLoad(context,targetImageView,imgUri, roundAngle, loadingPicId);
		}else{
			DisplayImageOptions options = getOptions(loadingPicId,loadingPicId,roundAngle);
			imageLoader = getImageLoader(context);
			// A new anonymous listener is made per call so it captures this call's progressBar,
			// which is shown on start and hidden on both completion and failure.
			imageLoader.displayImage(imgUri, targetImageView, options,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					progressBar.setVisibility(View.VISIBLE); //显示进度条
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					progressBar.setVisibility(View.GONE); //隐藏进度条
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					progressBar.setVisibility(View.GONE); //隐藏进度条
				}
			});
		}
	}
	
	
	@Override
	public void setIsDenyNetwork(boolean iDenyNetwork) {
		// Before the first load imageLoader is still null, so the flag is only stored, and
		// getImageLoader applies it when the loader is created.
		if(imageLoader!=null){
			imageLoader.denyNetworkDownloads(iDenyNetwork);
		}
		this.isDenyNetwork = iDenyNetwork;
	}
	
	public ImageLoader getImageLoader(Context context){
		// Configuration runs only the first time this object needs the loader, using the
		// application context. It sets five worker threads one step below normal priority and
		// keeps a single decoded size per image in memory.
		if(imageLoader==null){
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context.getApplicationContext())
			.threadPoolSize(5)
			.threadPriority(Thread.NORM_PRIORITY-1)
			.denyCacheImageMultipleSizesInMemory()
			.build();
			imageLoader.init(config);
		}
		imageLoader.denyNetworkDownloads(isDenyNetwork);
		return imageLoader;
	}
	
	/**
	 * 获取加载图片选项
	 * @param loadingPicId
	 * @param failPicId
	 * @param roundAngle
	 * @return
	 */
	private DisplayImageOptions getOptions(int loadingPicId,int failPicId,int roundAngle){
		// Images are cached in memory and on disk, scaled with EXACTLY, decoded as RGB_565 and
		// oriented by EXIF data. A roundAngle of 10 gives a RoundedBitmapDisplayer with radius 10,
		// while 0 or below uses a 200 ms fade.
		return new DisplayImageOptions.Builder()
			.showImageOnLoading(loadingPicId)
			.showImageForEmptyUri(loadingPicId)
			.showImageOnFail(failPicId)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(roundAngle>0?new RoundedBitmapDisplayer(roundAngle):new FadeInBitmapDisplayer(200))  //图片是否有圆角,设置为显示结束后的动画
			.build();
	}
	
	private ImageLoadingListener getImageLoadingListener(){
		if(loadingListener==null){
			loadingListener = new AnimateFirstDisplayListener();
		}
		return loadingListener;
	}
	
	
	/**
	 * 图片加载完毕回调
	 *
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed display of a URI fades in over 500 ms, and later
				// displays of the same URI show without animation. A null bitmap is skipped.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
