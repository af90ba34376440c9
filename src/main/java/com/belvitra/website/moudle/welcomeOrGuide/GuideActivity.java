/*
 * Shows a set of full-screen text pages that the user can swipe through, then leaves for
 * MainActivity. onCreate builds one page per entry of TEXTS, with its background taken from COLORS
 * at the same index. It hands those views to a PagerAdapter that attaches and detaches the same
 * views, and a page-change listener shows btn_start only on the last page. Both btn_start and
 * tv_skip start MainActivity and then finish this activity through AppManager.
 */
package com.belvitra.website.moudle.welcomeOrGuide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：shown on the first launch after install or upgrade (WelcomeHelper), then the main
 * screen. Swipe through the pages; "立即体验" on the last one (or "跳过" on any) goes on.
 */
public class GuideActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final String[] TEXTS = { "海量新房 一手掌握", "二手好房 轻松找到", "买房卖房 就在这里" };
	/**
	 * Read by index alongside TEXTS, so it needs at least as many entries as TEXTS; a shorter
	 * array throws in the loop in onCreate.
	 */
	private static final int[] COLORS = { 0xFFFF8A00, 0xFF4A90E2, 0xFF50B848 };

	private ViewPager vp_guide;
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		findViewById(R.id.tv_skip).setOnClickListener(this);

		// Final so the anonymous adapter can read it; each view is created once and kept, so a
		// page swiped away and back is the same object.
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < TEXTS.length; i++) {
			TextView page = new TextView(this);
			page.setGravity(Gravity.CENTER);
			page.setText(TEXTS[i]);
			page.setTextSize(26);
			page.setTextColor(0xFFFFFFFF);
			page.setBackgroundColor(COLORS[i]);
			pages.add(page);
		}
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so comparing
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; it stays in pages and is added again when
				// instantiateItem is called for that position.
				container.removeView((View) object);
			}
		});
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three texts only position 2 shows the button.
				btn_start.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not fire for the initial page, so the start state is set here; the
		// button is visible at once only when there is a single page.
		btn_start.setVisibility(TEXTS.length == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
		case R.id.tv_skip:
			// MainActivity is started before this one is finished; AppManager then drops this
			// activity from its stack and calls finish() unless it is already finishing.
			startActivity(new Intent(this, MainActivity.class));
			AppManager.getInstance().finishActivity(this);
			break;
		default:
			break;
		}
	}
}
