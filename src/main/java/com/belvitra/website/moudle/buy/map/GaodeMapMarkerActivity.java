/*
 * Shows the house-hunting map screen and hands almost all of the map work to a
 * GaodeMapMarkerHelper, which onCreate builds before any other callback uses it. Map lifecycle
 * calls go to the helper's mapView, while location activation, radio changes and location updates
 * go to the helper's own methods. A marker click reads the building id and house type that
 * MarkerOptionsFactory stored on the marker, opens the matching detail, then animates the camera
 * to that marker. When the camera stops moving, the helper is told only if free memory is at least
 * a tenth of total memory.
 */
package com.belvitra.website.moudle.buy.map;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.ToastUser;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;


public class GaodeMapMarkerActivity extends BaseFragmentActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,LocationSource,AMapLocationListener,AMap.OnCameraChangeListener {
	/**
	 * Assigned in onCreate and read by nearly every callback without a null check, so those
	 * callbacks rely on onCreate having run first.
	 */
	GaodeMapMarkerHelper helper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaodemap_marker);
		helper = new GaodeMapMarkerHelper(GaodeMapMarkerActivity.this);
		helper.initView(savedInstanceState);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_search_img:
			MobclickAgent.onEvent(this, "haowuapp_dituzhaofang_sousuo");
			TCAgent.onEvent(this, "haowuapp_dituzhaofang_sousuo");
			Intent intent = new Intent();
			// Stays "new" when the helper is null or its showType is neither 1 nor 2.
			String str =  "new";//类型,new:新房;second:二手房;
			if (helper != null) {
				int showType = helper.getShowType();
				if (showType == 1) {
					str = "new";
				}else if (showType == 2) {
					str = "second";
				}
				
			}
			intent.putExtra("type", str);
			intent.setClass(MainActivity.newInstance, MainSearchActivity.class);
			// Launched from MainActivity's static instance with request code 100, so the search
			// result goes back to MainActivity; this screen then finishes.
			MainActivity.newInstance.startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_open_enter_to_left);
			finish();
			break;
		case R.id.img_right_img:
			MobclickAgent.onEvent(this, "haowuapp_dituzhaofang_liebiao");
			TCAgent.onEvent(this, "haowuapp_dituzhaofang_liebiao");
			finish();
			break;
		}
	}

	/**
	 * maker点击时的页面
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Set before the early return, so a marker without an id or type still counts as clicked.
		helper.isOnclick = true;
		// The snippet holds the building id and the title holds the house type, as
		// MarkerOptionsFactory writes them.
		String buildId = marker.getSnippet();
		
		String type = marker.getTitle();//楼盘类型
		if(CheckUtil.isEmpty(buildId)||CheckUtil.isEmpty(type))
			return true;
		
		if ("1".equals(type)) {
			//新房
			helper.showNewHouseDialog(buildId);
		}else if ("2".equals(type)) {
			//二手房
			helper.showSecondHouse(buildId);
		}
		
		// Centres on the marker at zoom 16, tilt 0 and bearing 30, animated over one second by
		// changeCamera.
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), 16, 0,30)),null);
		
		// Returning true consumes the click, so AMap's default marker handling does not also run.
		return true;
	}

	public void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// The animation takes 1000 ms, and callback may be null, as onMarkerClick passes it.
		helper.aMap.animateCamera(update, 1000, callback);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		helper.mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		helper.mapView.onPause();
		// Pairs with activate, so the helper's location source is deactivated each time the screen
		// pauses.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.mapView.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		helper.onCheckedChanged(group, checkedId);
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		helper.activate(onLocationChangedListener);
	}
	

	@Override
	public void deactivate() {
		helper.deactivate();
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		helper.onLocationChanged(amapLocation);
		
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// The free size in MB, as a plain number (no "M", "B" or "G" to remove).
		String memory = getAvailMemory().replace("M", "").replace("B", "")	;
		double mem = 0;	
		if (memory.contains("G") || memory.contains("g")) {
			mem = Double.parseDouble(memory.replace("G", "").replace("g", ""))*1024;
		}else {
			mem = Double.parseDouble(memory);
		}
		
		long mem_TOLAL = getmem_TOLAL();
		// mem is in MB, so mem*1024 is in kB, the same unit as the total. For example, 300 MB free
		// of 4194304 kB gives 307200/4194304 ≈ 0.073, which is below 0.1, so only the toast shows
		// and the helper never hears of the camera move.
		if (mem*1024/mem_TOLAL < 0.1) {
			//如果可用内存过低，则弹框提示用户
			ToastUser.showToastLong(mActivity, "您的手机可用内存过低，请先清理内存");
		}else {
			helper.onCameraChangeFinish(cameraPosition);
		}
		
	}
	
	/**
	 * 获得当前设备可用的内存
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小  
       	ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(mi);  
        return mi.availMem / 1024.0 / 1024.0 + "";// in MB, not the locale's formatted size
   }

	/**
	 * 获得当前设备的总内存
	 */
	private long getmem_TOLAL() {  
	    // In kB, from the same memory info as the free size (what /proc/meminfo's MemTotal holds).
	    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    am.getMemoryInfo(mi);
	    return mi.totalMem / 1024;
	} 

}
