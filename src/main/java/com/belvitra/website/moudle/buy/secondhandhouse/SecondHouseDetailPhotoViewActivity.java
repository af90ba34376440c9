/*
 * Shows the house's picture URLs in a ViewPager and keeps a page counter in tv_title in step with
 * it. The bean in the "data" extra must be present, because its list is read at once.
 */
package com.belvitra.website.moudle.buy.secondhandhouse;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.adapter.SecondHouseEachGalleryPagerAdapter;
import com.belvitra.website.moudle.buy.secondhandhouse.bean.SecondHandHouseDetailBean;

import java.util.List;

/**
 * Full-screen, zoomable gallery of one second-hand house's pictures. The "data" extra is the
 * SecondHandHouseDetailBean; the title shows the current picture, e.g. "2/5".
 */
public class SecondHouseDetailPhotoViewActivity extends BaseFragmentActivity {
	private ViewPager viewPager;
	private TextView tv_title;
	private List<String> picUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhouse_photoview);
		SecondHandHouseDetailBean secondHouseDetailBean = (SecondHandHouseDetailBean) getIntent().getSerializableExtra("data");
		picUrls = secondHouseDetailBean.getPicUrls();
		// Leaves the base title empty, so only the counter names the screen.
		setTitle("");
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new SecondHouseEachGalleryPagerAdapter(picUrls, this));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTopCurrentText(position);
			}
		});
		// The page listener fires only on later changes, so the first page's "1/n" is set here by
		// hand.
		setTopCurrentText(0);
	}

	private void setTopCurrentText(int position) {
		// Positions count from 0, so position 1 of 5 pictures shows 2/5.
		tv_title.setText((position + 1) + "/" + picUrls.size());
	}
}
