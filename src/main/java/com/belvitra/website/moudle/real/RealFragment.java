/*
 * Hosts the house-listing screen. onCreateView inflates the layout, and initView places a new
 * RealFragmentContent into the rl_real container through the child fragment manager. It also wires
 * the title-bar image button, which logs the same event to both analytics agents and opens
 * PublishHouseActivity.
 */
package com.belvitra.website.moudle.real;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.real.publishAndEdit.PublishHouseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class RealFragment extends BaseFragment{
	private RealFragmentContent fragment;
	private View root;
	private ImageView img_right_img;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_real, null);
		initView(root);
		return root;
	}
	
	private void initView(View view) {
		fragment = RealFragmentContent.newInstance();
		// A fresh content fragment replaces whatever was in rl_real each time the view is created;
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.rl_real, fragment)
				.commitAllowingStateLoss();
		
		img_right_img=(ImageView)view.findViewById(R.id.img_right_img);
		img_right_img.setOnClickListener(onClick);
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id, so more buttons can share this single listener.
			switch (v.getId()) {
				
				case R.id.img_right_img:  //发布房源
					//友盟统计 
					MobclickAgent.onEvent(getActivity(), "haowuapp_woyaosell_fabufangyuan");
					TCAgent.onEvent(getActivity(), "haowuapp_woyaosell_fabufangyuan");
					
					Intent i = new Intent(getActivity(), PublishHouseActivity.class);
					startActivity(i);
					break;
			
				default:
					break;
			}
		}
	};
	
}
