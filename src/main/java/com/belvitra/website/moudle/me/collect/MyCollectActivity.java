/*
 * Sets up the "my collections" screen as two tabs, new houses and second-hand houses, each showing
 * its own fragment in the layout's realtabcontent container. Each tab's header is a small inflated
 * view whose text is the tab title.
 */
package com.belvitra.website.moudle.me.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.me.collect.view.FragmentTabHost;

public class MyCollectActivity extends BaseFragmentActivity {

	private FragmentTabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		setTitle("我的收藏");
		initView();
	}

	 private void initView() {
	      mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
	      // setup must run before any addTab, since it binds the host to this activity's fragment
	      // manager and content container.
	      mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	      mTabHost.addTab(
	    	        mTabHost.newTabSpec("atab").setIndicator(setTabTopView("新房")),
	    	        NewhouseFragment.class, null);
	      mTabHost.addTab(
	    	        mTabHost.newTabSpec("btab").setIndicator(setTabTopView("二手房")),
	    	        SecondhandHouseFragment.class, null);

	}
	
	 /**
	  * Inflates a fresh header view on every call, because each tab needs its own indicator view
	  * instance.
	  */
	 private View setTabTopView(String titleStr){
		  	View tabTopview = View.inflate(this, R.layout.fragment_tab_topview, null);
		  	TextView  tabtitleview=(TextView)tabTopview.findViewById(R.id.tabtitleview);
		 	tabtitleview.setText(titleStr);
		 	return tabTopview;
		 }
}
