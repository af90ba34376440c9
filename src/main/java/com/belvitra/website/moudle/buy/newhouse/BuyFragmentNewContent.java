/*
 * Shows the buy screen's paged, pull-to-refresh list of new houses. obtainData builds the request
 * from the parent BuyFragment's keyword and label plus filter values read from PsPushUserData,
 * then sends it; a Handler receives the reply, ends the refresh and loading indicators, and passes
 * parsed beans to setData, which merges them into the adapter's list. pageNumber is shared state:
 * it is set back to 1 by pull-to-refresh, setPageNumber and onResume, and setData moves it forward
 * after each non-empty page. newInstance must run before the view is built, because initView,
 * obtainData and onResume all use the static parent it stores.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.buy.BuyFragment;
import com.belvitra.website.moudle.buy.newhouse.adapter.NewHouseAdapter;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseListBean;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondHandHouseDetailMain;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.PsPushUserData;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.AddGuestScrollView;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BuyFragmentNewContent extends BaseProgressFragment implements BuyFragment.IUpdateNewHouse{
	private View view;
	/**
	 * Static flag read in onResume: while it is set, the next resume clears the parent's keyword
	 * and label, reloads from page 1, then clears the flag.
	 */
	public static boolean NewHouseRefresh = false;
	private ArrayList<NewHouseListBean> newList = new ArrayList<NewHouseListBean>();
	private NewHouseAdapter newHouseAdapter;
	/**
	 * Static, so every instance shares it and the last newInstance call decides which parent is
	 * used.
	 */
	private static BuyFragment tempFragment = null;
	public EndlessListview newEndlessListview;
	public PullToRefreshEndlessListView newHouseList;
	public RequestParams newParams;
	/**
	 * 1-based page that the next request asks for; setData advances it only after a page that
	 * holds rows.
	 */
	int pageNumber=1;
	private FragmentActivity activity;
	/**
	 * Total count from the last successful reply, as text; "0" until one arrives.
	 */
	private String newNum = "0";
	private AddGuestScrollView empty;
	private Button tv_PurchaseDemand;
	private Button btn_house;
	/**
	 * Set during pull-to-refresh so the handler does not push the total to the parent; cleared
	 * after every reply.
	 */
	private boolean isOnRefresh = false;
	
	public static BuyFragmentNewContent newInstance(BuyFragment buyFragment){
		BuyFragmentNewContent fragment = new BuyFragmentNewContent();
		tempFragment = buyFragment;
		return fragment;
	}
	
	/**
	 * Has an effect only once initView has created newParams.
	 */
	public void setPageNumber(){
		if(newParams != null){
			pageNumber = 1;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without a parent and kept for setContentView in onActivityCreated, while the
		// base class builds the progress container that is returned here.
		view = inflater.inflate(R.layout.fragment_buy_content,null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("暂无数据");
		initView(view);
		// The first load hides the content behind the progress view until the reply arrives.
		obtainData(true);
		
	}
	
	
	private void initView(View view) {
		activity = getActivity();
		empty = (AddGuestScrollView) view.findViewById(R.id.sv_view);
		tv_PurchaseDemand = (Button) view.findViewById(R.id.tv_PurchaseDemand);
		tv_PurchaseDemand.setOnClickListener(onClick);
		btn_house = (Button) view.findViewById(R.id.btn_house);
		btn_house.setOnClickListener(onClick);
		
		// Lets the parent call updateNewHouseData through the IUpdateNewHouse interface.
		tempFragment.setUpdateNewHouseListener(this);
		newHouseList = (PullToRefreshEndlessListView) view.findViewById(R.id.ptrl_new_house);
		newEndlessListview = newHouseList.getRefreshableView();
		newHouseAdapter = new NewHouseAdapter(getActivity(), newList);
		newEndlessListview.setAdapter(newHouseAdapter);
		newParams = new RequestParams();
		initNewHouseData();
		
		// Tapping the failure view reloads at the current page and shows progress again.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				BuyFragmentNewContent.this.obtainData(true);
			}
		});
	}

	public void initNewHouseData() {
		// Load-more asks for the current pageNumber, which setData has already advanced, and keeps
		// the list visible.
		newEndlessListview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
					public void onLoading() {
						obtainData(false);
					}
				});
		newHouseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
					public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Turns endless loading back on, since a short last page may have switched
						// it off.
						newEndlessListview.resetAllLoadingComplete();
						pageNumber = 1;
						isOnRefresh = true;
						obtainData(false);
					}
				});
	}

	public String getNewNum(){
		return newNum;
	}
	@SuppressWarnings("static-access")
	public void obtainData(boolean isre) {
		if(isre){
			setContentShown(false);
		}

		// what 1 is success, 0 is a server-side failure and -1 is a network exception.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both indicators are finished before the outcome is checked, so they stop on
				// every path.
				newHouseList.onRefreshComplete();
				newEndlessListview.loadingCompleted();
				setContentShown(true);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing reply becomes an empty response, so the field reads below do not fail
				// on null.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				ArrayList<NewHouseListBean> newLists = new ArrayList<NewHouseListBean>();
				switch (what) {
				case 1:
					String dataStr = baseObj.data;
					newLists = CommonUtil.strToList(dataStr,	NewHouseListBean.class);
					int totalSize = baseObj.totalSize;
					// The parent's count is updated only for a first page that did not come from
					// pull-to-refresh.
					if(pageNumber == 1 && !isOnRefresh){
						tempFragment.setNum(totalSize+"","new");
					}
					
					newNum = totalSize+"";
					if(newNum != null && dataStr != null){
						empty.setVisibility(View.GONE);
						tv_PurchaseDemand.setVisibility(View.VISIBLE);
					}else{
						empty.setVisibility(View.VISIBLE);
						tv_PurchaseDemand.setVisibility(View.GONE);
					}
					setData(newLists);
					break;
				case 0:
					if(baseObj.getDetail() != null){
						ToastUser.showToastShort(activity, baseObj.getDetail());
						setContentEmpty(true);
						setEmptyText("请求失败");
					}
					break;
				case -1:// 异常
					setEmptyText("网络异常");
					setContentEmpty(true);
					ToastUser.showToastNetError(activity);
					break;
				default:
					break;
				}
				
				isOnRefresh = false;
			}

		};
		// A page size of 10 matches the size check in setData that decides whether more pages may
		// follow.
		newParams.put("pageSize", 10);
		newParams.put("pageNumber", pageNumber);
		String cityId = UserBiz.getUser(getActivity()).getCityId();
		// A fixed city id is sent when the user has none stored.
		if (CheckUtil.isEmpty(cityId)) {
			newParams.put("cityId", "52");
		} else {
			newParams.put("cityId", cityId);
		}

		if (!CheckUtil.isEmpty(tempFragment.getNewKeyWord())) {
			newParams.put("inputVal", tempFragment.getNewKeyWord());
		} else {
			newParams.put("inputVal", "");
		}
		
		String sign  = tempFragment.getNewSign();
		MyLog.d("devTagA", "新房现在的标签"+sign);
		// The label "全部" is treated like no label and sent as an empty value.
		if (CheckUtil.isEmpty(sign) || "全部".equals(sign)) {
			newParams.put("labelName", "");
		} else {
			newParams.put("labelName", sign);
		}
		
		// Each stored filter value is sent as an empty string when it is empty.
		String areaId = PsPushUserData.getData(activity, "areaId");
		if (CheckUtil.isEmpty(areaId)) {
			newParams.put("areaId", "");
		} else {
			newParams.put("areaId", areaId);
		}
		
		String beginAvgPrice = PsPushUserData.getData(activity, "beginAvgPrice");
		if (CheckUtil.isEmpty(beginAvgPrice)) {
			newParams.put("beginAvgPrice", "");
		} else {
			newParams.put("beginAvgPrice", beginAvgPrice);
		}
		
		String endAvgPrice = PsPushUserData.getData(activity, "endAvgPrice");
		if (CheckUtil.isEmpty(endAvgPrice)) {
			newParams.put("endAvgPrice", "");
		} else {
			newParams.put("endAvgPrice", endAvgPrice);
		}
		
		String houseProperty = PsPushUserData.getData(activity, "houseProperty");
		if (CheckUtil.isEmpty(houseProperty)) {
			newParams.put("houseProperty", "");
		} else {
			newParams.put("houseProperty", houseProperty);
		}
		// The filter screen's decoration and floor space ("" when not chosen, then not sent).
		newParams.put("apartment", PsPushUserData.getData(activity, "apartment"));
		newParams.put("minArea", PsPushUserData.getData(activity, "minArea"));
		newParams.put("maxArea", PsPushUserData.getData(activity, "maxArea"));
		
		MyLog.d("devTagA", "现在的入参"+newParams);
		MyLog.d("devTagB", "新房关键字搜索" + HttpAddressStatic.QUERYNEWHOUSE+ newParams);
		// The reply comes back through the handler above.
		SecondHandHouseDetailMain.request(activity,HttpAddressStatic.QUERYNEWHOUSE, newParams, handler);
		
	}

	/**
	 * On page 1 the list is cleared before merging. Example: page 1 returns 10 rows, so endless
	 * loading stays on and pageNumber becomes 2; page 2 returns 4 rows, so loading is marked
	 * complete and pageNumber becomes 3.
	 */
	public void setData(ArrayList<NewHouseListBean> newLists) {

		setContentEmpty(false);
		MyLog.d("devTagB", "新房请求到的数量" + newLists.size());
		if (pageNumber == 1) {
			newList.clear();
			newHouseAdapter.notifyDataSetChanged();
		}

		// An empty first page shows the empty view and hides the purchase-demand button.
		if ((pageNumber == 1) && (newLists == null || newLists.isEmpty())) {
		   empty.setVisibility(View.VISIBLE);
		   tv_PurchaseDemand.setVisibility(View.GONE);
		} 

		if (newLists != null && newLists.size() >= 10) {
			newEndlessListview.resetAllLoadingComplete();
		} else {
			newEndlessListview.allLoadingComplete();
		}

		if (newLists != null && !newLists.isEmpty()) {
			pageNumber++;
		}
		

			if(newLists.size()>0){
				for(NewHouseListBean newhousebean:newLists){
				// contains relies on NewHouseListBean's equals, so a row that is already in the
				// list is skipped.
				if(!newList.contains(newhousebean)){
					newList.add(newhousebean);
					}
				}
	          }
			
			newHouseAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateNewHouseData() {
		obtainData(true);
	}
	/**
	 * Both buttons behave alike: they log the same event to two analytics SDKs, then open the
	 * purchase-demand screen for a logged-in user, or the login screen otherwise.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_house:
				
				MobclickAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				TCAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				
				if(UserBiz.getUser(getActivity()).isLoginFlag()){
					Intent i = new Intent(getActivity(),PurchaseDemandActivity.class);
					startActivity(i);
				}else{
					Intent  intent3 = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent3);
				}
				
				break;

			case R.id.tv_PurchaseDemand://点击填写购房需求按钮   	
				MobclickAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				TCAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				
				if(UserBiz.getUser(getActivity()).isLoginFlag()){
					Intent i = new Intent(getActivity(),PurchaseDemandActivity.class);
					startActivity(i);
				}else{
					Intent  intent3 = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent3);
				}
				break;
			default:
				break;
			}

		}

	};
	@Override
	public void onResume() {
		super.onResume();
		if(NewHouseRefresh){
			String newKeyWord = tempFragment.getNewKeyWord();
			if (!CheckUtil.isEmpty(newKeyWord)) {
				tempFragment.setNewKeyWord("","new");
			}
			String sign  = tempFragment.getNewSign();
			if (!CheckUtil.isEmpty(sign)) {
				tempFragment.setNewSign("全部");// 毫无筛选
			}
			tempFragment.setAdapterSign();
			// A fresh RequestParams drops every key from the previous request before obtainData
			// rebuilds them.
			newParams = new RequestParams();
			pageNumber = 1;
			obtainData(true);
			NewHouseRefresh = false;
		}
		
	}
}
