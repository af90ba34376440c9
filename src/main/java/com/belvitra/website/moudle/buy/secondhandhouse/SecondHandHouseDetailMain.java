/*
 * Fills a second-hand house detail screen and handles its clicks on behalf of
 * SecondhandDetailActivity. initView has to run first, because it binds every widget from the
 * inflated view and wires the shared click listener. After that, setData fills those widgets from
 * a SecondHandHouseDetailBean and rebuilds the picture pager. It also stores the village
 * coordinates and name, the collect flag and the appointment flag, which the click handler reads
 * later. The address row opens the map screen, and the order button either sends a logged-out user
 * to login or opens the appointment screen for the houseId given to the constructor.
 */
package com.belvitra.website.moudle.buy.secondhandhouse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.buy.FreeAppointmentActivity;
import com.belvitra.website.moudle.buy.map.GaodeMapActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.adapter.SecondHouseDetailImgAdapter;
import com.belvitra.website.moudle.buy.secondhandhouse.bean.SecondHandHouseDetailBean;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class SecondHandHouseDetailMain extends RequestHelper{

	public SecondhandDetailActivity activity;
	private String houseId;
	public SecondHandHouseDetailMain(SecondhandDetailActivity activity,String houseId) {
		this.activity = activity;
		this.houseId = houseId;
	}
	public  ImageView iv_leftback,iv_rightback1,iv_rightback2;
	public TextView tv_title;
	public ViewPager viewPager;
	public TextView tv_count,tv_detail_title,tv_detail_price,tv_detail_housetype,tv_detail_area,tv_detail_feature,tv_detail_village,tv_detail_address,tv_detail_floor,
    tv_detail_orientation,tv_detail_unit,tv_detail_type,tv_detail_decorate,tv_detail_year,tv_detail_property,tv_detail_info,tv_detail_info1;
	public ImageView iv_detail_address;
	public RelativeLayout rl_address;
	public LinearLayout ll_detail_info,ll_detail_feature,ll_detail_village;
	public Button btn_order;
	/**
	 * After setData this mirrors the bean's enshrine flag: "1" when it equals "yes", otherwise
	 * "0", and the top-right icon is switched to match.
	 */
	public String isCollect = "0";//0：否1：是
	/**标识是否预约看房：yes：预约过，no:没有预约过*/
	private String isAppointment = "yes";
	/**
	 * Kept between calls so that setViewPager can clear the previous adapter's fragments before a
	 * new adapter replaces it.
	 */
	private SecondHouseDetailImgAdapter viewPagerAdapter;
	
	/**
	 * Must be called before setData or setViewPager, since both dereference the widget fields
	 * looked up here; it ends by attaching the shared listener through OnClick().
	 */
	public void initView(View view){
		iv_leftback = (ImageView) view.findViewById(R.id.iv_leftback);
	    iv_rightback1 = (ImageView) view.findViewById(R.id.iv_rightback1);
	    iv_rightback2 = (ImageView) view.findViewById(R.id.iv_rightback2);
	    tv_title = (TextView) view.findViewById(R.id.tv_title);
	    iv_leftback = (ImageView) view.findViewById(R.id.iv_leftback);
	    iv_leftback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity(activity);
			}
		});
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
      
        tv_count = (TextView) view.findViewById(R.id.tv_count);
       
        tv_detail_title = (TextView) view.findViewById(R.id.tv_detail_title);
        tv_detail_price = (TextView) view.findViewById(R.id.tv_detail_price);
        tv_detail_housetype = (TextView) view.findViewById(R.id.tv_detail_housetype);
        tv_detail_area = (TextView) view.findViewById(R.id.tv_detail_area);
        tv_detail_feature = (TextView) view.findViewById(R.id.tv_detail_feature);
        ll_detail_feature = (LinearLayout) view.findViewById(R.id.ll_detail_feature);
        tv_detail_village = (TextView) view.findViewById(R.id.tv_detail_village);
        ll_detail_village = (LinearLayout) view.findViewById(R.id.ll_detail_village);
        tv_detail_address = (TextView) view.findViewById(R.id.tv_detail_address);
        iv_detail_address = (ImageView) view.findViewById(R.id.iv_detail_address);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        tv_detail_floor = (TextView) view.findViewById(R.id.tv_detail_floor);
        tv_detail_orientation = (TextView) view.findViewById(R.id.tv_detail_orientation);
        tv_detail_unit = (TextView) view.findViewById(R.id.tv_detail_unit);
        tv_detail_type = (TextView) view.findViewById(R.id.tv_detail_type);
        tv_detail_decorate = (TextView) view.findViewById(R.id.tv_detail_decorate);
        tv_detail_year = (TextView) view.findViewById(R.id.tv_detail_year);
        tv_detail_property= (TextView) view.findViewById(R.id.tv_detail_property);
        ll_detail_info = (LinearLayout) view.findViewById(R.id.ll_detail_info);
        tv_detail_info = (TextView) view.findViewById(R.id.tv_detail_info);
        tv_detail_info1 = (TextView) view.findViewById(R.id.tv_detail_info1);
        
        btn_order= (Button) view.findViewById(R.id.btn_order);
        OnClick();
	}

	/**
	 * The count is the number of comma-separated entries in picUrl: "a.jpg,b.jpg" gives "共2张", and
	 * null or empty gives "共0张". String.split drops trailing empty pieces, so "a.jpg," also counts
	 * as 1.
	 */
	public void setViewPager(SecondHandHouseDetailBean secondHouseDetailBean){
		String pictureStr = secondHouseDetailBean.getPicUrl();
		if (CheckUtil.isEmpty(pictureStr)) {
			tv_count.setText("共" + 0 + "张");
		} else {
			String[] pics = pictureStr.split(",");
			int picNum = pics.length;
			tv_count.setText("共" + picNum + "张");
		}
		// On a repeat call, the old adapter's fragments are removed first; then a fresh adapter is
		// built on the activity's fragment manager from the whole bean.
		if (viewPagerAdapter != null) {
			viewPagerAdapter.removeFragments();
		}
		viewPagerAdapter = new SecondHouseDetailImgAdapter(activity
				.getSupportFragmentManager(), secondHouseDetailBean);
		viewPager.setAdapter(viewPagerAdapter);
	}
	/**
	 * Set by setData and read only by the address-row click, so they stay null until data has
	 * loaded.
	 */
	private String latitude;
	private String longitude;
	private String houseName;
	public void setData(SecondHandHouseDetailBean secondHouseDetailBean){
		setViewPager(secondHouseDetailBean);
		tv_detail_title.setText(secondHouseDetailBean.getTitle());
	    tv_detail_price.setText(secondHouseDetailBean.getTotalPrice());
	    tv_detail_housetype.setText(secondHouseDetailBean.getfangxing());
	    tv_detail_area.setText(secondHouseDetailBean.getArea());
	    // Optional rows are set to GONE rather than left blank, so an empty feature, village or
	    // address takes no space on screen.
	    if(!CheckUtil.isEmpty(secondHouseDetailBean.getSignDesc())){
	    	ll_detail_feature.setVisibility(View.VISIBLE);
	    	tv_detail_feature.setText(secondHouseDetailBean.getSignDesc());
	    }else{
	    	ll_detail_feature.setVisibility(View.GONE);
	    }
	    if(!CheckUtil.isEmpty(secondHouseDetailBean.getVillageName())){
	    	ll_detail_village.setVisibility(View.VISIBLE);
	    	tv_detail_village.setText(secondHouseDetailBean.getVillageName());
	    }else{
	    	ll_detail_village.setVisibility(View.GONE);
	    }
	    if(!CheckUtil.isEmpty(secondHouseDetailBean.getAddress())){
	    	rl_address.setVisibility(View.VISIBLE);
	    	tv_detail_address.setText(secondHouseDetailBean.getAddress());
	    }else{
	    	rl_address.setVisibility(View.GONE);
	    }
	    tv_detail_floor.setText(secondHouseDetailBean.getLouceng());
	    tv_detail_orientation.setText(secondHouseDetailBean.getTowardDesc(activity));
	    // The unit is appended to the raw average price string, e.g. "25000" becomes "25000元/㎡".
	    tv_detail_unit.setText(secondHouseDetailBean.getAveragePrice()+"元/㎡");
	    tv_detail_type.setText(secondHouseDetailBean.getTypeDesc(activity));//类型
	    tv_detail_decorate.setText(secondHouseDetailBean.getDecorateDesc(activity));
	    tv_detail_year.setText(secondHouseDetailBean.getYears());
	    tv_detail_property.setText(secondHouseDetailBean.getPropertyRights());
	    // The visit-info block shows when either count is non-empty and not "0". For example, new
	    // "0" and total "12" make it visible, while both "0" or both empty hide it. The text views
	    // are filled below either way.
	    if((!CheckUtil.isEmpty(secondHouseDetailBean.getNewVisitHousesCount())&&!"0".equals(secondHouseDetailBean.getNewVisitHousesCount()))||(!CheckUtil.isEmpty(secondHouseDetailBean.getTotalVisitHousesCount())&&!"0".equals(secondHouseDetailBean.getTotalVisitHousesCount()))){
	    	ll_detail_info.setVisibility(View.VISIBLE);
	    }else{
	    	ll_detail_info.setVisibility(View.GONE);
	    }
	    tv_detail_info.setText(secondHouseDetailBean.getNewVisitHousesCount());
	    tv_detail_info1.setText(secondHouseDetailBean.getTotalVisitHousesCount());
	    latitude = secondHouseDetailBean.getVillageLatitude();
	    longitude = secondHouseDetailBean.getVillageLongitude();
	    houseName = secondHouseDetailBean.getVillageName();
	    // Only the exact string "yes" marks the house as collected; any other value, including
	    // null, picks the uncollected icon.
	    if("yes".equals(secondHouseDetailBean.getIsEnshrine())){
	    	 iv_rightback1.setImageResource(R.drawable.top_collect2);
	    	 isCollect = "1";
	    }else{
	    	 iv_rightback1.setImageResource(R.drawable.top_collect1);
	    	 isCollect = "0";
	    }
	    // Replaces the initial "yes" with the bean's value, which decides what the order button
	    // does.
	    isAppointment = secondHouseDetailBean.getIsAppointment();
	}
	/**
	 * Binds one listener to the back button, the address row and the order button; called at the
	 * end of initView once those views have been found.
	 */
	private void OnClick(){
		iv_leftback.setOnClickListener(OnClick);
		rl_address.setOnClickListener(OnClick);
		btn_order.setOnClickListener(OnClick);
	}
	View.OnClickListener OnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; ids not listed here do nothing.
			switch (v.getId()) {
			case R.id.iv_leftback:
				AppManager.getInstance().finishActivity(activity);
				break;
			case R.id.rl_address:
				// The same event key is sent to both analytics services before the map screen
				// opens.
				MobclickAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_dizhi");
	        	TCAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_dizhi");
				Intent intent = new Intent(activity, GaodeMapActivity.class);
				// The map screen receives the village name and coordinates stored by setData, and
				// houseType is passed as the string "2".
				intent.putExtra("houseName", houseName);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("houseType", "2");
				activity.startActivity(intent);
				break;
			case R.id.btn_order:
				MobclickAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_mianfeiyuyuekanfang");
	        	TCAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_mianfeiyuyuekanfang");
				// The login check comes first, so a logged-out user goes to LoginActivity whatever
				// the appointment flag says.
				if (UserBiz.getUser(activity).isLoginFlag()) {
					// Only the exact string "no" opens the booking screen. "yes", null or any
					// other value, including the initial "yes" before setData runs, shows the
					// already-booked toast instead.
					if ("no".equals(isAppointment)) {
						Intent intent2 = new Intent();
						// The id comes from the constructor, not the bean, and is sent with type
						// "second".
						intent2.putExtra("houseId", houseId);
						intent2.putExtra("type", "second");
						intent2.setClass(activity,FreeAppointmentActivity.class);
						activity.startActivity(intent2);
					}else{
						ToastUser.showToastShort(activity, "您已预约过，不需要重复预约");
					}
				}else{
					Intent loginIntent = new Intent();
					loginIntent.setClass(activity, LoginActivity.class);
					activity.startActivity(loginIntent);
				}
				break;
			}
		}
	};
}
