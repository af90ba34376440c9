/*
 * Shows a paged list of houses, requesting 10 per page from HttpAddressStatic.REAL_HOUSE. reqData
 * sends the shared params through RequestHelper and handles the reply in a Handler keyed on
 * msg.what: 1 means success, 0 carries a server message and -1 means a network failure. setData
 * merges each page into the adapter's list and advances pageNo. Pull-down refresh restarts at page
 * 1, and the endless-list callback requests the current pageNo. The static RealRefresh flag makes
 * onActivityCreated skip the first load, and onResume then clears the flag and reloads from page
 * 1.
 */
package com.belvitra.website.moudle.real;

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
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.real.adapter.RealAdapter;
import com.belvitra.website.moudle.real.bean.RealBean;
import com.belvitra.website.moudle.real.publishAndEdit.PublishHouseActivity;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RealFragmentContent extends BaseProgressFragment {
	/**
	 * Shared by all instances; when true, the next onResume performs the reload instead of
	 * onActivityCreated.
	 */
	public static boolean RealRefresh = false;
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private RealAdapter adapter;
	public RequestParams params;
	/**
	 * The next page to request; it starts at 1 and grows only after a non-empty page arrives.
	 */
	int pageNo = 1;
	private View v;
	private RelativeLayout rl_real;
	private Button btn_real;
	private FragmentActivity activity;
	
	/* 实例化该Fragment */
	public static RealFragmentContent newInstance() {
		RealFragmentContent fragment = new RealFragmentContent();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_real_content, null);
		// The base class builds the returned container; the inflated content is attached later
		// through setContentView in onActivityCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(v);
		setEmptyText("暂无数据");
		initView(v);
		// onResume runs after this and loads when the flag is set, so requesting here too would
		// fetch the first page twice.
		if (!RealRefresh) {// 如果已提交的 不再请求 等待刷新
			reqData(true);
		}
	}
	
	private void initView(View view) {
		activity = getActivity();
		rl_real = (RelativeLayout) view.findViewById(R.id.rl_real);
		btn_real = (Button) view.findViewById(R.id.btn_real);
		btn_real.setOnClickListener(onClick);
		pullPinnedListView = (PullToRefreshEndlessListView) view
						.findViewById(R.id.real_listview);
		pListView = pullPinnedListView.getRefreshableView();
		adapter = new RealAdapter(getActivity());
		pListView.setAdapter(adapter);
		params = new RequestParams();
		// The same 10 is the threshold setData uses to decide whether more pages may exist.
		params.put("pageSize", 10);
		iniData();
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				reqData(true);
			}
		});
	}
	
	private void iniData() {
		pListView
						.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
							@Override
							public void onLoading() {
								// pageNo already points at the next page because setData
								// incremented it after the last non-empty page.
								params.put("pageNumber", pageNo);
								reqData(false);
							}
						});
		pullPinnedListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
							@Override
							public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
								String label = DateUtils.formatDateTime(
												getActivity(), System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
																| DateUtils.FORMAT_ABBREV_ALL);
								refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
								// Re-enables load-more, since a fresh first page may be full
								// again.
								pListView.resetAllLoadingComplete();
								pageNo = 1;
								params.put("pageNumber", pageNo);
								reqData(false);
							}
						});
	}
	
	private void reqData(boolean isroad) {
		// True shows the full-screen progress view and restarts at page 1; false relies on the
		// pull or load-more indicators.
		if (isroad) {
			setContentShown(false);
			pageNo = 1;
			params.put("pageNumber", pageNo);
		}
		// A Handler built without a Looper binds to the calling thread's Looper, the main thread
		// here, so the UI updates below run there; a new one is made per request.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both indicators are stopped whichever gesture started the request.
				pullPinnedListView.onRefreshComplete();
				pListView.loadingCompleted();
				setContentShown(true);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A null reply is treated as an empty response, so the getDetail and data reads
				// below cannot throw.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				ArrayList<RealBean> reallist = new ArrayList<RealBean>();
				switch (what) {
					case 0:
						// A server message replaces the empty-view text; with no detail the screen
						// is left as it was.
						if (baseObj.getDetail() != null) {
							setContentEmpty(true);
							setEmptyText(baseObj.getDetail());
						}
						break;
					case 1:// 成功
						String dataStr = baseObj.data;
						reallist = CommonUtil.strToList(dataStr,RealBean.class);
						// rl_real, which holds the publish button, shows only when the reply
						// carries no data; setData can still show it for an empty first page.
						if (dataStr == null) {
							rl_real.setVisibility(View.VISIBLE);
						}else{
							rl_real.setVisibility(View.GONE);
						}
						setData(reallist);
						break;
					case -1:
						setEmptyText("网络异常");
						setContentEmpty(true);
						ToastUser.showToastNetError(activity);
						break;
					default:
						break;
				}
			}
		};
		RequestHelper.request(activity,HttpAddressStatic.REAL_HOUSE, params, handler);
	}
	
	public void setData(ArrayList<RealBean> reallist) {
		setContentEmpty(false);
		// A first page replaces the list, and later pages append to it.
		if (pageNo == 1) {
			adapter.reallist.clear();
			adapter.notifyDataSetChanged();
		}
		if (pageNo == 1 && (reallist == null || reallist.isEmpty())) {
			rl_real.setVisibility(View.VISIBLE);
		}
		// A page of 10 keeps load-more active; a page of 7 calls allLoadingComplete and stops
		// further loading.
		if (reallist != null && reallist.size() >= 10) {
			pListView.resetAllLoadingComplete();
		} else {
			pListView.allLoadingComplete();
		}
		if (reallist != null && !reallist.isEmpty()) {
			// For example, with pageNo 1 and 10 items, pageNo becomes 2, and the next onLoading
			// requests page 2.
			pageNo++;
		}
		if (reallist != null && reallist.size() > 0) {
			for (RealBean realbean : reallist) {
				// contains uses RealBean's equals, so an item equal to one already listed is
				// skipped rather than shown twice.
				if(adapter.reallist.contains(realbean)) continue;
				adapter.reallist.add(realbean);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
				case R.id.btn_real: //发布房源
					//友盟统计 
					MobclickAgent.onEvent(getActivity(), "haowuapp_woyaosell_fabufangyuan");
					TCAgent.onEvent(getActivity(), "haowuapp_woyaosell_fabufangyuan");
					
					Intent btn = new Intent(getActivity(), PublishHouseActivity.class);
					startActivity(btn);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		if (RealRefresh) {
			// Clearing the flag first means the reload happens once per refresh request.
			RealRefresh = false;
			params =new RequestParams();
			pageNo=1;
			params.put("pageNumber", pageNo);
			params.put("pageSize", 10);
			adapter.reallist.clear();
			adapter.notifyDataSetChanged();
			reqData(true);
		}
	}
	
}
