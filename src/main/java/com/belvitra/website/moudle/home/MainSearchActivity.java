/*
 * Lets the user type or pick a search keyword for new or second-hand houses and returns it to the
 * caller. The title popup switches type between "new" and "second" and reloads the label grid,
 * while search history is kept in preferences as a JSON list of HouseBean, newest first and capped
 * at 20 entries. Searching, or tapping a history row, saves the keyword to history, moves
 * MainActivity to page 1 when it exists, returns RESULT_OK with action "mianSearchActivity" plus
 * "keyword" and "type" extras, and finishes.
 */
package com.belvitra.website.moudle.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.housesign.CommSign;
import com.belvitra.website.moudle.home.adapter.LabelAdapter;
import com.belvitra.website.moudle.home.bean.HouseBean;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索框
 */
public class MainSearchActivity extends BaseFragmentActivity implements View.OnClickListener,
		PopupWindow.OnDismissListener, TextWatcher {
	
	/**
	 * Set in onCreate to this activity and used as the Context and click listener passed to
	 * helpers.
	 */
	private MainSearchActivity instance;
	private LinearLayout ll_clear, ll_history;
	private ImageView img_choose;
	private View ll_title;
	private Button tv_search;
	private EditText search_query;
	private TextView text_title;
	private LayoutInflater mInflater;
	private LabelAdapter labelAdapter;
	/**
	 * Shared with labelAdapter, so initdata refills this same list instead of handing over a new
	 * one.
	 */
	private ArrayList<SignObj.SignData> signDatas = new ArrayList<SignObj.SignData>();
	private GridView gv_lable;
	/**
	 * Replaced in initView by the "type" extra when the intent carries one.
	 */
	private String type = "new";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main_search);
		setTitle("搜索");
		initView();
		// Must run after initView, which sets ll_history, ll_clear and mInflater used here.
		initHistory();
	}

	private void initView() {
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
		}
		
		mInflater = LayoutInflater.from(this);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
		ll_clear.setOnClickListener(this);
		// Hidden until initHistory finds at least one entry.
		ll_clear.setVisibility(View.GONE);
		gv_lable = (GridView) findViewById(R.id.gv_lable);
		ll_title = findViewById(R.id.ll_title);
		ll_title.setOnClickListener(this);
		img_choose = (ImageView) findViewById(R.id.img_choose);
		tv_search = (Button) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		search_query = (EditText) findViewById(R.id.search_query);
		search_query.addTextChangedListener(this);
		text_title = (TextView) findViewById(R.id.text_title);
		// Only "second" gets the 二手房 title; any other type shows 新房.
		if("second".equals(type)){
			text_title.setText("二手房");
		}else{
			text_title.setText("新房");
		}
		
		initdata(type);
	}
	public String getType(){
		return type;
	}
	private void initdata(String type) {
		// Cleared first so switching type replaces the labels instead of appending to them.
		signDatas.clear();
		// The adapter wraps signDatas before it is filled; because it is the same list, the added
		// labels appear once the adapter is set.
		labelAdapter = new LabelAdapter(instance,signDatas,type);
		// Only "new" loads the new-house labels; every other value loads the second-hand labels.
		if ("new".equals(type)) {
			signDatas.addAll(CommSign.getNewSign());
			gv_lable.setAdapter(labelAdapter);
		} else {
			signDatas.addAll(CommSign.getSecSign(instance));
			gv_lable.setAdapter(labelAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title:
			// Shows the open arrow while the popup is up; onDismiss restores arrow10.
			img_choose.setImageResource(R.drawable.arrow11);
			showPickpayPopWin(v);
			break;
		case R.id.tv_search:
			MobclickAgent.onEvent(instance, "haowuapp_sousuo_sousuo");
			TCAgent.onEvent(instance, "haowuapp_sousuo_sousuo");
			Intent intent = new Intent();
			intent.setAction("mianSearchActivity");
			// A blank query still returns a result, only without a "keyword" extra and without
			// touching history.
			if (!CheckUtil.isEmpty(search_query.getText().toString().trim())) {
				HouseBean houseBean = new HouseBean(System.currentTimeMillis() + "", search_query.getText()
						.toString().trim());
				saveHistory(houseBean);
				intent.putExtra("keyword", search_query.getText().toString().trim());
			}
			
			// MainActivity.newInstance may be null, in which case only the result is delivered.
			MainActivity newInstance = MainActivity.newInstance;
			if (newInstance != null) {
				newInstance.setCurrentItem(1);
			}
			
			// Added in every case so the caller knows which kind of house to search.
			intent.putExtra("type", type);
			setResult(RESULT_OK, intent);
			overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_open_enter_to_left);
			finish();
			break;
		case R.id.ll_clear:
			clearHistory();
			break;
		// These two ids belong to the popup view, and payTypePop is set when the popup is shown,
		// so these cases run only after showPickpayPopWin.
		case R.id.tv_newhouse:
			payTypePop.dismiss();
			text_title.setText("新房");
			type = "new";
			initdata(type);
			break;
		case R.id.tv_oldhouse:
			payTypePop.dismiss();
			text_title.setText("二手房");
			type = "second";
			initdata(type);
			break;
		}
	}

	private void initHistory() {
		ll_history.removeAllViews();
		ArrayList<HouseBean> historyList = new ArrayList<HouseBean>();
		String content_str = AppPreference.getSearchHistory(instance);
		MyLog.d("SearchLog", "获得的历史记录"+content_str);
		// With no stored string, no rows are built and the clear link stays hidden.
		if (!TextUtils.isEmpty(content_str)) {
			MyLog.d("SearchLog", "截取获得的历史记录"+content_str);
			historyList = CommonUtil.strToList(content_str,
					HouseBean.class);
			if(historyList.size() > 0){
				ll_clear.setVisibility(View.VISIBLE);
				int i = 0;
				for (final HouseBean houseBean : historyList) {
					View tempView = mInflater.inflate(R.layout.item_search_history, null);
					tempView.setOnClickListener(this);
					TextView tv_name = (TextView) tempView.findViewById(R.id.tv_housename);
					tv_name.setText(houseBean.getHouseName());
					// Replaces the listener set just above; tapping a row re-saves its entry,
					// moving it to the top of the history, and returns its name as the keyword
					// with the current type.
					tempView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							saveHistory(houseBean);
							MainActivity newInstance = MainActivity.newInstance;
							if (newInstance != null) {
								newInstance.setCurrentItem(1);
							}
							// Unlike the search button's result, this intent names MainActivity as
							// its component.
							Intent intent = new Intent(instance,MainActivity.class);
							intent.setAction("mianSearchActivity");
							intent.putExtra("keyword", houseBean.getHouseName());
							intent.putExtra("type", type);
							setResult(RESULT_OK, intent);
							overridePendingTransition(R.anim.activity_open_enter_from_right,
									R.anim.activity_open_enter_to_left);
							finish();
						}
					});
					i++;
					ll_history.addView(tempView);
				}
			}else{
				ll_clear.setVisibility(View.GONE);
			}
		}
	}

	private void clearHistory() {
		// Storing an empty string makes initHistory treat the history as empty on the next load.
		AppPreference.saveSearchHistory(instance, "");
		ll_history.removeAllViews();
		ll_clear.setVisibility(View.GONE);
	}

	private void saveHistory(HouseBean houseBean) {
		String content_str = AppPreference.getSearchHistory(instance);
		// 259 marks "no match" until the loop finds an entry with the same name; when several
		// match, the last index wins.
		int moveBean = 259;
		ArrayList<HouseBean> channelBeanList = new ArrayList<HouseBean>();
		if (!TextUtils.isEmpty(content_str)) {
			channelBeanList = CommonUtil.strToList(content_str,
					HouseBean.class);
			for (int i = 0; i < channelBeanList.size(); i++) {
				HouseBean tempBean = channelBeanList.get(i);
				if (houseBean.getHouseName().equals(tempBean.getHouseName())) {
					moveBean = i;
				}
			}
		}
		// A repeated keyword moves to the front without changing the size, so the cap is checked
		// only for new keywords; with 20 saved entries a new keyword makes 21, and the oldest is
		// dropped to get back to 20.
		if (moveBean != 259) {
			channelBeanList.remove(moveBean);
			channelBeanList.add(0, houseBean);
		} else {
			channelBeanList.add(0, houseBean);
			if (channelBeanList.size()>20) {
				channelBeanList.remove(channelBeanList.get(channelBeanList.size()-1));
			}
		}
		// Stored as a fastjson array string, the form initHistory parses back with strToList.
		String Infos = JSONObject.toJSONString(channelBeanList);
		AppPreference.saveSearchHistory(instance, Infos);
		MyLog.d("SearchLog", "保存的历史记录"+Infos+"立即获得的记录"+AppPreference.getSearchHistory(instance));
	}

	/**
	 * Created anew on each showPickpayPopWin call and null until the first one.
	 */
	private PopupWindow payTypePop;

	private void showPickpayPopWin(View v) {
		View popView = View.inflate(this, R.layout.choose_house, null);
		TextView kuaiButton = (TextView) popView.findViewById(R.id.tv_newhouse);
		TextView otherButton = (TextView) popView.findViewById(R.id.tv_oldhouse);
		kuaiButton.setOnClickListener(instance);
		otherButton.setOnClickListener(instance);
		payTypePop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				true);
		// A background drawable is set so a touch outside the popup can dismiss it.
		payTypePop.setBackgroundDrawable(new BitmapDrawable());
		payTypePop.setOutsideTouchable(true);
		payTypePop.setFocusable(true);
		// Shown 12 pixels below the title; onDismiss is registered so the arrow resets however the
		// popup closes.
		payTypePop.showAsDropDown(v, 0, 12);
		payTypePop.setOnDismissListener(this);
	}

	@Override
	public void onDismiss() {
		img_choose.setImageResource(R.drawable.arrow10);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enables the search button only with at least two characters, spaces included; one
		// character or none disables and greys it.
		if (s.length()>1) {
			tv_search.setEnabled(true);
			tv_search.setTextColor(getResources().getColor(R.color.orange));
		}else {
			tv_search.setEnabled(false);
			tv_search.setTextColor(getResources().getColor(R.color.text_03));
		}
	}
}
