/*
 * Hosts one MyOrderFragment under a row of four filter tabs for the order list. A tab click stores
 * a status code in order, asks the fragment to reload, and recolors the tabs so that only the
 * clicked one is orange. The fragment reads the code back through getOrder each time it builds a
 * request, so this field is the state the two classes share.
 */
package com.belvitra.website.moudle.me.myorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.CheckUtil;

public class MyOrderActivity extends BaseFragmentActivity{
	private TextView tv_all,tv_paying,tv_paid,tv_fail;
	private View all,paying,paid,fail;
	private MyOrderFragment fragment;
	
	/**
	 * Status filter read by MyOrderFragment, where "" means no filter; the tabs change it only
	 * through setOrder.
	 */
	public String order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		setTitle("我的订单");
		initView();
	}
	
	public String getOrder() {
		// Anything CheckUtil.isEmpty counts as empty comes back as "", so in that case the request
		// gets the unfiltered value.
		return CheckUtil.isEmpty(order)?"":order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	private void initView() {
		fragment = MyOrderFragment.newInstance(this);
		// A state-loss commit lets the transaction go through even after state was saved. The
		// fragment has to exist before any tab is clicked, because the click handler calls it
		// directly.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commitAllowingStateLoss();
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_paying = (TextView) findViewById(R.id.tv_paying);
		tv_paid = (TextView) findViewById(R.id.tv_paid);
		tv_fail = (TextView) findViewById(R.id.tv_fail);
		all = findViewById(R.id.all);
		paying = findViewById(R.id.paying);
		paid = findViewById(R.id.paid);
		fail = findViewById(R.id.fail);
		tv_all.setOnClickListener(onClick);
		tv_paying.setOnClickListener(onClick);
		tv_paid.setOnClickListener(onClick);
		tv_fail.setOnClickListener(onClick);
	}
	
	/**
	 * Every case follows the same order: set the filter first, then reload, because obtainData
	 * reads getOrder at call time. After that, the clicked text and its companion view turn
	 * orange, and the other three go back to text_01 and white.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_all:
				setOrder("");
				fragment.obtainData(true);
				tv_all.setTextColor(v.getResources().getColor(R.color.orange));
				all.setBackgroundResource(R.color.orange);
				tv_paying.setTextColor(v.getResources().getColor(R.color.text_01));
				paying.setBackgroundResource(R.color.white);
				tv_paid.setTextColor(v.getResources().getColor(R.color.text_01));
				paid.setBackgroundResource(R.color.white);
				tv_fail.setTextColor(v.getResources().getColor(R.color.text_01));
				fail.setBackgroundResource(R.color.white);
				
				break;
			case R.id.tv_paying:
				// The codes sent per tab are paying "1", fail "2" and paid "3"; the all tab sends
				// "" to drop the filter.
				setOrder("1");
				fragment.obtainData(true);
				tv_all.setTextColor(v.getResources().getColor(R.color.text_01));
				all.setBackgroundResource(R.color.white);
				tv_paying.setTextColor(v.getResources().getColor(R.color.orange));
				paying.setBackgroundResource(R.color.orange);
				tv_paid.setTextColor(v.getResources().getColor(R.color.text_01));
				paid.setBackgroundResource(R.color.white);
				tv_fail.setTextColor(v.getResources().getColor(R.color.text_01));
				fail.setBackgroundResource(R.color.white);
				break;
			case R.id.tv_paid:
				setOrder("3");
				fragment.obtainData(true);
				tv_all.setTextColor(v.getResources().getColor(R.color.text_01));
				all.setBackgroundResource(R.color.white);
				tv_paying.setTextColor(v.getResources().getColor(R.color.text_01));
				paying.setBackgroundResource(R.color.white);
				tv_paid.setTextColor(v.getResources().getColor(R.color.orange));
				paid.setBackgroundResource(R.color.orange);
				tv_fail.setTextColor(v.getResources().getColor(R.color.text_01));
				fail.setBackgroundResource(R.color.white);
				break;
			case R.id.tv_fail:
				setOrder("2");
				fragment.obtainData(true);
				tv_all.setTextColor(v.getResources().getColor(R.color.text_01));
				all.setBackgroundResource(R.color.white);
				tv_paying.setTextColor(v.getResources().getColor(R.color.text_01));
				paying.setBackgroundResource(R.color.white);
				tv_paid.setTextColor(v.getResources().getColor(R.color.text_01));
				paid.setBackgroundResource(R.color.white);
				tv_fail.setTextColor(v.getResources().getColor(R.color.orange));
				fail.setBackgroundResource(R.color.orange);
				break;

			default:
				break;
			}
			
		}
	};
	

}
