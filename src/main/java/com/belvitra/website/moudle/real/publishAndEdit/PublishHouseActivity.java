/*
 * Runs a form for publishing a second-hand house listing. It collects the village from
 * SelectAreaActivity, typed fields, picker choices for type, layout, floor, facing and decoration,
 * three tag toggles and up to five indoor photos, each uploaded as it is added. Picker choices and
 * photo keys go into the shared housesFullInfo, and the labels go into the matching text views.
 * Publishing runs setDefaultCoverPic, checkSubmit, PicInfo and PublishInfo in that order, because
 * each step reads what the one before it set. Photos flow through showAlert, ImageUtil,
 * onActivityResult, setImageFromPhone, UpLoadImg and iListener, which adds the thumbnail.
 */
package com.belvitra.website.moudle.real.publishAndEdit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.implment.upload.UpLoadImg;
import com.belvitra.website.implment.upload.UploadResponse;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.real.RealFragmentContent;
import com.belvitra.website.moudle.real.publishAndEdit.bean.AreaListObj;
import com.belvitra.website.moudle.real.publishAndEdit.bean.HouseTypeObject;
import com.belvitra.website.moudle.real.publishAndEdit.bean.HousesFullInfo;
import com.belvitra.website.moudle.real.publishAndEdit.bean.PulishObj;
import com.belvitra.website.moudle.real.view.HttpHouseStatic;
import com.belvitra.website.moudle.real.view.PublishPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.ImageUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.tools.Utils;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.http.Header;

/**
 * 发布二手房---第一页
 * 发布房源 修改房源
 */
public class PublishHouseActivity extends BaseFragmentActivity {
	private static int PICDETAILCODE = 323;
	private LinearLayout housestaginfo;
	private Button btn_publish;
	private CheckBox cb_school,cb_fiveyear,cb_sole,man,woman;
	private RelativeLayout village,type,roomtype,floor,toward,decorate;
	private TextView typeTextview , village_name;
	private TextView roomtypeTextview;
	private TextView floorTextview;
	private TextView towardTextview;
	private TextView decorateTextview;
	/**
	 * These fields are read directly at submit time; their text is not copied into housesFullInfo.
	 */
	private EditText title , building, room , price,area,propertyRight,years,owner,telephone;
	/**
	 * Holds the coded values chosen in the pickers (type code, room counts, floor numbers as
	 * strings, facing and decoration codes), the sex, the village, and the photo strings built by
	 * PicInfo; PublishInfo reads all of them.
	 */
	private HousesFullInfo housesFullInfo;
	private ProgressDialog progressDialog;
	/**
	 * Backs the type picker: setHourseSomeInfo maps the picker's index back to an entry here to
	 * get its code.
	 */
	List<HouseTypeObject.HouseTypeInfo> houseTypes;
	/**
	 * Shared by reqToward and reqDecorate; each call replaces it, so a picker index is looked up
	 * in whichever list was loaded last.
	 */
	List<PulishObj.PulishData> PulishDatas;
	/**
	 * Only read in initView, where null selects the publish labels and prefills the owner fields
	 * from the logged-in user.
	 */
	private String scdHandHousesId;
	/**
	 * Selected state of the school, five-year and sole tags; each click flips one, and PublishInfo
	 * turns the true ones into the tags parameter.
	 */
	private boolean cb1=false,cb2=false,cb3=false;
	/**
	 * Set when the indoor add button is clicked; iListener only adds an uploaded image to the
	 * gallery while it is true.
	 */
	boolean isAPics;//是否为室内图上传
	/**
	 * Pixel size of one dp, used to size photo thumbnails at any screen density.
	 */
	private int onedp;
	private PublishHouseActivity activity;
	/**
	 * Request code for the village screen; onActivityResult matches it to read the chosen village.
	 */
	private final int TO_SELECTAREA_CODE = 226;
	/**
	 * Delete-confirmation dialog for a thumbnail; reset to null on dismiss so a second dismiss is
	 * skipped.
	 */
	private Dialog dialog2 = null ;
	/**
	 * Handles the village row, the sex pair, the tag toggles, the add-photo button and the publish
	 * button; the info pickers use infoSelectClickListener instead.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.rl_village:
				intent = new Intent( activity , SelectAreaActivity.class );
				startActivityForResult(intent, TO_SELECTAREA_CODE);
				break;
			case R.id.ck_man:
				// The two sex boxes act as a radio pair: checking one unchecks the other, and
				// housesFullInfo gets "0" for man or "1" for woman.
				man.setChecked(true);
				woman.setChecked(false);
				housesFullInfo.setSex("0");
				break;
			case R.id.ck_woman:
				man.setChecked(false);
				woman.setChecked(true);
				housesFullInfo.setSex("1");
				break;
			case R.id.cb_school:
				// The drawable is chosen from the flag before it flips. First click: cb1 is false,
				// so choose2 is shown and cb1 becomes true. Second click: choose1 is shown and cb1
				// goes back to false.
				setLabelBg(cb_school, cb1);
				cb1 = !cb1?true:false;
				break;
			case R.id.cb_fiveyear:
				setLabelBg(cb_fiveyear, cb2);
				cb2= !cb2?true:false;
				break;
			case R.id.cb_sole:
				setLabelBg(cb_sole, cb3);
				cb3= !cb3?true:false;
				break;
			case R.id.iv_add_indoor:
				isAPics = true;
				showAlert();
				break;
			case R.id.btn_publish:
				MobclickAgent.onEvent(PublishHouseActivity.this, "haowuapp_fabufangyuan_lijifabu");
				TCAgent.onEvent(PublishHouseActivity.this, "haowuapp_fabufangyuan_lijifabu");
				// A cover must be chosen before PicInfo runs, since PicInfo marks each image by
				// comparing its key with coverPicUrl. PublishInfo then sends the strings PicInfo
				// stored.
				setDefaultCoverPic();
				if (checkSubmit()) {
					PicInfo();
					PublishInfo();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_house_one);
		
		setTitle("发布房源");
		activity=this;
		// Created before initView, which writes the default type and the user's sex into it.
		housesFullInfo = new HousesFullInfo();
		onedp = getResources().getDimensionPixelSize(R.dimen.one_dp);
		initView();
		// Must follow initView, because the listeners are attached to views found there.
		onClick();
	}
	
	/**
	 * Looks up all views and fills in defaults. In publish mode it also prefills the owner name,
	 * phone and sex from the logged-in user.
	 */
	private void initView() {
		village_name = (TextView)findViewById(R.id.tv_village_name);
		village=(RelativeLayout) findViewById(R.id.rl_village);
		title=(EditText) findViewById(R.id.et_title);
		building = (EditText)findViewById(R.id.et_building);
		room = (EditText)findViewById(R.id.et_room);
		price = (EditText)findViewById(R.id.et_price);
		area = (EditText)findViewById(R.id.et_area);
		propertyRight = (EditText)findViewById(R.id.et_property_right);
		years = (EditText)findViewById(R.id.et_years);
		owner = (EditText)findViewById(R.id.et_owner);
		telephone  = (EditText)findViewById(R.id.et_telephone);
		man = (CheckBox) findViewById(R.id.ck_man);
		woman = (CheckBox) findViewById(R.id.ck_woman);
		
		type = (RelativeLayout)findViewById(R.id.type_layout);
		roomtype  = (RelativeLayout)findViewById(R.id.roomtype_layout);
		floor = (RelativeLayout)findViewById(R.id.floor_layout);
		toward = (RelativeLayout)findViewById(R.id.toward_layout);
		decorate = (RelativeLayout)findViewById(R.id.decorate_layout);
		
		typeTextview = (TextView)findViewById(R.id.type_textview);
		typeTextview.setText("住宅");
		// The type starts as 住宅 with code "residence", so the type check passes even if the type
		// picker is never opened.
		housesFullInfo.setType("residence");
		
		roomtypeTextview = (TextView)findViewById(R.id.roomtype_textview);
		floorTextview = (TextView)findViewById(R.id.floor_textview);
		towardTextview  = (TextView)findViewById(R.id.toward_textview);
		decorateTextview = (TextView)findViewById(R.id.decorate_textview);
		btn_publish=(Button) findViewById(R.id.btn_publish);
		
		housestaginfo = (LinearLayout)findViewById(R.id.housestaginfo_layout);
		
		cb_school=(CheckBox) findViewById(R.id.cb_school);
		cb_fiveyear=(CheckBox) findViewById(R.id.cb_fiveyear);
		cb_sole=(CheckBox) findViewById(R.id.cb_sole);
		
		inImgLayout = (LinearLayout) findViewById(R.id.ll_indoor);
		inImgUpBtn= (ImageButton) findViewById(R.id.iv_add_indoor);
		
		if (scdHandHousesId != null) {
			//修改二手房
			btn_publish.setText("保存修改");
		}else {
			//发布二手房
			btn_publish.setText("立即发布");
			// A null name or phone leaves its field empty.
			owner.setText( UserBiz.getUser(this).getBrokerName());
			telephone.setText(UserBiz.getUser(this).getBrokerPhone());
			// Only "0" or "1" checks a box and sets the sex. Any other value leaves both boxes
			// unchecked and the sex unset until the user taps one.
			String sex = UserBiz.getUser(this).getSex();
			if("0".equals(sex)){
				housesFullInfo.setSex("0");
				man.setChecked(true);
			}else if("1".equals(sex)){
				housesFullInfo.setSex("1");
				woman.setChecked(true);
			}
		}
	}
	/***
	 * 检查提交数据是否正确 
	 * @return bolean
	 */
	private boolean checkSubmit() {
		// Checks each field in order and stops at the first failure with a toast. Each picker
		// field counts as filled once its text view has a label.
		if (CheckUtil.isEmpty(village_name.getText().toString())) {
			ToastUser.showToastShort(this, "请选择小区");
			return false;
		}
		// "." alone, which the decimal field lets through, is no number either.
		if (CheckUtil.isEmpty(price.getText().toString()) || ".".equals(price.getText().toString())) {
			ToastUser.showToastShort(this, "请填写价格");
			return false;
		}else if(Float.parseFloat(price.getText().toString())==0.0f){
			ToastUser.showToastShort(this, "价格不能为0");
			return false;
		}
		if(CheckUtil.isEmpty(area.getText().toString()) || ".".equals(area.getText().toString())){
			ToastUser.showToastShort(this, "请填写面积");
			return false;
		}
		if(CheckUtil.isEmpty(typeTextview.getText().toString())){
			ToastUser.showToastShort(this, "请选择类型");
			return false;
		}
		if(CheckUtil.isEmpty(roomtypeTextview.getText().toString())){
			ToastUser.showToastShort(this, "请选择户型");
			return false;
		}else if( "0".equals( housesFullInfo.getRoomCount() ) && "0".equals( housesFullInfo.getHallCount() ) && "0".equals( housesFullInfo.getToiletCount() )){
			ToastUser.showToastShort(this, "户型不能为0室0厅0卫");
			return false;
		}
		if(CheckUtil.isEmpty(floorTextview.getText().toString())){
			ToastUser.showToastShort(this, "请选择楼层");
			return false;
		}else	if(Integer.parseInt(housesFullInfo.getFloor())>Integer.parseInt(housesFullInfo.getFloorSum())){
			ToastUser.showToastShort(this, "楼层选择有误,请重新选择");
			return false;
		}
		if(CheckUtil.isEmpty(towardTextview.getText().toString())){
			ToastUser.showToastShort(this, "请选择朝向");
			return false;
		}
		if(CheckUtil.isEmpty(decorateTextview.getText().toString())){
			ToastUser.showToastShort(this, "请选择装修");
			return false;
		}
		return true;
	}
	/**
	 * Attaches the listeners. The five picker rows share the debounced infoSelectClickListener;
	 * everything else goes to onClick.
	 */
	private void onClick() {
		village.setOnClickListener(onClick);
		man.setOnClickListener(onClick);
		woman.setOnClickListener(onClick);
		
		inImgUpBtn.setOnClickListener(onClick);
		
		btn_publish.setOnClickListener(onClick);
		
		type.setOnClickListener(infoSelectClickListener);
		roomtype.setOnClickListener(infoSelectClickListener);
		floor.setOnClickListener(infoSelectClickListener);
		toward.setOnClickListener(infoSelectClickListener);
		decorate.setOnClickListener(infoSelectClickListener);
		
		cb_school.setOnClickListener(onClick);
		cb_fiveyear.setOnClickListener(onClick);
		cb_sole.setOnClickListener(onClick);
	}
	/**
	 * Shows choose1 when label is true and choose2 otherwise. Callers pass the tag's state from
	 * before the click.
	 */
	private void setLabelBg(CheckBox btn_label , boolean label) {
		if (label) {
			btn_label.setButtonDrawable(R.drawable.choose1);
		}else {
			btn_label.setButtonDrawable(R.drawable.choose2);
		}
	}
	/**
	 * Time of the last accepted picker-row click, used to drop taps that come within 300 ms.
	 */
	private long clickTime = 0;
	private View.OnClickListener infoSelectClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A tap is handled only if more than 300 ms have passed. clickTime is also reset after
			// the switch, so the window starts again once the dialog is shown or the request has
			// started.
			if((System.currentTimeMillis()-clickTime)>300){//防止快速重复点击
				clickTime = System.currentTimeMillis();
				ArrayList<String[]> dataArray;
				int vid = v.getId();
				switch (vid) {
				case R.id.type_layout:
					reqHouseTypes(vid);
					break;
				case R.id.roomtype_layout:
					dataArray = new ArrayList<String[]>();
					// Three columns of 0 to 9. Picking indices 3, 2 and 1 displays "3室2厅1卫", and
					// setHourseSomeInfo stores the counts "3", "2" and "1".
					String[] valuesss =new String[10];
					String[] valuesss2 =new String[10];
					String[] valuesss3 =new String[10];
					
					for (int i = 0 ; i < 10; i++) {
						valuesss[i] = String.valueOf(i)+"室";
						valuesss2[i] = String.valueOf(i)+"厅";
						valuesss3[i] = String.valueOf(i)+"卫";
					}
					dataArray.add(valuesss);
					dataArray.add(valuesss2);
					dataArray.add(valuesss3);
					showPickerDialog(dataArray, vid);
					break;
				case R.id.floor_layout:
					dataArray = new ArrayList<String[]>();
					// Two columns of 99 entries each. Index i shows i+1 (index 0 is "1楼"), and
					// setHourseSomeInfo adds the 1 back when storing.
					valuesss =new String[99];
					valuesss2 =new String[99];
					for (int i = 0 ; i < 99; i++) {
						valuesss[i] = String.valueOf(i+1)+"楼";
						valuesss2[i] = String.valueOf(i+1)+"层";
					}
					dataArray.add(valuesss);
					dataArray.add(valuesss2);
					showPickerDialog(dataArray, vid);
					break;
				case R.id.toward_layout:
					reqToward(vid);
					break;
				case R.id.decorate_layout:
					reqDecorate(vid);
					break;
				default:
					break;
				}
				clickTime = System.currentTimeMillis();
			}
		}
	};
	/**
	 * 类型  住宅、别墅、商铺、写字楼...
	 */
	public void reqHouseTypes( final int viewId) {
		// Uses the type list cached in PublishPreference when there is one. Otherwise it fetches
		// the list with parentId 10001, shows the picker and caches the list as JSON, so later
		// opens skip the request.
		houseTypes = CommonUtil.strToList(PublishPreference.gethouseTypeListDateVersion(activity), HouseTypeObject.HouseTypeInfo.class);
		if (houseTypes != null && houseTypes.size() > 0) {
			ArrayList<String[]> dataArray = new ArrayList<String[]>();
			if (houseTypes != null && houseTypes.size() > 0) {
				String[] valuesss =new String[houseTypes.size()];
				for (int i = 0 ; i < houseTypes.size(); i++) {
					valuesss[i] = houseTypes.get(i).getName();
				}
				dataArray.add(valuesss);
				showPickerDialog(dataArray, viewId);
			}
		}else {
			RequestParams params = new RequestParams();		
			params.put("parentId", "10001");
			// Kept in the shared progressDialog field and dismissed in onFinish.
			progressDialog = DialogManager.showLoadingDialog(this, "","加载房源类型中", false);
			RequestClient.request(this, HttpHouseStatic.HOUSETYPE, params , new ITextResponseCallback() {
				
				@Override
				public void onSuccess(String responseString) {
						if (!CheckUtil.isEmpty(responseString)) {
							HouseTypeObject houseTypeObject = CommonUtil.strToBean(responseString, HouseTypeObject.class);
							// Replaces houseTypes with the server list so the picker index lines
							// up with it when a type is chosen.
							houseTypes = houseTypeObject.getData();
							ArrayList<String[]> dataArray = new ArrayList<String[]>();
							if (houseTypes.size() > 0) {
								String[] valuesss =new String[houseTypes.size()];
								for (int i = 0 ; i < houseTypes.size(); i++) {
									valuesss[i] = houseTypes.get(i).getName();
								}
								dataArray.add(valuesss);
								showPickerDialog(dataArray, viewId);
								// The list is cached only after it proves non-empty, so an empty
								// reply triggers a new request next time.
								String Infos = JSONObject.toJSONString(houseTypes);
								PublishPreference.saveHouseType(activity,Infos);
							}
						}
				}
				
				@Override
				public void onStart() {
					MyLog.d("MyLog", "加载房源类型"+String.valueOf(params));
				}
				
				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers,String responseString) {
					
				}
			});
		}
	}
	/**
	 * Same cache-or-fetch pattern as reqHouseTypes, for facing: parentId 10005, cached through
	 * saveToward, with the result kept in PulishDatas.
	 */
	private void reqToward(final int viewId) {
		PulishDatas = CommonUtil.strToList(PublishPreference.getTowardList(activity), PulishObj.PulishData.class);
		if (PulishDatas != null && PulishDatas.size() > 0) {
			ArrayList<String[]> dataArray = new ArrayList<String[]>();
			if (PulishDatas != null && PulishDatas.size() > 0) {
				String[] valuesss =new String[PulishDatas.size()];
				for (int i = 0 ; i < PulishDatas.size(); i++) {
					valuesss[i] = PulishDatas.get(i).getName();
				}
				dataArray.add(valuesss);
				showPickerDialog(dataArray, viewId);
			}
		}else {
			RequestParams params2 = new RequestParams();		
			params2.put("parentId", "10005");
			// Assigned to the same field as the other loaders, and onFinish dismisses whichever
			// dialog the field holds.
			progressDialog = DialogManager.showLoadingDialog(this, "","加载房源朝向中", false);
			RequestClient.request(this, HttpHouseStatic.TOWARD, params2, new ITextResponseCallback() {
				
				@Override
				public void onSuccess(String responseString) {
						if (!CheckUtil.isEmpty(responseString)) {
							PulishObj PulishObj = CommonUtil.strToBean(responseString, PulishObj.class);
							PulishDatas = PulishObj.getData();
							ArrayList<String[]> dataArray = new ArrayList<String[]>();
							if (PulishDatas.size() > 0) {
								String[] valuesss =new String[PulishDatas.size()];
								for (int i = 0 ; i < PulishDatas.size(); i++) {
									valuesss[i] = PulishDatas.get(i).getName();
								}
								dataArray.add(valuesss);
								showPickerDialog(dataArray, viewId);
								String Infos = JSONObject.toJSONString(PulishDatas);
								PublishPreference.saveToward(activity,Infos);
							}
						}
				}
				
				@Override
				public void onStart() {
					MyLog.d("MyLog", "加载朝向"+String.valueOf(params2));
				}
				
				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers,String responseString) {
					
				}
			});
		}
	}
	/**
	 * Same cache-or-fetch pattern for decoration: parentId 10016, cached through saveDecorate. It
	 * overwrites the same PulishDatas list that facing uses.
	 */
	private void reqDecorate(final int viewId) {
		PulishDatas = CommonUtil.strToList(PublishPreference.getDecorateList(activity), PulishObj.PulishData.class);
		if (PulishDatas != null && PulishDatas.size() > 0) {
			ArrayList<String[]> dataArray = new ArrayList<String[]>();
			if (PulishDatas != null && PulishDatas.size() > 0) {
				String[] valuesss =new String[PulishDatas.size()];
				for (int i = 0 ; i < PulishDatas.size(); i++) {
					valuesss[i] = PulishDatas.get(i).getName();
				}
				dataArray.add(valuesss);
				showPickerDialog(dataArray, viewId);
			}
		}else {
			RequestParams params2 = new RequestParams();		
			params2.put("parentId", "10016");
			progressDialog = DialogManager.showLoadingDialog(this, "","加载中", false);
			RequestClient.request(this,  HttpHouseStatic.DECORATE, params2, new ITextResponseCallback() {
				
				@Override
				public void onSuccess(String responseString) {
						if (!CheckUtil.isEmpty(responseString)) {
							PulishObj PulishObj = CommonUtil.strToBean(responseString, PulishObj.class);
							PulishDatas = PulishObj.getData();
							ArrayList<String[]> dataArray = new ArrayList<String[]>();
							if (PulishDatas.size() > 0) {
								String[] valuesss =new String[PulishDatas.size()];
								for (int i = 0 ; i < PulishDatas.size(); i++) {
									valuesss[i] = PulishDatas.get(i).getName();
								}
								dataArray.add(valuesss);
								showPickerDialog(dataArray, viewId);
								String Infos = JSONObject.toJSONString(PulishDatas);
								PublishPreference.saveDecorate(activity,Infos);
							}
						}
				}
				
				@Override
				public void onStart() {
					MyLog.d("MyLog", "加载装修"+String.valueOf(params2));
				}
				
				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Throwable throwable, Header[] headers,String responseString) {
					
				}
			});
		}
	}
	/**
	 * 发布房源信息
	 */
	private void PublishInfo() {
		// Builds the request from the text fields, housesFullInfo and the tag flags, then posts it
		// to PUBLISH_HOUSE. If the server reply parses and is ok, it sets the static RealRefresh
		// flag, opens PulishCompleteActivity and finishes. Otherwise it toasts the server detail,
		// or "发布失败" if the reply does not parse.
		RequestParams params = new RequestParams();
		//小区id
		params.put("villageId", housesFullInfo.getVillageId());
		// An empty title falls back to the chosen village name.
		if(!CheckUtil.isEmpty(title.getText().toString()) ){
			params.put("title", title.getText().toString());
		}else{
			params.put("title", housesFullInfo.getVillageName());
		}
		params.put("buildingNo", building.getText().toString());
		params.put("houseNo", room.getText().toString());
		
		String pricec=this.price.getText().toString();
		if (pricec!=null) {
			// The price is typed in units of ten thousand. For example, "85.5" becomes 855000.0
			// and is sent as "855000.0".
			double price = Double.parseDouble(pricec)*10000;
			String prices=String.valueOf(price);
			params.put("amount", prices);
		}
		String areac=this.area.getText().toString();
		if (areac!=null) {
			// Parsing and printing again normalises the text, so "90." becomes "90.0".
			double area = Double.parseDouble(areac);
			String areas=String.valueOf(area);
			params.put("squareMetre", areas);
		}
		params.put("propertyRight", propertyRight.getText().toString());
		//单位 年
		params.put("years", years.getText().toString());
		params.put("ownerName", owner.getText().toString());
		params.put("ownerTel", telephone.getText().toString());
		params.put("gender", housesFullInfo.getSex());//0 male,1 female
		//住宅，商铺，别墅，写字楼
		params.put("housingType", housesFullInfo.getType());
		//户型
		params.put("rooms", housesFullInfo.getRoomCount());
		params.put("halls", housesFullInfo.getHallCount());
		params.put("toilets", housesFullInfo.getToiletCount());
		//楼层
		params.put("floor", housesFullInfo.getFloor());
		params.put("floors", housesFullInfo.getFloorSum());
		//朝向
		params.put("toward", housesFullInfo.getToward());
		//装修
		params.put("decorate", housesFullInfo.getDecorate());
		// Each selected tag adds its code and a comma. Selecting school and sole gives
		// "school,sole,", with the trailing comma kept; selecting none gives "".
		StringBuffer houseLabel=new StringBuffer();
		if (cb1) {houseLabel.append("school,");}
		if (cb2) {houseLabel.append("five_year,");}
		if (cb3) {houseLabel.append("sole,");}
		String str_label=houseLabel.toString();
		params.put("tags", str_label);
		// This is the comma-separated key list built by PicInfo, with its cover marks ("yes"/"no").
		params.put("imgs", housesFullInfo.getPicKey());
		// A comma-separated list in the same order as imgs, one "yes" or "no" per image.
		params.put("isCover", housesFullInfo.isCoverStatus);
		MyLog.d("MyLog", "发布房源："+params);
		RequestClient.request(activity, HttpAddressStatic.PUBLISH_HOUSE, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				// An empty reply produces no toast and no navigation.
				if (!CheckUtil.isEmpty(responseString)) {
					BaseResponse baseBean = CommonUtil.strToBean(responseString, BaseResponse.class);
					
					if (baseBean != null) {
						if (baseBean.isOk()) {
							RealFragmentContent.RealRefresh = true;
							Intent i = new Intent(activity,PulishCompleteActivity.class);
							PublishHouseActivity.this.startActivity(i);
							PublishHouseActivity.this.finish();
						}else {
							ToastUser.showToastLong(activity, baseBean.getDetail());
						}
					}else {
						ToastUser.showToastLong(activity, "发布失败");
					}
				}

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode,
					Throwable throwable, Header[] headers,
					String responseString) {
				ToastUser.showToastNetError(activity);
			}
		});
	}
	/**
	 * 修改房源信息
	 */
	private void EditInfo() {
		RequestParams params = new RequestParams();
		RequestClient.request(activity,  "", params, new ITextResponseCallback() {
			
			@Override
			public void onSuccess(String responseString) {
				
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable,Header[] headers,String responseString) {
				
			}
		});
	}
	/**
	 * Builds three comma-joined lists in the order of aLocalPicArrayList: "inner_img" for each
	 * image, the file keys, and the cover marks. Two images with keys k1 and k2, with k2 as cover,
	 * give "inner_img,inner_img", "k1,k2" and "no,yes". With no images all three are empty
	 * strings.
	 */
	private void PicInfo() {
		StringBuilder sbBuilder = new StringBuilder();
		StringBuilder sValueBuilder = new StringBuilder();
		StringBuilder isCoverBuilder = new StringBuilder();//封面标记
		int aLeath = aLocalPicArrayList.size();
		for (int i=0; i<aLeath; i++) {
			sbBuilder.append("inner_img");
			sValueBuilder.append(aLocalPicArrayList.get(i).getFileKey());
			
			// The cover is found by comparing file keys; setDefaultCoverPic stores the first
			// image's key in coverPicUrl.
			if(coverPicUrl!=null && coverPicUrl.equals(aLocalPicArrayList.get(i).getFileKey())){
				isCoverBuilder.append("yes");//是封面
			}else{
				isCoverBuilder.append("no");//不是封面
			}
			// A comma is added only between items, so no list ends with a separator.
			if (i<aLeath-1) {
				sValueBuilder.append(",");
				sbBuilder.append(",");
				isCoverBuilder.append(",");
			}
		}
		MyLog.d("键："+sbBuilder.toString());
		MyLog.d("值："+sValueBuilder.toString());
		MyLog.d("isCoverBuilder值："+isCoverBuilder.toString());
		// Stored for PublishInfo, which sends the keys as imgs and these marks as isCover.
		housesFullInfo.isCoverStatus=isCoverBuilder.toString();
		housesFullInfo.setPicType(sbBuilder.toString());
		housesFullInfo.setPicKey(sValueBuilder.toString());
	}
	
	
	/*////////////////////////////////////////////照片上传//////////////////////////////////////*/
	private Dialog alertDialog;//AlertDialog
	/**
	 * Shown while fewer than five images are uploaded; hidden at five and shown again after a
	 * delete.
	 */
	private ImageButton inImgUpBtn; //室内图添加按钮；
	/**
	 * Holds one thumbnail per uploaded image, each tagged with its UploadResponse, in the same
	 * order as aLocalPicArrayList; delete relies on the two lining up by index.
	 */
	private LinearLayout inImgLayout;
	private String tempUrl = "";
	/**
	 * Holds the cover image's file key, or its local path when the key is empty.
	 */
	private String coverPicUrl;//主图
	private ArrayList<UploadResponse> aLocalPicArrayList =new ArrayList<UploadResponse>();//用户上传图片转储 
	private List<String> localInImgList = new ArrayList<String>();
	
	/**
	 * Opens a sheet with camera, gallery and cancel options; the choice is handled by
	 * onClickListener.
	 */
	private void showAlert() {
	    LayoutInflater inflater = getLayoutInflater();
	    View alert = inflater.inflate(R.layout.dialog_alert3, null);
	    alertDialog = DialogManager.showAlert(activity,alert);
	    
	    
		TextView bt_photo = (TextView)alert.findViewById(R.id.tv_first);
		TextView bt_sdcard = (TextView)alert.findViewById(R.id.tv_second);
		TextView bt_cancel = (TextView)alert.findViewById(R.id.tv_cancel);
		bt_photo.setOnClickListener(onClickListener);
		bt_sdcard.setOnClickListener(onClickListener);
		bt_cancel.setOnClickListener(onClickListener);
	}	
	/**
	 * 选择拍照或者图库是的点击监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_first:
				// ImageUtil starts the camera or gallery; the result comes back in
				// onActivityResult under BYCAMERA or BYSDCARD.
				ImageUtil.initSnapPhoto(activity, ImageUtil.BYCAMERA);
				break;
				
			case R.id.tv_second:
				ImageUtil.initSnapPhoto(activity, ImageUtil.BYSDCARD);
				break;
			default:
				break;
			}				
			// The sheet is dismissed for every option, cancel included.
			alertDialog.dismiss();
		}
	};
	/**
	 * 上传图片设置主图
	 */
	private void setDefaultCoverPic(){
		// Acts only when no cover is set and at least one image exists, taking the first image in
		// the list.
		if(CheckUtil.isEmpty(coverPicUrl) && aLocalPicArrayList.size()>0 ){
			UploadResponse imgResponse = aLocalPicArrayList.get(0);
			if(CheckUtil.isEmpty(imgResponse.getFileKey())){
					coverPicUrl=imgResponse.getLocalPath();
			}else{
				coverPicUrl = imgResponse.getFileKey();
			}
			MyLog.d("test", "没有主图为第一张"+coverPicUrl);
		}
	}
	/**
	 * Requires ImageUtil.protraitPath, which is filled during the camera, gallery or crop flow. If
	 * the file exists it is uploaded, and the result arrives in iListener.
	 */
	private void setImageFromPhone() {
		if (ImageUtil.protraitPath == null || "".equals(ImageUtil.protraitPath)) {
			ToastUser.showToastShort(activity, "选择图片出错");
			return;
		}
		
		ImageUtil.protraitFile = new File(ImageUtil.protraitPath);
		if (!"".equals(ImageUtil.protraitFile) && ImageUtil.protraitFile.exists()) {
			MyLog.d("MyLog", "图片："+ImageUtil.protraitPath);
			UpLoadImg.uploadImage(activity, ImageUtil.protraitPath, iListener);
		}
	}

	/**
	 * Builds a 56dp square thumbnail with a 12dp right margin. Type 1 loads a local file through a
	 * file Uri; any other type loads a remote image through the image prefix. Tapping the
	 * thumbnail asks before deleting mimgResponse.
	 */
	private ImageView addImgToLayout(String picPath,int type, UploadResponse mimgResponse){
	    // 新建一个LinearLayout.LayoutParams 用于设定图片的属性
		ImageView childpic = new ImageView(this);
		childpic.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(onedp*56, onedp*56);
		lp.rightMargin = onedp*12;
		childpic.setLayoutParams(lp);
		File file = new File(picPath);
		if(1==type){
			// When the local file is missing, no image is loaded and the view stays blank.
			if(file.exists()){
				Uri uri = Uri.fromFile(file);
				MyLog.d("test", "实际加载图片的路径"+uri.toString());
				ImageDisplayer idp = new ImageDisplayer();
				idp.normalLoad(activity, childpic, uri.toString(), 10, R.drawable.default_pic1);
			}
		}else{
			MyLog.d("test", "实际加载图片的路径"+picPath);
			ImageDisplayer idp = new ImageDisplayer();
			MyLog.d("RENJIE", "图片路径"+ HttpAddressStatic.getImagePrefix(picPath));
			idp.listLoad(activity, childpic, HttpAddressStatic.getImagePrefix(picPath),(int) this.getResources().getDimension(R.dimen.radius_button), R.drawable.default_pic1);
		}
		childpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View inflate = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);
				dialog2 = DialogManager.showCustomAlert_map(activity,inflate);
				dialog2.show();
				Button cancel = (Button) inflate.findViewById(R.id.cancel);
				Button btn_sub2 = (Button) inflate.findViewById(R.id.btn_sub2);
				TextView tvtitle = (TextView) inflate.findViewById(R.id.tv_title);
				tvtitle.setText("是否删除图片?");
				cancel.setText("取消");
				btn_sub2.setText("确定");
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if (dialog2 != null) {
							dialog2.dismiss();
							dialog2 = null;
						}
					}
				});
				btn_sub2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog2 != null) {
							dialog2.dismiss();
							dialog2 = null;
						}
						// The dialog is closed before removal, so it does not outlive the view
						// that opened it.
						delete(mimgResponse);
					}

					
				});
				return;
			}
			
		});
		return childpic;
	}
	/**
	 * 照片删除
	 */
	private void delete(UploadResponse imgResponse) {
		
		// Only images added in this session, marked localType 0 in iListener, are handled. It
		// matches each thumbnail's tag against the given file key, then removes the view and the
		// list entry at the same index and shows the add button again.
		if(imgResponse.localType==0){
		//新上传的照片
			for (int i = 0; i < inImgLayout.getChildCount(); i++) {
				UploadResponse ur = (UploadResponse) inImgLayout.getChildAt(i).getTag();
				if(ur.getFileKey().equals(imgResponse.getFileKey())){
					inImgLayout.removeViewAt(i);
					aLocalPicArrayList.remove(i);
					inImgUpBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Adds one NumberPicker per column, with equal weight. On OK it reads each picker's index and
	 * joins the chosen labels, so "3室", "2厅" and "1卫" become "3室2厅1卫". It then passes the label
	 * and the indices to setHourseSomeInfo.
	 */
	private void showPickerDialog(ArrayList<String[]> dataArray ,final int viewId){
		Utils.hideKeyBoard(activity);
		View layout = getLayoutInflater().inflate(R.layout.dialog_picker2, null) ;

		final LinearLayout pickersLayout = (LinearLayout)layout.findViewById(R.id.pickers_layout);
		LinearLayout.LayoutParams lpLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpLayoutParams.weight=1;
		for (int i =0 ; i<dataArray.size();i++) {
			String[] pickersDataElement = dataArray.get(i);
			pickersLayout.addView(initPickerData(activity,pickersDataElement),lpLayoutParams);
		}
		final Dialog dialog = DialogManager.showAlert(activity, layout);
			// Tapping outside does not close the dialog, so it closes through its own buttons.
			dialog.setCanceledOnTouchOutside(false);
		final View okBtn = layout.findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] select = new int[dataArray.size()];
				StringBuilder stringBuilder = new StringBuilder();
				for (int i =0 ; i<dataArray.size();i++) {
					// The children were added in dataArray order, so child i is the picker for
					// column i.
					NumberPicker npNumberPicker = (NumberPicker)pickersLayout.getChildAt(i);
					select[i] = npNumberPicker.getValue();
					// A picker's value runs from 0 to length-1, so it indexes displayed values
					// directly.
					stringBuilder.append(npNumberPicker.getDisplayedValues()[select[i]]);
				}
				setHourseSomeInfo(viewId, stringBuilder.toString(), select);
				dialog.dismiss();
			}
		});
	}
	/**
	 * 滚轴初始化
	 * @param mContext
	 * @param pickerdata
	 * @return
	 */
	private static  NumberPicker initPickerData(Context mContext,final String[] pickerdata){
		// The range 0 to length-1 makes the value an index into pickerdata. Wrapping is off, and
		// the inner text field is disabled so values cannot be typed.
		NumberPicker np=new NumberPicker(mContext);
		np.setMaxValue(pickerdata.length-1);
		np.setMinValue(0);
		np.setDisplayedValues(pickerdata);
		
		np.setFocusable(false);
		np.setWrapSelectorWheel(false);
		np.findViewById(R.id.np__numberpicker_input).setFocusable(false);
		np.findViewById(R.id.np__numberpicker_input).setEnabled(false);
		return np;
	}
	/**
	 * Uses the row's view id to choose which fields of housesFullInfo get the selected indices or
	 * codes, and which text view shows the label.
	 */
	private void setHourseSomeInfo(int index,String content,int[] selectIndex){
		switch (index) {
		case R.id.type_layout:
			// The index matches the order of houseTypes when the picker was built.
			housesFullInfo.setType(houseTypes.get(selectIndex[0]).getCode());
			typeTextview.setText(content);
			break;
		case R.id.roomtype_layout:
			housesFullInfo.setRoomCount(selectIndex[0]+"");
			housesFullInfo.setHallCount(selectIndex[1]+"");
			housesFullInfo.setToiletCount(selectIndex[2]+"");
			roomtypeTextview.setText(content);
			break;
		case R.id.floor_layout:
			// Indices start at 0 and floors at 1: index 11 is stored as "12".
			housesFullInfo.setFloor((selectIndex[0]+1)+"");
			housesFullInfo.setFloorSum((selectIndex[1]+1)+"");
			// Shows the floor and the total together; choosing floor 12 of 30 displays "12/30".
			floorTextview.setText(housesFullInfo.getFloor()+"/"+housesFullInfo.getFloorSum());
			break;
		case R.id.toward_layout:
			// Looks up the code by index in PulishDatas, which the facing loader filled just
			// before opening this picker.
			housesFullInfo.setToward(PulishDatas.get(selectIndex[0]).getCode());
			towardTextview.setText(content);
			break;
		case R.id.decorate_layout:
			housesFullInfo.setDecorate(PulishDatas.get(selectIndex[0]).getCode());
			decorateTextview.setText(content);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 小区选择回调
		if (requestCode == TO_SELECTAREA_CODE && resultCode == Activity.RESULT_OK &&  data != null) {
			// The village screen returns its choice as a Serializable extra under "AreaDatum"; its
			// id is stored as a string.
			final AreaListObj.AreaDatum areaDatum = (AreaListObj.AreaDatum) data.getSerializableExtra("AreaDatum");
			housesFullInfo.setVillageName(areaDatum.getVillageName());
			housesFullInfo.setVillageId(areaDatum.getVillageId().toString());
			village_name.setText(areaDatum.getVillageName());
		}
		
		// A camera result goes straight to a 1:1 crop, unless the user cancelled the camera.
		if ( requestCode == ImageUtil.BYCAMERA && resultCode == Activity.RESULT_OK) {//相机拍照
			// Once the crop finishes, the result returns under BYCROP and is handled by the block
			// below.
			ImageUtil.startActionCrop(this,1,1);
		}
		// A camera picture with no crop screen to go through is already in protraitFile.
		if ( requestCode == ImageUtil.BYSDCARD || requestCode == ImageUtil.BYCROP || requestCode == ImageUtil.BYCAMERA ) {
			if ( data != null  && data.getDataString() != null
					&&  data.getDataString().startsWith("content://") 
					&& (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists() ) ) {
				ImageUtil.origUri = Uri.parse(data.getDataString());
				ImageUtil.startActionCrop(activity,1,1);
			}
			// Runs for camera, gallery and crop results alike. It uploads as soon as the picture
			// file exists, whichever step produced it.
			if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
				setImageFromPhone();
			}
		}
	}
	/**************************************照片上传回调************************************************************/
	UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(UploadResponse uploadResponse) {
			// Turns a successful upload into a gallery entry. It records the local path, marks the
			// entry localType 0, adds a tagged thumbnail and appends the response to
			// aLocalPicArrayList.
			MyLog.d("test", "上传返回的结果"+uploadResponse.toString());
			if (isAPics) {
				MyLog.d("test", "上传后保存的网络路径"+uploadResponse.getFileKeyUrl());
				localInImgList.add(ImageUtil.protraitPath);
				inImgLayout.getChildCount();
				uploadResponse.localType = 0;
				uploadResponse.localPath = ImageUtil.protraitPath+"";
				// The key is replaced by the URL key, so delete, setDefaultCoverPic and PicInfo
				// all work with this value.
				uploadResponse.setFileKey(uploadResponse.getFileKeyUrl());
				ImageView img = addImgToLayout(ImageUtil.protraitPath ,1, uploadResponse);
				MyLog.d("test", "上传后保存路径"+uploadResponse.getFileKeyUrl());
				img.setTag(uploadResponse);
				aLocalPicArrayList.add(uploadResponse);
				inImgLayout.addView(img);
				// At five images the add button is hidden; delete shows it again.
				if(aLocalPicArrayList.size()==5){
					inImgUpBtn.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFinish() {
			
		}


		@Override
		public void onFailure() {
			
		}
		
	};
}
