/*
 * Drives the home screen: a city button, a new/second-hand search entry, shortcut tiles, five tag
 * buttons and a banner carousel filled by HomeHelper. On view creation it routes every click
 * through one shared listener and resolves the current city. The city comes from the location fix
 * on the first run, and otherwise from the saved city id matched against the cached city list. It
 * then requests banner data for that city id. The reply comes back through a Handler that either
 * shows the fallback image or hands the parsed list to HomeHelper, and a static flag lets other
 * screens ask for a reload on the next resume.
 */
package com.belvitra.website.moudle.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.BuyFragment;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.moudle.home.bean.HouseImageBean;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.tools.citylist.CityBiz;
import com.belvitra.website.tools.location.LocationCommonAmap;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
	private View view;
	private Button btn_back;// 切换城市
	/**
	 * Request code for the city picker, kept distinct from 100 (used by both search entries), so
	 * onActivityResult reads a city name back only for the picker.
	 */
	private final int CITY = 200;
	private RelativeLayout rl_buy, rl_recommend, rl_want;
	public ImageView iv_image;
	private TextView tv_index_new, tv_index_two;
	// 搜索框
	private EditText et_search;
	public ImageView iv_search, iv_search1, iv_search2;
	/**
	 * Either "new" or "second"; the two index tabs set it and swap the visible indicator, and both
	 * search entries pass it to MainSearchActivity.
	 */
	private String type = "new";
	/**
	 * Current city shown on btn_back and sent to the city picker; replaced by the located city,
	 * the cached-list match, or the picker's result.
	 */
	private String cityName = "上海";
	// "2": the buy tab's view exists from the start (MainActivity adds it first), so even the
	// first tag tap refreshes its list with the tag.
	private String num = "2";
	private TextView btn_type_one, btn_type_two, btn_type_three, btn_type_four, btn_type_five;
	/**
	 * Static, so every instance shares it; onResume reloads banners only while it is true and then
	 * clears it, so each request to refresh causes exactly one reload.
	 */
	public static boolean ragmentRefresh = false;
	/**
	 * Owns the banner carousel; requestData's handler passes the parsed banners to it.
	 */
	public HomeHelper helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		initView(view);

		// initView() has already started the banner request by this point; the reply is handled on
		// the main looper, so it cannot run before onCreateView returns, and helper is set by
		// then.
		helper = new HomeHelper(HomeFragment.this);
		helper.initView(view);

		return view;
	}

	private void initView(View view) {
		btn_back = (Button) view.findViewById(R.id.btn_back);
		tv_index_new = (TextView) view.findViewById(R.id.tv_index_new);
		tv_index_two = (TextView) view.findViewById(R.id.tv_index_two);
		et_search = (EditText) view.findViewById(R.id.et_search);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_search1 = (ImageView) view.findViewById(R.id.iv_search1);
		iv_search2 = (ImageView) view.findViewById(R.id.iv_search2);
		et_search.setOnClickListener(onclick);
		rl_buy = (RelativeLayout) view.findViewById(R.id.rl_buy);
		rl_recommend = (RelativeLayout) view.findViewById(R.id.rl_recommend);
		rl_want = (RelativeLayout) view.findViewById(R.id.rl_want);
		btn_type_one = (TextView) view.findViewById(R.id.btn_type_one);
		btn_type_two = (TextView) view.findViewById(R.id.btn_type_two);
		btn_type_three = (TextView) view.findViewById(R.id.btn_type_three);
		btn_type_four = (TextView) view.findViewById(R.id.btn_type_four);
		btn_type_five = (TextView) view.findViewById(R.id.btn_type_five);
		// Order matters: cityLocation() may store a new city id on the user, and requestData()
		// reads that id right after.
		onClick();
		cityLocation();
		requestData();
	}

	/** 监听 **/
	private void onClick() {
		btn_back.setOnClickListener(onclick);
		tv_index_new.setOnClickListener(onclick);
		tv_index_two.setOnClickListener(onclick);
		et_search.setOnClickListener(onclick);
		iv_search.setOnClickListener(onclick);
		rl_buy.setOnClickListener(onclick);
		rl_recommend.setOnClickListener(onclick);
		rl_want.setOnClickListener(onclick);
		btn_type_one.setOnClickListener(onclick);
		btn_type_two.setOnClickListener(onclick);
		btn_type_three.setOnClickListener(onclick);
		btn_type_four.setOnClickListener(onclick);
		btn_type_five.setOnClickListener(onclick);
	}

	private void cityLocation() {
		// A city number of "1" lets the location fix win once; the number becomes "2" afterwards
		// whether or not a fix was available, so later views fall back to the saved city id.
		if ("1".equals(UserBiz.getUser(getActivity()).getCityNum())) {
			LocationCommonAmap.MyLocationInfo locationInfo = WebsiteApplication.getInstance().getLocationInfo();
			if (locationInfo != null) {
				// Keeps the last piece after splitting on "市": e.g. "上海市" splits to {"上海"} because
				// trailing empty strings are dropped, giving "上海"; a name without that character
				// is kept whole.
				String[] cityNames = locationInfo.getCityName().split("市");
				for (String string : cityNames) {
					cityName = string;
				}
				btn_back.setText(cityName);
				// The located name is mapped by CityBiz to a city id and saved with the
				// coordinates, so requestData() asks for that city.
				String cityId = CityBiz.getCooperateCityIdByName(getActivity(), cityName);
				UserBiz.getUser(getActivity()).setCityId(cityId);
				UserBiz.getUser(getActivity()).setLongitude(locationInfo.getLongitude());
				UserBiz.getUser(getActivity()).setLatitude(locationInfo.getLatitude());
			} else {
				cityLocal();
			}
			UserBiz.getUser(getActivity()).setCityNum("2");
		} else {
			cityLocal();
		}
	}

	private void cityLocal() {
		// Looks the saved city id up in the cached city list, comparing ids as strings; with no
		// match the button keeps its current text, and with no id it shows the default name.
		List<CityVo> citys = CommonUtil.strToList(AppPreference.getCityList(getActivity()), CityVo.class);
		String cityId = UserBiz.getUser(getActivity()).getCityId();
		if (!CheckUtil.isEmpty(cityId)) {
			for (CityVo cityVo : citys) {
				if (cityId.equals(cityVo.getId() + "")) {
					cityName = cityVo.getCity_name();
					btn_back.setText(cityName);
				}
			}
		} else {
			btn_back.setText("上海");
		}
	}

	/**
	 * One listener serves every clickable view, dispatching on view id; most branches log the same
	 * event to both analytics agents before acting.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back: // 切换城市
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_chengshi");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_chengshi");
				Intent i = new Intent(getActivity(), HouseCityActivity.class);
				i.putExtra("cityName", cityName);
				MyLog.d("MyLog", cityName);
				startActivityForResult(i, CITY);
				break;
			case R.id.tv_index_new:
				type = "new";
				iv_search1.setVisibility(View.VISIBLE);
				iv_search2.setVisibility(View.GONE);
				break;
			case R.id.tv_index_two:
				type = "second";
				iv_search1.setVisibility(View.GONE);
				iv_search2.setVisibility(View.VISIBLE);
				break;
			case R.id.et_search:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_sousuo");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_sousuo");
				Intent intent_search = new Intent(getActivity(), MainSearchActivity.class);
				intent_search.putExtra("type", type);
				startActivityForResult(intent_search, 100);
				getActivity().overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_open_enter_to_left);

				break;
			case R.id.iv_search:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_sousuo");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_sousuo");
				Intent intent_search1 = new Intent();
				intent_search1.setClass(getActivity(), MainSearchActivity.class);
				intent_search1.putExtra("type", type);
				startActivityForResult(intent_search1, 100);
				getActivity().overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_open_enter_to_left);

				break;
			case R.id.rl_buy:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_buy");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_buy");
				// Switches MainActivity's pager to tab 1 rather than opening a new screen.
				MainActivity.newInstance.setCurrentItem(1);
				break;
			case R.id.rl_recommend:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_tuijianpengyoumaifang");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_tuijianpengyoumaifang");
				startActivity(new Intent(getActivity(), ShareActivity.class));
				break;
			case R.id.rl_want:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_woyaomaifang");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_woyaomaifang");
				// Selling needs a login: logged-in users go to tab 2, others are sent to the login
				// screen instead.
				boolean isLogin = UserBiz.getUser(getActivity()).isLoginFlag();
				if (isLogin) {
					MainActivity.newInstance.setCurrentItem(2);
				} else {
					Intent intent3 = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent3);
				}
				break;
			case R.id.btn_type_one:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				((MainActivity) getActivity()).setHouseSign("学区房");
				if (num.equals("1")) {
					MainActivity.newInstance.setCurrentItem(1);
					num = "2";
				} else {
					// setCurrentItem returns the page fragment, cast here to BuyFragment, so tab 1
					// must stay the buy tab.
					BuyFragment fragment = (BuyFragment) MainActivity.newInstance.setCurrentItem(1);
					fragment.Onrefresh();
				}
				break;
			case R.id.btn_type_two:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				((MainActivity) getActivity()).setHouseSign("精装修");
				if (num.equals("1")) {
					MainActivity.newInstance.setCurrentItem(1);
					num = "2";
				} else {
					BuyFragment fragment = (BuyFragment) MainActivity.newInstance.setCurrentItem(1);
					fragment.Onrefresh();
				}
				break;
			case R.id.btn_type_three:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				((MainActivity) getActivity()).setHouseSign("地铁盘");
				if (num.equals("1")) {
					MainActivity.newInstance.setCurrentItem(1);
					num = "2";
				} else {
					BuyFragment fragment = (BuyFragment) MainActivity.newInstance.setCurrentItem(1);
					fragment.Onrefresh();
				}
				break;
			case R.id.btn_type_four:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				((MainActivity) getActivity()).setHouseSign("品牌地产");
				if (num.equals("1")) {
					MainActivity.newInstance.setCurrentItem(1);
					num = "2";
				} else {
					BuyFragment fragment = (BuyFragment) MainActivity.newInstance.setCurrentItem(1);
					fragment.Onrefresh();
				}
				break;
			case R.id.btn_type_five:
				MobclickAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				TCAgent.onEvent(getActivity(), "haowuapp_shouye_biaoqian");
				((MainActivity) getActivity()).setHouseSign("刚需房");
				if (num.equals("1")) {
					MainActivity.newInstance.setCurrentItem(1);
					num = "2";
				} else {
					BuyFragment fragment = (BuyFragment) MainActivity.newInstance.setCurrentItem(1);
					fragment.Onrefresh();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's OK result is handled; search results under code 100 and cancelled
		// picks are ignored. The new name updates the button but not the user's saved city id.
		if (requestCode == CITY && resultCode == Activity.RESULT_OK) {
			cityName = data.getStringExtra("cityName");
			btn_back.setText(cityName);
		}
	}

	public void requestData() {
	
		// The reply's what code selects the outcome: 0 or -1 shows the fallback iv_image, 1 hides
		// it and parses data into banner beans for HomeHelper, and any other code is ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;

				switch (what) {
				case 0:
				case -1:
					iv_image.setVisibility(View.VISIBLE);
					break;
				case 1:
					iv_image.setVisibility(View.GONE);
					String dataStr = baseObj.data;
					ArrayList<HouseImageBean> houselist = CommonUtil.strToList(dataStr, HouseImageBean.class);
					MyLog.d("MyLog", "" + dataStr);
					helper.setData(houselist);
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		String cityId = UserBiz.getUser(getActivity()).getCityId();
		// An empty saved id, e.g. when no city was ever located or matched, sends the fixed id
		// "52" rather than an empty parameter.
		if (CheckUtil.isEmpty(cityId)) {
			params.put("cityId", "52");
		} else {
			params.put("cityId", cityId);
		}
		HomeHelper.request(getActivity(), HttpAddressStatic.HOUSEFRAGMENT, params, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload waits for resume so that changes made on other screens show on return;
		// clearing the flag keeps later resumes from refetching.
		if (ragmentRefresh) {
			requestData();
			ragmentRefresh = false;
		}
	}
}
