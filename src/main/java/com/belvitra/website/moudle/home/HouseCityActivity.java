/*
 * Shows a grid of cooperating cities and returns the one the user picks to the caller. initView
 * wires the grid to an empty adapter, requests the city list with the cached version, and shows
 * the located-city row when a location is known. The server reply either replaces the cached list
 * or leaves it as is, and setData then rebuilds CITYS and a new adapter. A grid tap or a tap on
 * the located city stores the choice on the saved user, sets the refresh flags, returns RESULT_OK
 * with "cityId" and "cityName" extras and finishes.
 */
package com.belvitra.website.moudle.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.BuyFragmentNewContent;
import com.belvitra.website.moudle.buy.secondhandhouse.BuyFragmentSecondContent;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.tools.citylist.CityBiz;
import com.belvitra.website.tools.location.LocationCommonAmap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表
 */
@SuppressWarnings("deprecation")
public class HouseCityActivity extends BaseFragmentActivity {
	/**
	 * Replaced rather than updated each time setData or publishResults runs, so the grid always
	 * shows the adapter built last.
	 */
	private HouseCityAdapter cityAdapter;
	/**
	 * Starts empty, so the grid shows nothing until the server reply leads to setData; MyFilter
	 * reads this list as its unfiltered source.
	 */
	private ArrayList<CityVo> CITYS = new ArrayList<CityVo>();
	private GridView gridview;

	private boolean isClick = false;
	/**
	 * Name passed in by the caller; getView compares every city name with it to highlight the
	 * current city, so the caller must supply the "cityName" extra.
	 */
	private String CityName;
	// 定位
	private TextView tv_city;
	private RelativeLayout rl_gpsCity;
	private View v1;

	/**
	 * Public static flag; onResume only clears it.
	 */
	public static boolean cityRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housecity);
		setTitle("选择城市");
		initView();
	}

	private void initView() {
		CityName = getIntent().getStringExtra("cityName");
		rl_gpsCity = (RelativeLayout) findViewById(R.id.rl_gpsCity);
		// The located-city row and its divider v1 start hidden; cityLocation shows them only when
		// a location is available.
		rl_gpsCity.setVisibility(View.GONE);
		tv_city = (TextView) findViewById(R.id.tv_city);
		gridview = (GridView) findViewById(R.id.gv_section);
		v1 = findViewById(R.id.v1);
		v1.setVisibility(View.GONE);

		cityAdapter = new HouseCityAdapter(CITYS);
		gridview.setAdapter(cityAdapter);
		// The list request completes asynchronously, so cityLocation runs before any cities are
		// loaded.
		httpForCityList();
		cityLocation();
	}

	/**
	 * 展示当前城市
	 */
	private void cityLocation() {
		final LocationCommonAmap.MyLocationInfo locationInfo = WebsiteApplication.getInstance()
				.getLocationInfo();
		if (null != locationInfo) {
			rl_gpsCity.setVisibility(View.VISIBLE);
			v1.setVisibility(View.VISIBLE);
			// Drops the "市" suffix before the name is shown and looked up; for example "杭州市"
			// splits into ["杭州"], so "杭州" is used. A name without "市" is kept whole.
			final String[] cityName = locationInfo.getCityName().split("市");
			tv_city.setText(cityName[0]);
			// Resolved once here and captured by the listener, so a tap uses the id found when the
			// screen opened.
			final String cityId = CityBiz.getCooperateCityIdByName(this, cityName[0]);
			rl_gpsCity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets city and coordinates on the user and saves them, as the grid click does.
					UserBiz.getUser(HouseCityActivity.this).setCityId(cityId);
					UserBiz.getUser(HouseCityActivity.this)
							.setLongitude(locationInfo.getLongitude());
					UserBiz.getUser(HouseCityActivity.this)
							.setLatitude(locationInfo.getLatitude());
					UserBiz.saveUser(mActivity, UserBiz.getUser(mActivity));
					Intent intent = new Intent();
					intent.putExtra("cityId", cityId);
					intent.putExtra("cityName", cityName[0]);
					// The returned "cityName" is the trimmed name, not the raw location name.
					setResult(RESULT_OK, intent);
					BuyFragmentNewContent.NewHouseRefresh = true;
					BuyFragmentSecondContent.SecondHouseRefresh = true;
					HomeFragment.ragmentRefresh = true;
					AppManager.getInstance().finishActivity(HouseCityActivity.this);

				}
			});

		}
	}

	/**
	 * 字母索引：计算每个首字母对应的位置
	 */
	@SuppressLint("DefaultLocale")
	private void PoplulateSideview() {
		String latter = "";
		int index = 0;
		for (int i = 0; i < CITYS.size(); i++) {
			Object[] temp = new Object[2];
			String latter_temp = CITYS.get(i).getCity_quanpin().substring(0, 1).toUpperCase();
			if (!latter_temp.equals(latter)) {
				latter = latter_temp;
				temp[0] = latter;
				temp[1] = i + index;
				index++;
			}
		}
	}

	public void httpForCityList() {
		RequestParams params = new RequestParams();

		// The stored version goes out with the request; a status 1 reply carries a new list and
		// version, while status 2 makes setData use the existing list as is.
		String dateVersion = AppPreference.getCityListDateVersion(this);
		params.put("dataModifyVersion", dateVersion);
		MyLog.d("MyLog", dateVersion);

		RequestClient.request(this, HttpAddressStatic.GET_COOPERATE_CITY, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 only reads "detail" and leaves the grid unchanged; any other status
					// is ignored.
					switch (status) {
					case 0:
						jsonObject.getString("detail");
						break;
					case 1:
						String dataStr = jsonObject.getString("data");
						// An empty "data" under status 1 leaves both the cache and the grid
						// unchanged.
						if (!CheckUtil.isEmpty(dataStr)) {
							JSONObject dataObject = new JSONObject(dataStr);
							String contentStr = dataObject.getString("json");
							// The list is saved before its version, so a JSONException on
							// "version" leaves the new list stored under the old version and the
							// grid not rebuilt.
							AppPreference.saveCityList(HouseCityActivity.this, contentStr);
							String dateVersions = dataObject.getString("version");
							AppPreference.saveCityListDateVersion(HouseCityActivity.this, dateVersions);
							setData();
						}
						break;
					case 2:
						setData();
						break;
					}
				} catch (JSONException e) {
					// Parse failures are only printed; the grid keeps whatever it showed before.
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
			}

			// A network failure is ignored, leaving the grid empty or as it was, with no message
			// to the user.
			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
			}
		});
	}

	private void setData() {
		// Copies the province list into a fresh ArrayList and swaps in a new adapter instead of
		// notifying the old one.
		CITYS = new ArrayList<CityVo>(CityBiz.getCooperateProvinceList(this));
		cityAdapter = new HouseCityAdapter(CITYS);
		gridview.setAdapter(cityAdapter);
	}

	/**
	 * Each cell shows a city name, highlights the one matching CityName, and when tapped saves and
	 * returns that city; getFilter hands out a MyFilter, which rebuilds the adapter with the
	 * matches.
	 */
	public class HouseCityAdapter extends BaseAdapter implements Filterable {
		private ArrayList<CityVo> items;
		private String cityId;
		private String cityName;

		public HouseCityAdapter(ArrayList<CityVo> menuContent) {
			this.items = menuContent;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return (items == null) ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses convertView when given and inflates item_house_city only for new cells.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.item_house_city, null);
			}
			TextView textView = (TextView) view.findViewById(R.id.tv_house_city);
			if (textView != null) {
				textView.setText(items.get(position).getCity_name());
			}

			cityId = items.get(position).getId() + "";
			cityName = items.get(position).getCity_name();
			// Orange background with white text marks the caller's current city; every other cell
			// gets gray with text_03.
			if (CityName.equals(cityName)) {
				textView.setBackgroundResource(R.drawable.grid_city_orange);
				textView.setTextColor(textView.getResources().getColor(R.color.white));
				isClick = true;
			} else {
				textView.setBackgroundResource(R.drawable.grid_city_gray);
				textView.setTextColor(textView.getResources().getColor(R.color.text_03));
				isClick = false;
			}

			// Captured per position so the tap saves the tapped city's own coordinates on the
			// user.
			final String longitude = items.get(position).getLongitude();
			final String latitude = items.get(position).getLatitude();
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same steps as the located-city tap, except the id, name and coordinates come
					// from the list item.
					User user = UserBiz.getUser(mActivity);
					user.setCityId(items.get(position).getId() + "");
					user.setLatitude(latitude);
					user.setLongitude(longitude);
					UserBiz.saveUser(mActivity, user);
					BuyFragmentNewContent.NewHouseRefresh = true;
					BuyFragmentSecondContent.SecondHouseRefresh = true;
					HomeFragment.ragmentRefresh = true;

					MyLog.d("MyLog", "" + items.get(position).getId());
					Intent intent = new Intent();
					intent.putExtra("cityId", items.get(position).getId() + "");
					intent.putExtra("cityName", items.get(position).getCity_name());

					setResult(RESULT_OK, intent);
					AppManager.getInstance().finishActivity(HouseCityActivity.this);
				}
			});
			return view;
		}

		/**
		 * 重写过滤函数
		 * 
		 * @see android.widget.Filterable#getFilter()
		 */
		@Override
		public Filter getFilter() {
			// A new MyFilter per call, so no filter state carries over between calls.
			Filter listfilter = new MyFilter();
			return listfilter;
		}
	}

	/**
	 * 过滤的类
	 */
	public class MyFilter extends Filter {
		// 重写performFiltering方法
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			// A non-empty constraint hides list_index and filters; a null or empty one shows it
			// again and returns the whole CITYS list. The view changes are posted to the UI thread
			// because Filter runs performFiltering on a worker thread.
			if (constraint != null && constraint.toString().length() > 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_index);
						list_layout.setVisibility(View.INVISIBLE);
					}
				});

				// 这个是重要的地方筛选之后的数组
				ArrayList<CityVo> filt = new ArrayList<CityVo>();
				ArrayList<CityVo> Items = new ArrayList<CityVo>();
				synchronized (this) {
					Items = CITYS;
				}
				for (int i = 0; i < Items.size(); i++) {
					CityVo dayname = Items.get(i);
					String searchItem = dayname.getCity_name() + dayname.getCity_quanpin();

					String citynameIndatabase = Items.get(i).getCity_name();
					String pintinIndatabase = Items.get(i).getCity_quanpin();

					// A city is kept when its name contains the lowercased input or its full
					// pinyin starts with it; for input "hang", a city with pinyin "hangzhou"
					// passes the second test.
					if (citynameIndatabase.contains(constraint.toString().toLowerCase())) {
						filt.add(Items.get(i));
					}
					if (pintinIndatabase.startsWith(constraint.toString().toLowerCase())) {
						filt.add(Items.get(i));
					}
				}
				results.count = filt.size();
				results.values = filt;
				return results;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_index);
						list_layout.setVisibility(View.VISIBLE);
					}
				});
				synchronized (this) {
					results.count = CITYS.size();
					results.values = CITYS;
				}
			}
			return results;

		}

		// 重写publishResults方法
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// publishResults runs on the UI thread, so the grid can be replaced here; a null value
			// becomes an empty grid.
			ArrayList<CityVo> filtered = (ArrayList<CityVo>) results.values;
			// 如果数据为空 使用空集合
			if (filtered == null) {
				filtered = new ArrayList<CityVo>();
			}
			cityAdapter = new HouseCityAdapter(filtered);
			gridview.setAdapter(cityAdapter);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the flag without reloading anything.
		if (cityRefresh) {
			cityRefresh = false;
		}
	}

}
