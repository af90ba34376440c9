/*
 * Shows a paged, filterable list of second-hand houses with pull-to-refresh and load-more, and
 * opens a detail screen when a row is tapped. obtainData builds request parameters from the
 * filters held by the parent BuyFragment and sends them with a Handler. The Handler's
 * handleMessage parses the reply and passes the page to setData, which merges it into the adapter
 * and advances pageNumber. pageNumber and isOnRefresh are shared between these steps, so a reply
 * is interpreted against the page that was requested. newInstance must run before
 * onActivityCreated, because initView and every request read the static parent reference.
 */
package com.belvitra.website.moudle.buy.secondhandhouse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.belvitra.website.moudle.buy.housesign.CommSign;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.collect.adapter.SecondhandHouseAdapter;
import com.belvitra.website.moudle.me.collect.bean.SecondhandHouseBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.AddGuestScrollView;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Registers itself with the parent through IUpdateSecHouse, so the parent can trigger a reload
 * after its filters change.
 */
public class BuyFragmentSecondContent extends BaseProgressFragment implements BuyFragment.IUpdateSecHouse{
	/**
	 * Static flag checked in onResume; when set, the filters are cleared and the list reloads from
	 * page one, then the flag is cleared.
	 */
	public static boolean SecondHouseRefresh = false;
	/**
	 * Next page to request; it starts at 1 and setData increments it after each non-empty page.
	 */
	int pageNumber = 1;
	private SecondhandHouseAdapter secondhandHouseadapter;
	public EndlessListview secondEndlessListview;
	public PullToRefreshEndlessListView secondHouseList;
	private FragmentActivity activity;
	public RequestParams params;
	/**
	 * Static, so every instance reads the BuyFragment passed to the most recent newInstance call;
	 * keyword, sign and screening filters come from it.
	 */
	private static BuyFragment tempFragment = null;
	private View view;
	private Button tv_PurchaseDemand;
	private AddGuestScrollView empty;
	/**
	 * Resets paging only after initView has created params, so calling it before the view exists
	 * has no effect.
	 */
	public void setPageNumber() {
		if(params!=null)
			pageNumber = 1;
	}

	/**
	 * Total result count from the last successful reply, kept as text; "0" until the first
	 * success.
	 */
	private String secNum ="0";
	public static BuyFragmentSecondContent newInstance(BuyFragment buyFragment) {
		BuyFragmentSecondContent fragment = new BuyFragmentSecondContent();
		tempFragment = buyFragment;
		return fragment;
	}

	private Button btn_house;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept and installed later by setContentView in onActivityCreated,
		// while the base class supplies the returned progress container.
		view = inflater.inflate(R.layout.fragment_buy_content, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		setEmptyText("暂无数据");
		initView(view);
		obtainData(true);
	}
	
	private void initView(View view) {
		activity = getActivity();
		empty = (AddGuestScrollView) view.findViewById(R.id.sv_view);
		tv_PurchaseDemand = (Button) view.findViewById(R.id.tv_PurchaseDemand);
		tv_PurchaseDemand.setOnClickListener(onClick);
		btn_house = (Button) view.findViewById(R.id.btn_house);
		btn_house.setOnClickListener(onClick);
		// Needs tempFragment to be set already, so it relies on newInstance having been called.
		tempFragment.setUpdateSecHouseListener(this);
		secondHouseList = (PullToRefreshEndlessListView) view.findViewById(R.id.ptrl_new_house);
		secondEndlessListview = secondHouseList.getRefreshableView();
		secondhandHouseadapter = new SecondhandHouseAdapter(getActivity());
		secondEndlessListview.setAdapter(secondhandHouseadapter);
		// A single params object is reused by every request; put replaces keys of the same name,
		// and onResume swaps in a fresh one when resetting.
		params = new RequestParams();
		initSecondHouseData();
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				obtainData(true);
			}
		});
		secondEndlessListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one, so list position 1 maps to adapter item 0.
				SecondhandHouseBean scdhousebean = (SecondhandHouseBean)secondhandHouseadapter.getItem(position-1);
				Intent i = new Intent(activity, SecondhandDetailActivity.class);
				i.putExtra("houseId", scdhousebean.getHousesId());
				startActivity(i);
			}
		});
	}
	
	public String getSecNum() {
		return secNum;
	}
	/**
	 * True while a pull-to-refresh request is in flight; it stops that reply from updating the
	 * parent's count and is cleared after every reply.
	 */
	private boolean isOnRefresh = false;
	/***
	 * 设置列表的加载和下拉刷新监听
	 */
	public void initSecondHouseData() {
		secondEndlessListview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
			@Override
			public void onLoading() {
				obtainData(false);
			}
		});
		secondHouseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>(){
			
			@Override
			public void onRefresh(
					PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Re-enables load-more, which a short earlier page may have turned off, before
				// refetching page 1.
				secondEndlessListview.resetAllLoadingComplete();
				// 刷新
				pageNumber = 1;
				isOnRefresh = true;
				obtainData(false);
			}
		});
	}
	
	
	
	/**
	 * Passing true shows the progress layout first; pull-to-refresh and load-more pass false
	 * because the list shows its own indicator.
	 */
	public void obtainData(boolean isre){
		if(isre){
			//setContentShown（false)显示进度条布局
			setContentShown(false);
		}
		// Created on the calling thread, so handleMessage runs on that thread's looper and can
		// touch views directly.
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Both the pull and load-more indicators are stopped on every reply, including
				// failures, so neither stays spinning.
				secondHouseList.onRefreshComplete();
				//加载完成
				secondEndlessListview.loadingCompleted();
				setContentShown(true);
				int what = msg.what;
				// A null payload is replaced by an empty BaseResponse so the branches below can
				// read fields without null checks.
				BaseResponse baseObj  = (BaseResponse)msg.obj;
				if(baseObj == null){
					baseObj = new BaseResponse();
				}
				ArrayList<SecondhandHouseBean> secondLists = new ArrayList<SecondhandHouseBean>();
				switch (what) {
				// A what of -1 shows the network-error text in the empty view.
				case -1:
					setEmptyText("网络异常");
					setContentEmpty(true);
					break;
				case 1:
					//获得最外层返回值
					String dataStr = baseObj.data;
					secondLists= CommonUtil.strToList(dataStr, SecondhandHouseBean.class);
					int totalSize = baseObj.totalSize;
					
					// Only the first page of a non-pull load updates the parent's count, for
					// example after a filter change or a resume reset.
					if(pageNumber == 1&&!isOnRefresh){
						tempFragment.setNum(totalSize+"","second");
					}
					secNum = totalSize+"";
					// A missing data string shows the empty view and hides the purchase-demand
					// button.
					if(dataStr == null){
						empty.setVisibility(View.VISIBLE);
						tv_PurchaseDemand.setVisibility(View.GONE);
					}else{
						empty.setVisibility(View.GONE);
						tv_PurchaseDemand.setVisibility(View.VISIBLE);
					}
					setData(secondLists);
					break;
				// A what of 0 shows the error state only when the response carries a detail.
				case 0:
					if(baseObj.getDetail() !=null){
						setContentEmpty(true);
						setEmptyText("网络异常");
					}
					break;
				default:
					break;
				}
				isOnRefresh = false;
			}
		};
		// Page size 10 must match the threshold in setData that decides whether more pages can
		// load.
		params.put("pageSize", 10);
		params.put("pageNumber", pageNumber);
		// When the user has no city id, a fixed default id is sent instead.
		String cityId = UserBiz.getUser(getActivity()).getCityId();
		if(CheckUtil.isEmpty(cityId)){
			params.put("cityId", "52");
		}else{
			params.put("cityId", cityId);
		}
		
		if(!CheckUtil.isEmpty(tempFragment.getSecKeyWord()))
			params.put("villageNameOrAreaName", tempFragment.getSecKeyWord()); 
		else 
			params.put("villageNameOrAreaName", "");
		// The sign "全部" (all) or an empty sign sends an empty value; any other sign is translated
		// through CommSign's table.
		String sign = tempFragment.getSecSign();
		if(!CheckUtil.isEmpty(sign) &&!"全部".equals(sign))
			params.put("sign", CommSign.getSecCode(sign,CommSign.getSecSign(getActivity()))); 
		else 
			params.put("sign", "");
		if(tempFragment.screeningSCDbean!=null){
			String decorate = tempFragment.screeningSCDbean.getDecorate();
			// Each comma-separated value becomes an indexed key; for example "a,b" sends
			// decorate[0]=a and decorate[1]=b, and an empty string still sends decorate[0] as
			// empty.
			String [] arraydecorate = decorate.split(",");
			if(arraydecorate!=null){
				for(int i=0;i<arraydecorate.length;i++)
					params.put("decorate["+i+"]" , arraydecorate[i]);
			}

			String type = tempFragment.screeningSCDbean.getType();
			String [] arraytype = type.split(",");
			if(arraytype!=null){
				for(int i=0;i<arraytype.length;i++)
					params.put("type["+i+"]" , arraytype[i]);
			}
			
			String housetype = tempFragment.screeningSCDbean.getHousetype();
			String [] arrayhousetype = housetype.split(",");
			if(arrayhousetype!=null){
				for(int i=0;i<arrayhousetype.length;i++)
					params.put("roomCount["+i+"]" , arrayhousetype[i]);
			}		
			params.put("priceMin" , tempFragment.screeningSCDbean.getTotalMin());
			params.put("priceMax" , tempFragment.screeningSCDbean.getTotalMax());
			params.put("areaMin" , tempFragment.screeningSCDbean.getAreaMin());
			params.put("areaMax" , tempFragment.screeningSCDbean.getAreaMax());
			// A house area of "0" sends an empty areaId, which leaves the area unfiltered.
			if("0".equals(tempFragment.screeningSCDbean.getHouseArea())){
				params.put("areaId" , "");
			}else{
				String areaid = tempFragment.screeningSCDbean.getHouseArea();
				params.put("areaId" , areaid);
			}
		}
			
		MyLog.d("hmartin","二手房关键字搜索"+HttpAddressStatic.SCDHOUSELIST+params);
		// The reply reaches the handler above, which then calls setData.
		SecondHandHouseDetailMain.request(activity,HttpAddressStatic.SCDHOUSELIST, params, handler);
	}
	
	public void setData(ArrayList<SecondhandHouseBean> secondLists){
		setContentEmpty(false);
		MyLog.d("hmartin", "二手房房请求到的数量"+secondLists.size());
		// Page 1 replaces the list, so old rows are cleared before new ones are added.
		if(pageNumber==1){
			secondhandHouseadapter.secondhandHouseList.clear();
			secondhandHouseadapter.notifyDataSetChanged();
		}
		// An empty first page shows the empty view; an empty later page leaves the rows already
		// shown.
		if(pageNumber==1&&(secondLists == null || secondLists.isEmpty())){
			empty.setVisibility(View.VISIBLE);
			tv_PurchaseDemand.setVisibility(View.GONE);
		}
		
		// A full page of 10 or more keeps load-more on; for example, 7 rows marks loading as
		// complete and stops further requests.
		if(secondLists!=null && secondLists.size()>=10){
			secondEndlessListview.resetAllLoadingComplete();
		}else{
			secondEndlessListview.allLoadingComplete();
		}
		
		// The page counter advances only when rows arrived, so an empty reply repeats the same
		// page next time.
		if(secondLists!=null&&!secondLists.isEmpty())
			pageNumber++;

		if (secondLists.size()>0) {
			for(SecondhandHouseBean newhousebean:secondLists){
				// Rows already in the adapter by contains, that is by the bean's equality, are
				// skipped so overlapping pages add no duplicates.
				if(!secondhandHouseadapter.secondhandHouseList.contains(newhousebean)){
					secondhandHouseadapter.secondhandHouseList.add(newhousebean);
				}
			}
		}
		secondhandHouseadapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the static flag is set, this clears the keyword and resets the sign to "全部" in the
		// parent, replaces params so indexed filter keys from earlier requests are dropped, and
		// reloads from page 1.
		if(SecondHouseRefresh){
			String secKeyWord = tempFragment.getSecKeyWord();
			if(!CheckUtil.isEmpty(secKeyWord)){
				tempFragment.setSecKeyWord("","second");
			}
			String sign = tempFragment.getSecSign();
			if(!CheckUtil.isEmpty(sign)){
				tempFragment.setSecSign("全部");
			}
			tempFragment.setAdapterSign(); 
			params = new RequestParams();
			pageNumber = 1; 
			obtainData(true);
			SecondHouseRefresh = false;
		}
	}
	
	/**
	 * Both buttons do the same thing: they log the same event to two analytics services, then open
	 * the purchase-demand screen if the user is logged in, otherwise the login screen.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_PurchaseDemand:
				MobclickAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				TCAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				if(UserBiz.getUser(getActivity()).isLoginFlag()){
					Intent i = new Intent(getActivity(), PurchaseDemandActivity.class);
					startActivity(i);
				}else {
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_house:
				MobclickAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				TCAgent.onEvent(getActivity(), "haowuapp_buy_goufangxuqiu");
				if(UserBiz.getUser(getActivity()).isLoginFlag()){
					Intent i = new Intent(getActivity(), PurchaseDemandActivity.class);
					startActivity(i);
				}else {
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				break;  
			default:
				break;
			}
		}
	}; 

	/**
	 * Called by the parent through IUpdateSecHouse; it shows the progress layout and requests the
	 * current pageNumber with the parent's latest filters.
	 */
	@Override
	public void updateSecHouseData() {
		obtainData(true);
	}
	
}
