/*
 * Lists orders in a pull-to-refresh list with load-more, fetched from the MY_ORDER endpoint.
 * obtainData puts the activity's current status filter into a shared RequestParams and sends it
 * through RequestHelper. A Handler then turns the reply into adapter rows via setData, or into an
 * empty or error view. Pull-down refresh, load-more, the retry view and the activity's tabs all
 * lead into obtainData, and setData uses pageNumber to decide whether new rows replace or append.
 */
package com.belvitra.website.moudle.me.myorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.me.myorder.adapter.OrderAdapter;
import com.belvitra.website.moudle.me.myorder.bean.OrderBean;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MyOrderFragment extends BaseProgressFragment{
	private LinearLayout ll_noorder;
	private Button btn_order;
	public PullToRefreshEndlessListView pullPinnedListView;
	public EndlessListview pListView;
	private View view;
	private MyOrderActivity activity;
	/**
	 * Reused across requests, so a value put earlier, such as pageNumber, stays in place for later
	 * calls.
	 */
	public RequestParams params;
	private OrderAdapter adapter;
	/**
	 * Reset to 1 only on pull refresh; while it is 1, setData clears the list before adding rows.
	 */
	int pageNumber = 1;
	String order = "";

	public static boolean MyOrderRefresh = false;

	public static MyOrderFragment newInstance(MyOrderActivity activity){
		MyOrderFragment fragment = new MyOrderFragment();
		fragment.activity = activity;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myorder, null);
		// The inflated layout is kept in view and handed to setContentView in onActivityCreated,
		// while the returned view comes from the base class.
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

	private void initView(View v) {
		activity = (MyOrderActivity) getActivity();
		ll_noorder = (LinearLayout) v.findViewById(R.id.ll_noorder);
		btn_order = (Button) v.findViewById(R.id.btn_myOrder);
		btn_order.setOnClickListener(onClick);
		pullPinnedListView = (PullToRefreshEndlessListView) v
				.findViewById(R.id.ptrl_new_house);
		pListView=pullPinnedListView.getRefreshableView();
		// Marked fully loaded from the start; setData calls loadingCompleted and marks it again
		// only when a reply has fewer than 10 rows.
		pListView.allLoadingComplete();
		
		adapter = new OrderAdapter(getActivity());
		pListView.setAdapter(adapter);
		
		// 初始化rquestParam参数
		params = new RequestParams();
		
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			
			@Override
			public void onClick() {
				obtainData(true);
			}
		});
		// 处理关键逻辑,设置上拉加载下拉刷新监听
		iniData();
	}

	private void iniData() {
		
		pListView.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
			@Override
			public void onLoading() {
				obtainData(false);
			}
		});

		pullPinnedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				pageNumber = 1;
				params.put("pageNumber",pageNumber);
				// Passes false because the pull header already shows progress; the full-screen
				// loader is used only when isre is true.
				obtainData(false);
			}
		});

		
	}
	
	public void obtainData(boolean isre) {
		if(isre) {
			setContentShown(false);
		}
	
		// A new Handler per request binds to the calling thread's looper, so replies are handled
		// on the UI thread when the call comes from UI callbacks.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				pullPinnedListView.onRefreshComplete();
				setContentShown(true);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null)
					baseObj = new BaseResponse();
				ArrayList<OrderBean> orderlist = new ArrayList<OrderBean>();
				switch (what) {
				// what -1 shows a network error, 0 shows the reply's detail text as the empty
				// message when there is one, and 1 parses data into OrderBean rows.
				case -1:
					setEmptyText("网络异常");
					setContentEmpty(true);
					ToastUser.showToastNetError(getActivity()); 
					break;
				case 0:
					if(baseObj.getDetail()!=null){
						setContentEmpty(true);
						setEmptyText(baseObj.getDetail());
					}
					break;
				case 1:
					String dataStr = baseObj.data;
					orderlist = CommonUtil.strToList(dataStr, OrderBean.class);
					// A null data string shows the no-order panel, and setData shows it as well
					// when the parsed list is empty.
					if (dataStr == null) {
						ll_noorder.setVisibility(View.VISIBLE);
					}else{
						ll_noorder.setVisibility(View.GONE);
					}
					setData(orderlist);
					break;
				default:
					break;
				}

			}
		};
		
		//初始化参数
		params.put("orderFormStatus", activity.getOrder());
		MyLog.d("MyLog", "我的订单："+activity.getOrder());
		RequestHelper.request(getActivity(), HttpAddressStatic.MY_ORDER,
				params, handler);
	}


	private void setData(ArrayList<OrderBean> orderlist) {
		setContentEmpty(false);

		pListView.loadingCompleted();
		if (pageNumber == 1) {
			adapter.orderlist.clear();
			adapter.notifyDataSetChanged();
		}
		if(orderlist == null || orderlist.isEmpty()){
			ll_noorder.setVisibility(View.VISIBLE);
		}
		// Example: a reply with 7 orders is under 10, so load-more is turned off; a reply with
		// exactly 10 leaves it on.
		if (orderlist == null || orderlist.size() < 10) {
			pListView.allLoadingComplete();
		}
		if (orderlist != null && orderlist.size() > 0) {
			for (OrderBean orderBean : orderlist) {
				// Rows that contains already finds in the adapter are skipped, so an overlapping
				// reply adds no duplicates.
				if(!adapter.orderlist.contains(orderBean)){
					adapter.orderlist.add(orderBean);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	

	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_myOrder:
				// Switches MainActivity to item 1 through its static newInstance field, then
				// closes the orders screen.
				MainActivity.newInstance.setCurrentItem(1);
				activity.finish();
				break;
			default:
				break;
			}
			
		}
	};
	

}
