/*
 * Full-screen photo gallery with five category tabs above a ViewPager. onCreate reads a serialized
 * detail bean from the intent and binds views through initView. It then builds the pager adapter
 * from the bean and the "indexInner" extra, and uses the "indexOut" extra to choose the starting
 * tab. Tab clicks and page swipes both call resetSegmentBtn and then highlight one button and its
 * indicator image, so the highlighted tab follows the current page. Each page change recomputes
 * the count field from that page's picture list, and setTopCurrentText displays it.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.adapter.NewHouseGalleryPagerAdapter;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.tools.AppManager;

import java.util.ArrayList;

public class NewHouseDetailPhotoViewActivity extends BaseFragmentActivity implements View.OnClickListener {
	private NewHouseGalleryPagerAdapter mNewHouseGalleryPagerAdapter;
	private ViewPager viewPager;
	/**
	 * Initial pager position; nothing in this class changes it, so the pager first opens on page
	 * 0.
	 */
	private int currentItem = 0;
	/**
	 * Number of pictures in the selected category, used by setTopCurrentText; it starts at 0 and
	 * is reset on every page change.
	 */
	private int count = 0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv1;
	private ImageView iv5;

	private NewHouseDetailBean.NewHouseDetailDetailBean newHouseDetailBean;
	private TextView count_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_photoview);
		// The "data" extra must hold this bean type; if it is absent, newHouseDetailBean is null
		// and the getPicHx or getHousePic call below throws.
		newHouseDetailBean = (NewHouseDetailBean.NewHouseDetailDetailBean) this.getIntent().getSerializableExtra("data");
		initView();
		// indexOut picks which list seeds count and whether the pager jumps to page 1; indexInner
		// is passed only to the adapter.
		int indexOut = getIntent().getIntExtra("indexOut", 0);
		int indexInner = getIntent().getIntExtra("indexInner", 0);
		// indexOut 1 seeds count from the floor-plan list getPicHx, and any other value uses
		// getHousePic; for example, 3 floor-plan pictures with indexOut 1 give count 3.
		if (indexOut == 1) {
			ArrayList<NewHouseDetailBean.HouseTypeBean> picHxs = newHouseDetailBean.getPicHx();
			count = picHxs.size() > 0 ? picHxs.size() : 0;
		} else {
			ArrayList<String> picStrings = newHouseDetailBean.getHousePic();
			count = picStrings.size() > 0 ? picStrings.size() : 0;

		}
		mNewHouseGalleryPagerAdapter = new NewHouseGalleryPagerAdapter(newHouseDetailBean, this, indexInner);
		// A limit of 5 pages on each side keeps all five category pages alive once they are
		// created, so swiping between tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(mNewHouseGalleryPagerAdapter);
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					count = newHouseDetailBean.getPicHx().size();
					System.out.println("count1: " + count);
					resetSegmentBtn();
					button1.setTextColor(getResources().getColor(R.color.white));
					button1.setBackgroundResource(R.color.orange);
					iv1.setVisibility(android.view.View.VISIBLE);

					break;
				case 1:
					count = newHouseDetailBean.getHousePic().size();
					System.out.println("count2: " + count);
					resetSegmentBtn();
					button2.setTextColor(getResources().getColor(R.color.white));
					button2.setBackgroundResource(R.color.orange);
					iv2.setVisibility(android.view.View.VISIBLE);
					break;
				case 2:
					count = newHouseDetailBean.getPicJt().size();
					System.out.println("count3: " + count);
					resetSegmentBtn();
					button3.setTextColor(getResources().getColor(R.color.white));
					button3.setBackgroundResource(R.color.orange);
					iv3.setVisibility(android.view.View.VISIBLE);
					break;
				case 3:
					count = newHouseDetailBean.getPicSj().size();
					System.out.println("count4: " + count);
					resetSegmentBtn();
					button4.setTextColor(getResources().getColor(R.color.white));
					button4.setBackgroundResource(R.color.orange);
					iv4.setVisibility(android.view.View.VISIBLE);
					break;
                case 4:
                    count = newHouseDetailBean.getPicYb().size();
                    System.out.println("count4: " + count);
                    resetSegmentBtn();
                    button5.setTextColor(getResources().getColor(R.color.white));
                    button5.setBackgroundResource(R.color.orange);
                    iv5.setVisibility(android.view.View.VISIBLE);
                    break;

				default:
					break;
				}
				// Keeps count non-negative before setTopCurrentText reads it.
				count = count > 0 ? count : 0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The listener is registered before this call, so moving from page 0 to 1 also fires
		// onPageSelected, which sets count from getHousePic and shows iv2. With indexOut 1, the
		// pager stays on page 0 and no tab is highlighted until the user swipes or clicks.
		if (indexOut == 0) {
			resetSegmentBtn();
			button2.setTextColor(getResources().getColor(R.color.white));
			button2.setBackgroundResource(R.color.orange);
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Must run after setContentView and before any button or image field is used, because every
	 * other method dereferences these fields.
	 */
	private void initView() {
		count_btn = (TextView) findViewById(R.id.count_btn);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
       button5 = (Button) findViewById(R.id.button5);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
       button5.setOnClickListener(this);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);

		// The back area closes the screen through AppManager, and the right-side header view is
		// hidden.
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.right).setVisibility(View.GONE);
	}

	/**
	 * Restores all five tabs to the unselected look (grey text, white background, hidden
	 * indicator); every caller then highlights exactly one tab.
	 */
	private void resetSegmentBtn() {
		button1.setTextColor(getResources().getColor(R.color.text_02));
		button2.setTextColor(getResources().getColor(R.color.text_02));
		button3.setTextColor(getResources().getColor(R.color.text_02));
		button4.setTextColor(getResources().getColor(R.color.text_02));
		button5.setTextColor(getResources().getColor(R.color.text_02));
		button1.setBackgroundResource(R.color.white);
		button2.setBackgroundResource(R.color.white);
		button3.setBackgroundResource(R.color.white);
		button4.setBackgroundResource(R.color.white);
		button5.setBackgroundResource(R.color.white);
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		iv4.setVisibility(View.GONE);
		iv5.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			AppManager.getInstance().finishActivity(this);
			break;
		case R.id.button1:
			resetSegmentBtn();
			button1.setTextColor(getResources().getColor(R.color.white));
			button1.setBackgroundResource(R.color.orange);
			iv1.setVisibility(android.view.View.VISIBLE);
			viewPager.setCurrentItem(0);
			break;
		case R.id.button2:
			resetSegmentBtn();
			button2.setTextColor(getResources().getColor(R.color.white));
			button2.setBackgroundResource(R.color.orange);
			iv2.setVisibility(android.view.View.VISIBLE);
			viewPager.setCurrentItem(1);

			break;
		case R.id.button3:
			resetSegmentBtn();
			button3.setTextColor(getResources().getColor(R.color.white));
			button3.setBackgroundResource(R.color.orange);
			iv3.setVisibility(android.view.View.VISIBLE);
			viewPager.setCurrentItem(2);

			break;
		case R.id.button4:
			resetSegmentBtn();
			button4.setTextColor(getResources().getColor(R.color.white));
			button4.setBackgroundResource(R.color.orange);
			iv4.setVisibility(android.view.View.VISIBLE);
			viewPager.setCurrentItem(3);

			break;
        case R.id.button5:
            resetSegmentBtn();
            button5.setTextColor(getResources().getColor(R.color.white));
            button5.setBackgroundResource(R.color.orange);
            iv5.setVisibility(android.view.View.VISIBLE);
            viewPager.setCurrentItem(4);

            break;


		default:
			break;
		}

	}

	/**
	 * The text is built from count alone, and the string argument is not used; for example, count
	 * 3 produces "共3张".
	 */
	public void setTopCurrentText(String string) {
		count_btn.setText("共" + String.format("%d", count) + "张");
	}
}
