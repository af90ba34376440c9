/*
 * Builds the home banner carousel for HomeFragment. initView() sets up the shared image loader and
 * then finds the CycleViewPager fragment, which setData() later fills with one ImageView per
 * banner. For two or more banners the views are padded with a copy of the last banner in front and
 * of the first at the end, so the pager can wrap; clicks map the padded position back to a list
 * index. A click then opens a new-house detail, a second-hand detail or a web page, chosen by the
 * banner's type.
 */
package com.belvitra.website.moudle.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.home.bean.HouseImageBean;
import com.belvitra.website.moudle.home.view.CycleViewPager;
import com.belvitra.website.moudle.home.view.ViewFactory;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.UserBiz;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class HomeHelper extends RequestHelper {
	/**
	 * Despite the name this is the hosting HomeFragment; its activity supplies the Context and its
	 * fragment managers hold the pager.
	 */
	private HomeFragment activity;

	public HomeHelper(HomeFragment activity) {
		this.activity = activity;
	}

	public void initView(View view) {
		configImageLoader();
		initialize();
	}

	/********************************************* viewpagger ***********************************************************/
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Found once in initialize(); setData() dereferences it with no null check, so the lookup
	 * there must succeed.
	 */
	private CycleViewPager cycleViewPager;

	/*
	 * 初始化viewPage。
	 */
	private void initialize() {
		// Tries the manager of the fragment's activity first, then the fragment's child manager,
		// covering a pager declared in either.
		cycleViewPager = (CycleViewPager) activity.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if (cycleViewPager == null) {
			cycleViewPager = (CycleViewPager) activity.getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		}

	}

	/*
	 * 设置inter和viewpage数据。
	 */
	public void setData(final ArrayList<HouseImageBean> houselist) {
		if (houselist != null && houselist.size() > 0) {
			views.clear();
			if (houselist.size() > 1) {
				// Example: banners A, B, C give views C, A, B, C, A; view position 1 is A, which
				// is why clicks use position - 1.
				views.add(ViewFactory.getImageViewUrl(activity.getActivity(), houselist.get(houselist.size() - 1).getPictureUrl()));
				for (int i = 0; i < houselist.size(); i++) {

					String image = houselist.get(i).getPictureUrl();
					views.add(ViewFactory.getImageViewUrl(activity.getActivity(), image));
				}
				views.add(ViewFactory.getImageViewUrl(activity.getActivity(), houselist.get(0).getPictureUrl()));
				// In every branch setCycle is called before setDataPager and setWheel after it.
				cycleViewPager.setCycle(true);
				setDataPager(views, houselist);
				cycleViewPager.setWheel(true);
			} else {
				views.add(ViewFactory.getImageViewUrl(activity.getActivity(), houselist.get(0).getPictureUrl()));
				cycleViewPager.setCycle(false);
				setDataPager(views, houselist);
				cycleViewPager.setWheel(false);
			}
			cycleViewPager.setTime(3000);
		} else {
			// Null or empty data shows one placeholder drawable without cycling; clicks on it are
			// ignored below, since the pager is not cycling and the list has no single item.
			views.clear();
			views.add(ViewFactory.getImageView(activity.getActivity(), R.drawable.home_test_bg1));
			cycleViewPager.setCycle(false);
			setDataPager(views, houselist);
			cycleViewPager.setWheel(false);
		}

	}

	/**
	 * 配置数据。
	 */
	private void setDataPager(final List<ImageView> views, final ArrayList<HouseImageBean> houselist) {
		cycleViewPager.setData(views, houselist, new CycleViewPager.ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {
				// Acts only in cycle mode or when exactly one banner exists: a single banner uses
				// index 0, while in cycle mode position 3 of C, A, B, C, A maps to index 2, banner
				// C.
				if (cycleViewPager.isCycle() || houselist != null && houselist.size() == 1) {
					if (houselist != null && houselist.size() > 0) {
						int i;
						if (houselist.size() == 1) {
							i = 0;
						} else {
							i = position - 1;
						}
						String advertisingTypeEx = houselist.get(i).getAdvertisingTypeEx();
						if (!CheckUtil.isEmpty(advertisingTypeEx)) {
							String advertisingType = houselist.get(i).getAdvertisingType();
							// A type of "0" or "1" treats advertisingTypeEx as a house id; any
							// other type treats it as a page address.
							if ("0".equals(advertisingType)) {// 新房
								Intent newhouse = new Intent(activity.getActivity(), NewHouseDetailActivity.class);
								newhouse.putExtra("houseId", advertisingTypeEx);
								activity.startActivity(newhouse);
							} else if ("1".equals(advertisingType)) {// 二手房
								Intent scdhouse = new Intent(activity.getActivity(), SecondhandDetailActivity.class);
								scdhouse.putExtra("houseId", advertisingTypeEx);
								activity.startActivity(scdhouse);
							} else {
								Intent i1 = new Intent(activity.getActivity(), AdvertisementWebViewActivity.class);
								i1.putExtra("title", houselist.get(i).getTitle());
								if (UserBiz.getUser(activity.getActivity()).isLoginFlag()) {
									// Logged-in users get their key appended: "a?x=1" becomes
									// "a?x=1&key=K", and "a" becomes "a?&key=K"; the address
									// travels as the Intent's action.
									if (houselist.get(i).getAdvertisingTypeEx().contains("?"))
										i1.setAction(houselist.get(i).getAdvertisingTypeEx() + "&key=" + UserBiz.getUser(activity.getActivity()).getKey());
									else
										i1.setAction(houselist.get(i).getAdvertisingTypeEx() + "?&key=" + UserBiz.getUser(activity.getActivity()).getKey());
									activity.startActivity(i1);
								} else {
									i1.setAction(houselist.get(i).getAdvertisingTypeEx());
									activity.startActivity(i1);
								}
							}

							MyLog.d("MyLog", "点击了：" + i);
						} else {
							MyLog.d("MyLog", "url地址为空");
						}
					} else {
						MyLog.d("MyLog", "无广告");
					}
				}
			}

		});
	}

	/*
	 * 对viewpage图片的配置。
	 */
	private void configImageLoader() {

		// home_test_bg1 stands in while loading, for an empty URI and on failure; images are
		// cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_test_bg1)
				.showImageForEmptyUri(R.drawable.home_test_bg1).showImageOnFail(R.drawable.home_test_bg1).cacheInMemory(true).cacheOnDisc(true).build();

		// Loads run below normal thread priority, keep one size per image in memory, name disk
		// files by MD5, and take the most recently queued task first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getActivity()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

}
