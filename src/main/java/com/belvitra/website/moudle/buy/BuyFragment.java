/*
 * Hosts the buy tab, which switches between a new-house list and a second-hand list held as two
 * child fragments whose containers are shown or hidden. A separate keyword and tag selection is
 * kept for each list, chosen by the type field ("new" or "second"), and the horizontal tag strip
 * is rebuilt through initdata whenever the type changes. Results from the search screen arrive
 * through OnRefreshSearch and second-hand filter results through onActivityResult. Reloads reach
 * the lists through refreshData, which calls setPageNumber on the active child and then the update
 * listener registered for that type. setNum briefly shows a result count using a two-second
 * countdown.
 */
package com.belvitra.website.moudle.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.buy.adapter.SignAdapter;
import com.belvitra.website.moudle.buy.bean.ScreeningSecondHouseBean;
import com.belvitra.website.moudle.buy.housesign.CommSign;
import com.belvitra.website.moudle.buy.map.GaodeMapMarkerActivity;
import com.belvitra.website.moudle.buy.newhouse.BuyFragmentNewContent;
import com.belvitra.website.moudle.buy.secondhandhouse.BuyFragmentSecondContent;
import com.belvitra.website.moudle.home.MainSearchActivity;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.widget.HorizontalListView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BuyFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Static reference to the hosting activity, reassigned on every onCreateView.
	 */
	public static FragmentActivity buyActivity;
	public View root;// 根View
	private TextView tv_new_house;
	private TextView tv_second_house;
	private RelativeLayout rl_second_house;

	/**
	 * 标签列表
	 */
	private HorizontalListView list_laber;
	private TextView et_key_search;

	/**
	 * 底部查看地图查找
	 */
	private View img_search_map;
	/**
	 * Keywords are stored per list so that switching tabs restores each list's own search text
	 * into et_key_search.
	 */
	private String newKeyWord = "";
	private String secKeyWord = "";
	private SignAdapter labelAdapter;
	/**
	 * 筛选
	 */
	private TextView img_screening;
	/**
	 * Registered from outside through the two setters; refreshData calls the one matching the
	 * current type, so it must be set before any refresh of that type.
	 */
	IUpdateNewHouse updateNewHouseListener;
	IUpdateSecHouse updateSecHouseListener;
	/**
	 * 二手房筛选信息
	 */
	public ScreeningSecondHouseBean screeningSCDbean;
	/**
	 * Selected tag values per list, handed to SignAdapter as the current selection when the strip
	 * is rebuilt.
	 */
	private	String secSign="";
	private	String newSign="";

	/**
	 * 显示新房的fragment
	 */
	public BuyFragmentNewContent newFragment;
	/**
	 * 显示二手房的Fragment
	 */
	public BuyFragmentSecondContent SecondFragment;
	private TextView tv_title_content;

	public RelativeLayout rl_new_content;
	public RelativeLayout rl_second_content;

	public static BuyFragment newInstance() {
		BuyFragment fragment = new BuyFragment();
		return fragment;
	}

	/**
	 * Current tab, "new" by default; it lives in a field, so it outlasts view recreation and
	 * onCreateView restores the second-hand tab from it.
	 */
	private String type = "new";

	/**
	 * The running count timer; setNum replaces it on every call.
	 */
	private MyCount mc;
	/**
	 * One shared list object that is cleared and refilled for every adapter built by initdata and
	 * Onrefresh.
	 */
	private ArrayList<SignObj.SignData> signDatas = new ArrayList<SignObj.SignData>();

	/**
	 * <br>功能简述:搜索返回 
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void OnRefreshSearch(Intent intent) {
		// Acts only on intents whose action matches the string "mianSearchActivity" exactly; any
		// other intent is ignored.
		if (intent!=null&&"mianSearchActivity".equals(intent.getAction())) {
			type =  intent.getStringExtra("type");
			MyLog.d("shejian", "type是否有值"+type);
			if ("new".equals(type)) {
				newSign = intent.getStringExtra("sign");
				newKeyWord = intent.getStringExtra("keyword");
			} else {
				secSign = intent.getStringExtra("sign");
				secKeyWord = intent.getStringExtra("keyword");
			}
			if ("second".equals(type)) {
				// performClick runs the tv_second_house branch of onClick at once, which sets
				// type, rebuilds the tags and shows the second-hand container; the keyword text is
				// then written again just below.
				tv_second_house.performClick();
				if (!CheckUtil.isEmpty(secKeyWord)) {
					et_key_search.setText(secKeyWord);
				}else {
					et_key_search.setText("");
				}
				
			} else {
				tv_new_house.performClick();
				if (!CheckUtil.isEmpty(newKeyWord)) {
					et_key_search.setText(newKeyWord);
				}else {
					et_key_search.setText("");
				}
			}
			// The tag strip is rebuilt after the tab switch so it shows the sign stored above, and
			// refreshData then reloads the active list.
			initdata(type);
			refreshData();
		}
	}

	
	public String getSecKeyWord() {
		return secKeyWord;
	}

	public String getNewKeyWord() {
		return newKeyWord;
	}

	/**
	 * The keyword is always stored, but it is only shown when tempType is "new"; for example
	 * setNewKeyWord("x", "second") updates the field without touching the search box.
	 */
	public void setNewKeyWord(String newKeyWord,String tempType) {
		this.newKeyWord = newKeyWord;
		if ("new".equals(tempType)) {
			et_key_search.setText(newKeyWord);
		}
		
	}

	public void setSecKeyWord(String secKeyWord,String tempType) {
		this.secKeyWord = secKeyWord;
		if ("second".equals(tempType)) {
			et_key_search.setText(secKeyWord);
		}
		
	}


	public String getType() {
		return type;
	}


	/**
	 * Besides storing the sign, this calls setPageNumber on the second-hand child, so it needs
	 * onCreateView to have created SecondFragment.
	 */
	public void setSecSign(String secSign) {
		this.secSign = secSign;
		SecondFragment.setPageNumber();
	}

	public void setNewSign(String newSign) {
		this.newSign = newSign;
		newFragment.setPageNumber();
	
	}


	public String getNewSign() {
		return newSign;
	}

	public String getSecSign() {
		return secSign;
	}


	/**
	 * A previous timer is cancelled and its onFinish called directly, because
	 * CountDownTimer.cancel does not fire onFinish; this hides the label at once. A new count is
	 * shown only when tempType matches the current type and num is not "0". For example,
	 * setNum("12", "new") while type is "new" shows "共搜到12条房源" for about two seconds, while
	 * setNum("0", "new") only hides the label.
	 */
	public void setNum(String num, String tempType) {
		MyLog.d("shejian", "房源数量"+num+"type="+type+"tempType="+tempType);
		if (mc!=null) {
			mc.cancel();
			mc.onFinish();
			MyLog.d("shejian", "隐藏"+num);
		}
		if (type.equals(tempType)&&!"0".equals(num)) {
			// A 2000 ms count with 1000 ms ticks: onTick makes the label visible, and onFinish
			// hides it about two seconds after start.
			mc = new MyCount(2000, 1000);
			mc.start();
			MyLog.d("shejian", "设置数量"+num);
			tv_title_content.setText("共搜到" + num + "条房源");
		} 
		
		
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_title_content.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_title_content.setVisibility(View.VISIBLE);
		}

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both child fragments are created anew on every view creation and receive this fragment
		// so they can reach its keywords and signs.
		root = inflater.inflate(R.layout.fragment_buy, null);
		buyActivity = this.getActivity();
		newFragment = BuyFragmentNewContent.newInstance(this);
		SecondFragment = BuyFragmentSecondContent.newInstance(this);
		initView(root);
		// Only the second-hand tab is restored by a simulated click; for "new" no click is
		// simulated.
		if ("second".equals(type)) {
			tv_second_house.performClick();
		}
		initdata(type);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Puts both child fragments into their containers with state loss allowed, then binds the
	 * controls and click handlers.
	 */
	private void initView(View root) {
		// 引入新房和二手房的 fragment
		this.getChildFragmentManager().beginTransaction()
				.replace(R.id.rl_new_house_content, newFragment)
				.commitAllowingStateLoss();
		this.getChildFragmentManager().beginTransaction()
				.replace(R.id.rl_second_house_content, SecondFragment)
				.commitAllowingStateLoss();

		rl_new_content = (RelativeLayout) root
				.findViewById(R.id.rl_new_house_content);
		rl_second_content = (RelativeLayout) root
				.findViewById(R.id.rl_second_house_content);
		/**
		 * 显示显示标签
		 */
		tv_new_house = (TextView) root.findViewById(R.id.tv_new_house);
		tv_new_house.setOnClickListener(this);
		rl_second_house = (RelativeLayout) root
				.findViewById(R.id.rl_second_house);

		/**
		 * 设置搜索的二手房标签
		 */
		tv_second_house = (TextView) root.findViewById(R.id.tv_second_house);
		tv_second_house.setOnClickListener(this);

		/**
		 * 筛选条件
		 */
		list_laber = (HorizontalListView) root.findViewById(R.id.list_laber);
		// 填充搜索关键字
		et_key_search = (TextView) root.findViewById(R.id.et_key_search);
		et_key_search.setOnClickListener(this);
		if (!CheckUtil.isEmpty(newKeyWord)) {
			et_key_search.setText(newKeyWord);
		}
		img_screening = (TextView) root.findViewById(R.id.tv_screening);
		img_screening.setOnClickListener(this);
		ImageView img_remove = (ImageView) root.findViewById(R.id.img_remove);
		img_remove.setOnClickListener(this);

		/**
		 * 地图找房
		 */
		img_search_map = root.findViewById(R.id.img_search_map);
		img_search_map.setOnClickListener(this);

		tv_title_content = (TextView) root.findViewById(R.id.tv_title_content);
		tv_title_content.setVisibility(View.GONE);
		//判断主页面的值，避免不必要时间刷新
		if (!CheckUtil.isEmpty(((MainActivity)getActivity()).getHouseSign())) {
			newSign = ((MainActivity)getActivity()).getHouseSign();
			setNewSign(newSign);
		}
	}
	/**
	 * <br>功能简述:搜索默认新房页面
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void Onrefresh() {
		if (tv_new_house!=null) {
			tv_new_house.performClick();
		}
		newKeyWord="";
		et_key_search.setText(newKeyWord);
		newSign = ((MainActivity)getActivity()).getHouseSign();
		setNewSign(newSign);
		((MainActivity)getActivity()).setHouseSign("");
		signDatas.clear();
		signDatas.addAll(CommSign.getNewSign());
		labelAdapter = new SignAdapter(this,
				signDatas, newSign,"new");
		list_laber.setAdapter(labelAdapter);
		newFragment.obtainData(true);
		SecondFragment.obtainData(true);
	}
	/**
	 * <br>功能简述:初始化设置
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void initdata(String type) {
		// The shared list is emptied before refilling, so tags never build up across calls.
		signDatas.clear();
		
		// Any type other than "new", including null, gets the second-hand tags, which CommSign
		// builds from the activity.
		if ("new".equals(type)) {
			signDatas.addAll(CommSign.getNewSign());
			labelAdapter = new SignAdapter(this,
					signDatas, newSign,type);
		} else {
			signDatas.addAll(CommSign.getSecSign(getActivity()));
			labelAdapter = new SignAdapter(this,
					signDatas, secSign, type);
		}
		list_laber.setAdapter(labelAdapter);
	}
	
	
	public void setUpdateNewHouseListener(
			IUpdateNewHouse updateNewHouseListener) {
		this.updateNewHouseListener = updateNewHouseListener;
	}

	public void setUpdateSecHouseListener(IUpdateSecHouse updateSecHouseListener) {
		this.updateSecHouseListener = updateSecHouseListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_house:// 设置新房标签
			MobclickAgent.onEvent(getActivity(), "haowuapp_buy_xinfangqiehuan");
			TCAgent.onEvent(getActivity(), "haowuapp_buy_xinfangqiehuan");
			type = "new";
			initdata(type);
			et_key_search.setText(newKeyWord);
			rl_new_content.setVisibility(View.VISIBLE);
			rl_second_content.setVisibility(View.GONE);
			
			tv_new_house.setTextColor(getResources().getColor(R.color.white));
			tv_second_house.setTextColor(getResources().getColor(R.color.orange));
			tv_new_house.setBackgroundResource(R.drawable.switching2);
			rl_second_house.setBackgroundResource(R.drawable.switching3);
			
			if (tv_new_house.isFocusable()) {
				tv_new_house.setClickable(false);
			}
			
			break;
		case R.id.tv_second_house:// 设置二手房标签
			MobclickAgent.onEvent(getActivity(), "haowuapp_buy_ershoufangqiehuan");
			TCAgent.onEvent(getActivity(), "haowuapp_buy_ershoufangqiehuan");
			type = "second";
			initdata(type);
			et_key_search.setText(secKeyWord);
			rl_new_content.setVisibility(View.GONE);
			rl_second_content.setVisibility(View.VISIBLE);
			tv_new_house.setTextColor(getResources().getColor(R.color.orange));
			tv_second_house.setTextColor(getResources().getColor(R.color.white));
			tv_new_house.setBackgroundResource(R.drawable.switching1);
			rl_second_house.setBackgroundResource(R.drawable.switching4);
			if (tv_second_house.isFocusable()) {
				tv_second_house.setClickable(false);
			}
			
			break;
		case R.id.img_search_map:// 地图搜索
			getActivity().startActivity(
					new Intent(getActivity(),
							GaodeMapMarkerActivity.class));
			MobclickAgent.onEvent(getActivity(), "haowuapp_buy_dituzhaofang");
			TCAgent.onEvent(getActivity(), "haowuapp_buy_dituzhaofang");
			break;
		case R.id.tv_screening:// 筛选房屋
			MobclickAgent.onEvent(getActivity(), "haowuapp_buy_shaixuan");
			TCAgent.onEvent(getActivity(), "haowuapp_buy_shaixuan");
			// 点击事件，跳转到筛选页面
			if ("new".equals(type)) {
				Intent intent = new Intent(getActivity(),
						ScreeningHouseActivity.class);
				startActivity(intent);
			} else if ("second".equals(type)) {
				Intent intent = new Intent(getActivity(),
						ScreeningSecondHouseActivity.class);	
				// Only the second-hand filter is started with request code 200, which is the code
				// onActivityResult checks; the new-house filter returns no result here.
				startActivityForResult(intent, 200);
			}
			break;
			
		case R.id.et_key_search:// 关键字搜索
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.setClass(getActivity(), MainSearchActivity.class);
			getActivity().setResult(Activity.RESULT_OK);
			startActivityForResult(intent, 100);
			
			break;
		case R.id.img_remove://取消关键字搜索
			// 关键字不为空时清空并刷新
			MyLog.d("liyong", "点击了");
			// The keyword is cleared and the list reloaded only when the active tab has a
			// non-empty keyword, so tapping clear on an empty search does nothing.
			if ("new".equals(type)) {
				if (!CheckUtil.isEmpty(newKeyWord)) {
					// 清空关键字
					newKeyWord = "";
					et_key_search.setText("");
					refreshData();
				}
			} else {
				if (!CheckUtil.isEmpty(secKeyWord)) {
					secKeyWord = "";
					et_key_search.setText("");
					refreshData();
				}
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * <br>功能简述:刷新数据
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void refreshData() {
		// Any type other than "new" reloads the second-hand list.
		if ("new".equals(type)) {
			newFragment.setPageNumber();
			updateNewHouseListener.updateNewHouseData();
		} else {
			SecondFragment.setPageNumber();
			updateSecHouseListener.updateSecHouseData();
		}
	}
	
	/**
	 * <br>功能简述:清空当前页的筛选选择
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void setAdapterSign() {
		// Acts on whichever adapter initdata or Onrefresh built last, which matches the tab shown.
		labelAdapter.setEmptySign();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for code 200 is kept; the filter settings are read from the
		// "screeningSCDBean" extra.
		if(requestCode == 200 && resultCode == Activity.RESULT_OK){
			screeningSCDbean = (ScreeningSecondHouseBean) data.getSerializableExtra("screeningSCDBean");
		}
	}

	/**
	 * Implemented by whoever reloads each list; refreshData is the only caller shown.
	 */
	public static interface IUpdateNewHouse {
		public void updateNewHouseData();
	}

	public static interface IUpdateSecHouse {
		public void updateSecHouseData();
	}
	/**
	 * Scrolls the tag strip to the given position.
	 */
	public void setListViewPos(int pos){
		list_laber.setSelection(pos);
	}


}
