/*
 * Drives a map-based house search screen: GaodeMapMarkerActivity is registered for the map,
 * location, radio-group and header-button events in setUpMap, and this helper holds the map, the
 * fetched house lists and the detail dialogs. When the camera stops moving, onCameraChangeFinish
 * stores the zoom and, if the get flag allows, beginEnd sends the visible bounds to the server.
 * The reply refills both lists, and addMarkersToMap redraws a zoom-capped set of new-house and
 * second-hand markers, each shown or hidden per showType. Callers open showNewHouseDialog with a
 * house id or showSecondHouse with a village id; both fetch details into a dialog, and closing
 * either one restores the title line through onDismiss. initView(Bundle) must run before anything
 * else, since it creates the map and binds the views the other methods use.
 */
package com.belvitra.website.moudle.buy.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.bean.GaodeMapHouseBean;
import com.belvitra.website.moudle.buy.bean.GaodeMapNewHouseBean;
import com.belvitra.website.moudle.buy.newhouse.detail.NewHouseDetailActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondhandDetailActivity;
import com.belvitra.website.moudle.me.collect.adapter.SecondhandHouseAdapter;
import com.belvitra.website.moudle.me.collect.bean.SecondhandHouseBean;
import com.belvitra.website.moudle.me.collect.view.SignView;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Listens for clicks only on the room-count popup options and for dismissal of both detail
 * dialogs; every other event arrives through methods the activity calls.
 */
public class GaodeMapMarkerHelper implements View.OnClickListener,DialogInterface.OnDismissListener{

	public AMap aMap;
	public MapView mapView;
	
	private ImageView img_back, img_search_img, img_right_img;
	
	private TextView tv_title, tv_title_content,tv_house_type; 
	
 	private GaodeMapMarkerActivity activity;
 	
 	private ArrayList<GaodeMapHouseBean.NewHouseListBean> newHouseList= new ArrayList<GaodeMapHouseBean.NewHouseListBean>();
 	
 	private ArrayList<GaodeMapHouseBean.OldHouseList> oldHouseList= new ArrayList<GaodeMapHouseBean.OldHouseList>();
	
	/**
	 * Marker filter chosen in the radio group: 0 shows all markers, 1 new houses only, 2
	 * second-hand only. addMarkersToMap reads it so that newly drawn markers follow the current
	 * choice.
	 */
	private int showType=0;
	
	private RadioGroup lly_botom;
	
	/**
	 * 是否点击了切换 房源类型列表
	 */
	public boolean isOnclick=false;
	private Dialog showCustomAlert;
    /**
     * 二手房点击弹窗
     */
	private Dialog showAlert_newShow;
	
	private TextView tv_villageName,tv_desc;
	
	private ListView lv_secondList;
	
	private SecondhandHouseAdapter secondhandHouseadapter;
	
	private TextView tv_filter;
	
	/**
	 * 获取新房是否结束
	 */
	boolean newHouseGet=false;
	
	
	/**
	 * Zoom level from the last camera change that was not skipped; addMarkersToMap uses it to cap
	 * how many markers of each kind it draws.
	 */
	float zoom=0;
	
	/**
	 * Request gate: beginEnd runs only while this is true and clears it at once.
	 */
	boolean get=true;
	
	/**
	 * 二手房弹窗当前的小区id
	 */
	private String secondId="";
	

	public GaodeMapMarkerHelper(GaodeMapMarkerActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Must be called from the activity's onCreate with its saved state, because MapView.onCreate
	 * has to run before getMap returns a usable map.
	 */
	public void initView(Bundle savedInstanceState) {
		mapView = (MapView)activity.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initView(); 
	}
	

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	private void initView(){
		img_back 	   =(ImageView)activity.findViewById(R.id.img_back);
		tv_title 	   =(TextView)activity.findViewById(R.id.tv_title);
		img_search_img =(ImageView)activity.findViewById(R.id.img_search_img);
		img_right_img  =(ImageView)activity.findViewById(R.id.img_right_img);
		lly_botom      =(RadioGroup)activity.findViewById(R.id.lly_botom);
		tv_house_type  =(TextView) activity.findViewById(R.id.tv_house_type);
		tv_title_content=(TextView)activity.findViewById(R.id.tv_title_content);
		// The null check keeps the starting zoom of 14 and the listener setup from being applied
		// twice if initView runs again.
		if (aMap == null) {  
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			setUpMap();
		}
		tv_title.setText("地图找房");
	}

 
 
	private void setUpMap() {
		aMap.setOnMapLoadedListener(activity);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(activity);// 设置点击marker事件监听器
		aMap.setOnCameraChangeListener(activity);// 设置地图视角变化事件监听器
		img_back.setOnClickListener(activity);
		img_search_img.setOnClickListener(activity);
		img_right_img.setOnClickListener(activity);
		lly_botom.setOnCheckedChangeListener(activity);
		// The activity is the location source, so the map's activate and deactivate calls reach
		// the methods of the same names below.
		aMap.setLocationSource(activity);// 设置定位监听 定位
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
	}
	
	private LocationManagerProxy mAMapLocationManager;
	private double latitude,longitude;
	 
	/**
	 * 初始化定位 点数据 (直接定到所在地)
	 */
	private void ToMap(){
		// Centres on the coordinates stored with the user, not on the fix that triggered the call.
		// An empty value for either one leaves the camera where it is, and text that is not a
		// number makes parseDouble throw.
		String lati=UserBiz.getUser(activity).getLatitude();
		String lengti=UserBiz.getUser(activity).getLongitude();
		if(CheckUtil.isEmpty(lati)||CheckUtil.isEmpty(lengti))
			return;
		latitude=Double.parseDouble(lati);
		longitude=Double.parseDouble(lengti);
		//以所给经纬度为中心显示地图，设置可视范围
		LatLng latLng = new LatLng(latitude, longitude);
		// The position targets zoom level 16, so each accepted fix also zooms the map in.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(// 改变当前可视范围
				new CameraPosition(latLng, 16, 0, 30));
		activity.changeCamera(cameraUpdate,null);
	}
	
	
	private LocationSource.OnLocationChangedListener mListener;
	
	private void addMarkersToMap() {
		
	     // This work runs on the main thread, as the map's markers, showType and both lists are
	     // used there too.
	     activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 获取当前地图上的全部 点 移除
				 */
				List<Marker> markers=aMap.getMapScreenMarkers();
					for (int i = 0; i < markers.size(); i++) {
							if (!CheckUtil.isEmpty(markers.get(i).getTitle())) {
								markers.get(i).remove();
 							}
					}
				
					if(newHouseList!=null&&newHouseList.size()>0){
						for (int i = 0; i < newHouseList.size(); i++) {
							// Because the loop breaks only when i exceeds the cap, each cap allows
							// one more marker than its number. For example, with 50 new houses at
							// zoom 11 it draws indices 0 to 20, which is 21 markers; below zoom 10
							// it draws 11, and above 12 it draws 31.
							if(zoom<10){
								if (i > 10) {
									break;
								}
							}
							if(zoom>=10&&zoom<=12){
								if (i > 20) {
									break;
								}
							}
							if(zoom>12){
								if (i > 30) {
									break;
								}
							}
							GaodeMapHouseBean.NewHouseListBean house = newHouseList.get(i);//得到某个房源
							LatLng latLng = new LatLng(house.getHouseLat(), house.getHouseLon());
							// The type code "1" passed here pairs with the title "1" that
							// onCheckedChanged checks to pick out new-house markers.
							MarkerOptions options = MarkerOptionsFactory.createInfoWindowMarkerOptions(activity, 
																									   latLng, 
																									   house.getHouseName(), 
																									   "1",
																									   house.getHouseId());
							Marker marker = aMap.addMarker(options);
							if(showType==1||showType==0){
								marker.setVisible(true);
							}else{
								marker.setVisible(false);
							}
							newHouseGet=false;
						}
						newHouseGet=true;
					}else{
						newHouseGet=true;
					}
					
				if(oldHouseList!=null&&oldHouseList.size()>0){
					for (int i = 0; i < oldHouseList.size(); i++) {
						if(zoom<10){
							if (i > 10) {
								break;
							}
						}
						if(zoom>=10&&zoom<=12){
							if (i > 20) {
								break;
							}
						}
						if(zoom>12){
							if (i > 30) {
								break;
							}
						}
						GaodeMapHouseBean.OldHouseList house = oldHouseList.get(i);//得到某个房源
						LatLng latLng = new LatLng(house.getVillageLat(), house.getVillageLon());
						// The marker label is the count of second-hand homes in the village, for
						// example "12套", and the code "2" pairs with onCheckedChanged's
						// second-hand test.
						MarkerOptions options = MarkerOptionsFactory.createInfoWindowMarkerOptions(activity, 
								latLng, 
								house.getVillageScdHousesCount()+"套", 
								"2",
								house.getVillageId());
						Marker marker = aMap.addMarker(options);
						if(showType==2||showType==0)
							marker.setVisible(true);
						else
							marker.setVisible(false);
						get=false;
					}
				}
				
				// This re-opens the gate closed in beginEnd, so further camera changes cannot send
				// another request until the markers are drawn.
				if(newHouseGet==true){
					get=true;
				}else{
					get=false;
				}
				
			}
		});
		
	}
	

	/**
	 * RadioButton选择监听
	 * @param group
	 * @param checkedId
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Works only on the markers already on screen. Markers drawn later get their visibility
		// from showType, which is why showType is updated here as well.
		List<Marker> markers=aMap.getMapScreenMarkers();
 		if (checkedId == R.id.rb_all) {
			showType=0;
			// The "all" choice shows every marker, including ones without a type title. The other
			// two choices leave markers whose title is neither "1" nor "2" untouched.
			for (int i = 0; i < markers.size(); i++) {
				markers.get(i).setVisible(true);
      		}
		}else if (checkedId == R.id.rb_new_house) {
			showType=1;
			for (int i = 0; i < markers.size(); i++) {
				Marker marker=markers.get(i);
				if("1".equals(marker.getTitle())){
					marker.setVisible(true);
				}else if("2".equals(marker.getTitle())){
					marker.setVisible(false);
				}
 			}
		}else if (checkedId == R.id.rb_sec_house) {
			showType=2;
			for (int i = 0; i < markers.size(); i++) {
				Marker marker=markers.get(i);
				if("2".equals(marker.getTitle())){
					marker.setVisible(true);
				}else if("1".equals(marker.getTitle())){
					marker.setVisible(false);
				}
 			}
		}
 	}
	
	
	/**
	 * 激活定位
	 * @param listener
	 */
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The listener is stored on every call, but the location manager is created only once. A
		// second activate reuses the running updates until deactivate clears the manager.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(activity);
			/**
			 * 第一个参数是定位provider，第二个参数是定位间隔时间（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationData(
					"lbs", 60*1000L, -1, activity);
		}
	}
	
	/**
	 * 停止定位
	 */
	public void deactivate() {
		// The manager is nulled after being destroyed, so the next activate builds a new one and
		// asks for updates again.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(activity);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	
	/**
	 * 根据定位信息，动态显示标签
	 * @param amapLocation
	 */
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Only fixes with error code 0 are forwarded to the map and recentre the camera. With
			// the 60-second interval set in activate, this recentres the map about once a minute.
			if(amapLocation!= null && amapLocation.getAMapException().getErrorCode() == 0){
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				ToMap();
			}
		}
	}

	public void onCameraChangeFinish(CameraPosition position) {
		if(isOnclick){
			isOnclick=!isOnclick;
			return;
		}
		
		// Set before the early return below, so even a skipped change updates the marker caps used
		// by the next redraw.
		zoom=position.zoom;
		
		// At zoom 11 or less, once both lists hold data, further zoomed-out moves fetch nothing
		// and keep the current markers.
		if(zoom<=11&&newHouseList.size()>0&&oldHouseList.size()>0){
			return;
		}
		
		if(get){
			beginEnd();
		}
	}
	
	
	/**
	 * 获取地图可视范围的经纬度，并调用服务端添加标签
	 */
	private void beginEnd() {
		// This closes the gate so overlapping camera changes do not start parallel requests. The
		// marker drawing reopens it, and so does a failed or refused answer.
		get=false;
		Projection pro = aMap.getProjection();
		// The top-left corner supplies the minimum longitude and maximum latitude, and the
		// bottom-right corner supplies the maximum longitude and minimum latitude.
		LatLng begin = pro.fromScreenLocation(new Point(0, 0));// 左上角
		// The view's size is already in pixels, as the projection takes them.
		LatLng end = pro.fromScreenLocation(new Point(
				mapView.getWidth(), 
				mapView.getHeight()));// 右下角
		
		double longitudeMin = begin.longitude;
		double longitudeMax = end.longitude;
		
		double lattitudeMax = begin.latitude;
		double lattitudeMin = end.latitude;
		
		// The city id goes with the bounds, presumably so the server can limit the query and
		// return city-wide totals for the title line.
		String cityId=UserBiz.getUser(activity).getCityId();
		
		RequestParams p=new RequestParams();
		p.add("beginHouseLon", longitudeMin+"");
		p.add("endHouseLon", longitudeMax+"");
		p.add("beginHouseLat", lattitudeMin+"");
		p.add("endHouseLat", lattitudeMax+"");
		p.add("cityId", cityId);
		
		RequestClient.request(activity, HttpAddressStatic.QUERYHOUSEBYLONANDLAT, p,new ITextResponseCallback() {
				
			@Override
			public void onSuccess(String response) {
				     // An error response or a not-OK body reopens the gate at once. On success the
				     // gate stays closed until the marker redraw reopens it.
				     if(CheckUtil.isResStrError(activity, response)){
				    	 get=true;
				    	 ToastUser.showToastLong(activity, "该区域暂无房源");
				     }else{
				    	 BaseResponse base=CommonUtil.strToBean(response, BaseResponse.class);
				    	 if(base.isOk()){
				    		 GaodeMapHouseBean data=CommonUtil.strToBean(base.data, GaodeMapHouseBean.class);
				    		 String newHouseTotalNum = data.getNewHouseTotalNum();
				    		 String oldHouseTotalNum = data.getOldHouseTotalNum();
				    		 tv_title_content.setText("全城共有"+newHouseTotalNum+"套新房，"+oldHouseTotalNum+"套二手房");
				    		 
				    		 // Both lists are replaced in place, not reassigned, since the redraw
				    		 // runnable reads these same list objects.
				    		 newHouseList.clear();
				    		 newHouseList.addAll(data.getNewHouseList());
				    		 
				    		 oldHouseList.clear();
				    		 oldHouseList.addAll(data.getOldHouseList());
				    		 addMarkersToMap();
				    		 
				    	 }else{
				    		 get=true;
				    		 ToastUser.showToastLong(activity,"该区域暂无房源");
				    	 }
				     }
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String content) {
				get=true;
				ToastUser.showToastLong(activity, "网络不给力，获取房源信息失败");
			}
		});
		
		
	}
	
	
	/**
	 * 显示新房信息
	 * @param houseId
	 */
	 public void showNewHouseDialog(final String houseId){
		  // Each call inflates a fresh layout and dialog. The dismiss listener makes onDismiss
		  // swap the title line back when the dialog closes.
		  tv_house_type.setText("新房");
		  final View view=LayoutInflater.from(activity).inflate(R.layout.gaode_dialog_newhouse, null);
		  showCustomAlert = DialogManager.showCustomAlert_map(activity, view);
		  showCustomAlert.setOnDismissListener(this);
		  final ImageView img_src=(ImageView)view.findViewById(R.id.img_src);//图标
		  final TextView tv_title=(TextView)view.findViewById(R.id.tv_title);//名字
		  final TextView iv_group=(TextView)view.findViewById(R.id.iv_group);//团购icon
		  final TextView iv_single=(TextView)view.findViewById(R.id.iv_single);
		  final TextView tv_money=(TextView)view.findViewById(R.id.tv_money);//团购金额
		  final TextView tv_address=(TextView)view.findViewById(R.id.tv_address);//地址
		  final TextView tv_price=(TextView)view.findViewById(R.id.tv_price);//价格
		  final ImageView img_close=(ImageView)view.findViewById(R.id.img_close);//关闭
		  final SignView signView=(SignView)view.findViewById(R.id.sv_collect_sign);//小标签
		  final View lly_groupAmount=view.findViewById(R.id.lly_groupAmount);
		  final TextView tv_dw=(TextView)view.findViewById(R.id.tv_dw);
		  
			RequestParams param = new RequestParams();
			param.put("houseId", houseId);
			RequestClient.request(activity, HttpAddressStatic.QUERYNEWHOUSEBASEMSG, param, new ITextResponseCallback() {
	
				@Override
				public void onStart() {
					
				}
	
				@Override
				public void onFinish() {
					
				}
	
				@Override
				public void onSuccess(String response) {
					// show() is called before the response is checked, so an error or empty reply
					// still leaves the dialog open with its layout defaults, next to the toast.
					showCustomAlert.show();
					if (CheckUtil.isResStrError(activity, response)) {
						ToastUser.showToastLong(activity, "查询新房信息失败");
					} else {
						final	BaseResponse base = CommonUtil.strToBean(response,BaseResponse.class);
						if (base.isOk()) {
						   GaodeMapNewHouseBean datas=CommonUtil.strToBean(base.data, GaodeMapNewHouseBean.class);
						   if(datas!=null){
							   tv_title.setText(datas.getHouseName());
								// House type "0" shows both the group-buy and single tags, "1"
								// only the single tag, and any other value, including null, hides
								// both.
								if ("0".equals(datas.getHouseType())) {
									iv_group.setVisibility(View.VISIBLE);
									iv_single.setVisibility(View.VISIBLE);
								} else if ("1".equals(datas.getHouseType())) {
									iv_group.setVisibility(View.GONE);
									iv_single.setVisibility(View.VISIBLE);
								} else {
									iv_group.setVisibility(View.GONE);
									iv_single.setVisibility(View.GONE);
								}
								// An empty group amount hides the whole amount row. Otherwise the
								// amount is shown with a currency sign and formatted by addComma.
								if(CheckUtil.isEmpty(datas.getGroupAmount()))
									lly_groupAmount.setVisibility(View.GONE);
								else
									tv_money.setText("¥"+CheckUtil.addComma(datas.getGroupAmount()));
								tv_address.setText(datas.getCityName()+datas.getAreaName());
								String averagePrice=datas.getAveragePrice();
								// When the server sends this placeholder text in place of a price,
								// it goes into tv_dw and tv_price keeps its layout value. Any
								// other value is formatted by addComma into tv_price.
								if("暂无报价".equals(averagePrice)){
									tv_dw.setText(datas.getAveragePrice());
								}else{
									tv_price.setText(CheckUtil.addComma(datas.getAveragePrice()));
								}
								signView.setData(datas.getHouseBj(), 3);
								
								WebsiteApplication.getInstance().displayer.normalLoad(activity, img_src, datas.getHousePic(), 0, R.drawable.default_pic3);
								showCustomAlert.show();
								tv_house_type.setVisibility(View.VISIBLE);
								tv_title_content.setVisibility(View.GONE);
						   }else{
							   ToastUser.showToastLong(activity, "查询新房信息失败");
						   }
						} else {
							ToastUser.showToastLong(activity, "查询新房信息失败");
						}
					}
				}
	
				@Override
				public void onFailure(int statusCode, Throwable error,
						Header[] headers, String content) {
					ToastUser.showToastLong(activity, "网络不给力，查询新房信息失败");
				}
			});
			
			img_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(showCustomAlert != null && showCustomAlert.isShowing())
						showCustomAlert.dismiss();
				}
			});
			
			// A tap anywhere on the dialog content outside the close icon opens the full detail
			// screen for the same house id.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					  final Intent intent =new Intent(activity,NewHouseDetailActivity.class);
					  intent.putExtra("houseId", houseId);
					  activity.startActivity(intent);
				}
			});
	 }
	 
	  public void showSecondHouse(String villageid){
		 tv_house_type.setText("二手房");
		  // The village id is kept so the room-count filter in onClick can query the same village
		  // again.
		  secondId=villageid;
		  final View view=LayoutInflater.from(activity).inflate(R.layout.gaode_dielog_secondhouse, null);
		  showAlert_newShow = DialogManager.showAlert_newShow(activity, view);
		  // These fields are reassigned for each dialog, so later responses, including filtered
		  // ones, write into the most recently opened dialog.
		  tv_villageName=(TextView) view.findViewById(R.id.tv_villageName);
		  tv_desc=(TextView) view.findViewById(R.id.tv_desc);
		  tv_filter=(TextView) view.findViewById(R.id.tv_filter);
		  lv_secondList=(ListView)view.findViewById(R.id.lv_secondList);
		  
		  View emptyView=view.findViewById(android.R.id.empty);
		  lv_secondList.setEmptyView(emptyView);
		  
		  secondhandHouseadapter=new SecondhandHouseAdapter(activity);
		  lv_secondList.setAdapter(secondhandHouseadapter);
		  
		  // An empty room count means no filter: getSecondData then leaves roomCount out of the
		  // request.
		  getSecondData(villageid,"");
		  
		  tv_filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPickpayPopWin(v);
			}
		});
		  showAlert_newShow.setOnDismissListener(this);
		  
		  lv_secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is checked against the adapter's list, so a tap on any row past
					// the loaded data does nothing.
					if (position < secondhandHouseadapter.secondhandHouseList.size()) {
						SecondhandHouseBean scdhousebean = (SecondhandHouseBean) secondhandHouseadapter.getItem(position);
						Intent i = new Intent(activity, SecondhandDetailActivity.class);
						i.putExtra("houseId", scdhousebean.getHousesId());
						activity.startActivity(i);
					}
				}
		  });
	  }
	  
	 private void getSecondData(String villageId,String number){
		 	RequestParams param = new RequestParams();
			param.put("villageId", villageId);
			
			// Only a non-empty count adds roomCount. Removing it otherwise keeps the request
			// unfiltered.
			if (!CheckUtil.isEmpty(number)) {
				param.put("roomCount", number);
			} else {
				param.remove("roomCount");
			}
			
			RequestClient.request(activity, HttpAddressStatic.SCDHOUSESLISTBYVILLAGEID, param, new ITextResponseCallback() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFinish() {
					
				}

				@Override
				public void onSuccess(String response) {
					// An error response shows nothing here, and onFailure is empty too, so on
					// these paths the dialog is not shown by this code.
					if (CheckUtil.isResStrError(activity, response)) {
						
					} else {
						final BaseResponse base = CommonUtil.strToBean(response, BaseResponse.class);
						if (base.isOk()) {
							JSONObject parseObject = JSON.parseObject(base.data);
							if(parseObject!=null){
							
							//小区名称
							tv_villageName.setText(new StringBuilder().append(parseObject.getString("villageName")).toString());
							
							//二手房数量
							tv_desc.setText("共"+parseObject.getString("housesCount")+"套");
							
							//二手房列表
							ArrayList<SecondhandHouseBean> secondLists = CommonUtil.strToList(parseObject.getString("scdhousesListVoList"),SecondhandHouseBean.class);
							// The list is cleared and refilled so that each filter result replaces
							// the previous one. The contains check drops entries equal to one
							// already added.
							secondhandHouseadapter.secondhandHouseList.clear();
							for (SecondhandHouseBean newhousebean : secondLists) {
								if (!secondhandHouseadapter.secondhandHouseList.contains(newhousebean)) {
									secondhandHouseadapter.secondhandHouseList.add(newhousebean);
								}
							}
							secondhandHouseadapter.notifyDataSetChanged();
							showAlert_newShow.show();
							
							tv_house_type.setVisibility(View.VISIBLE);
							tv_title_content.setVisibility(View.GONE);
								
							}else{
								// A body whose data does not parse to an object still opens the
								// dialog, with a zero count and an empty list. The village name
								// keeps whatever it held before.
								tv_desc.setText("共0套");
								//二手房列表
								secondhandHouseadapter.secondhandHouseList.clear();
								secondhandHouseadapter.notifyDataSetChanged();
								showAlert_newShow.show();
								tv_house_type.setVisibility(View.VISIBLE);
								tv_title_content.setVisibility(View.GONE);
							}
							
					} else {
					ToastUser.showToastLong(activity, base.getDetail());
					}
					}
					
				}

				@Override
				public void onFailure(int statusCode, Throwable error, Header[] headers, String content) {

				}
	 });
	 }
	 
	 
	//户型筛选
	private PopupWindow payTypePop;
	private void showPickpayPopWin(View v) {
		View popView = View.inflate(activity, R.layout.gaode_second_house, null);

		TextView tv_all=(TextView)popView.findViewById(R.id.tv_all);
		TextView tv_one=(TextView)popView.findViewById(R.id.tv_one);
		TextView tv_two=(TextView)popView.findViewById(R.id.tv_two);
		TextView tv_three=(TextView)popView.findViewById(R.id.tv_three);
		
		tv_all.setOnClickListener(this);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		
		// A background drawable combined with outside-touchable lets a tap outside the popup close
		// it, and focusable lets it take key events such as back.
		payTypePop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		payTypePop.setBackgroundDrawable(new BitmapDrawable());
		payTypePop.setOutsideTouchable(true);
		payTypePop.setFocusable(true);
		payTypePop.showAsDropDown(v, 0, 0);
	}


	@Override
	public void onClick(View view) {
		// Each option sends a new request with its room count, "1" to "3", or with no count for
		// "all", and updates the filter label to match.
		int id = view.getId();
		if (id == R.id.tv_one) {
			getSecondData(secondId,"1");
			tv_filter.setText("一房");
		} else if (id == R.id.tv_two) {
			getSecondData(secondId,"2");
			tv_filter.setText("二房");
		} else if (id == R.id.tv_three) {
			getSecondData(secondId,"3");
			tv_filter.setText("三房");
		}else if (id == R.id.tv_all) {
			getSecondData(secondId,"");
			tv_filter.setText("全部");
		} 
		// The popup is dismissed on every click that reaches this listener, whichever option was
		// picked.
		if (payTypePop != null) payTypePop.dismiss();
	}


	
	@Override
	public  void onDismiss(DialogInterface dialog) {
		// Both dialogs use this listener. It hides the house-type label that the dialog methods
		// show and brings back the city-wide totals line.
		tv_house_type.setVisibility(View.GONE);
		tv_title_content.setVisibility(View.VISIBLE);
	}
	

	

}
