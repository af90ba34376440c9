package com.belvitra.website.implment.cache.image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Image loading contract. loadingPicId is shown while loading, for an empty uri and on failure.
 * roundAngle 0 means square corners; above 0 rounds with that radius.
 */
public interface ILoader {
	public enum ROUNDANGLE{
		ZERO,TEN,ALL_ROUND
	}
	
	/**
	 * 普通的图片加载    
	 * @param imgUri 图片uri
	 * @param targetImageView 目标View
	 * @param roundAngle 0不做圆角,>0则做圆角
	 * @param loadingPicId 加载中、url为空或加载异常时的显示图片
	 */
	public void normalLoad(Context context,ImageView targetImageView,String imgUri,int roundAngle,int loadingPicId);
	
	/**
	 * 列表的图片加载用到 
	 * @param imgUri 图片uri
	 * @param targetView 目标View
	 * @param roundAngle 0不做圆角,>0则做圆角
	 * @param loadingPicId 加载中、url为空或加载异常时的显示图片
	 */
	public void listLoad(Context context,ImageView targetView,String imgUri,int roundAngle,int loadingPicId);
	
	/**
	 * 图片预览操作的图片加载
	 * @param context
	 * @param targetView
	 * @param imgUri
	 * @param roundAngle
	 * @param loadingPicId
	 * @param progressBar
	 */
	public void viewpageLoad(Context context,ImageView targetView,String imgUri,int roundAngle,int loadingPicId,ProgressBar progressBar);
	
	/**
	 * Same parameters and behaviour as listLoad.
	 */
	public void gridviewLoad(Context context,ImageView targetView,String imgUri,int roundAngle,int loadingPicId);
	
	/**
	 * When true, only images already cached locally are shown; nothing is downloaded.
	 */
	public void setIsDenyNetwork(boolean isDeny);
	
}
