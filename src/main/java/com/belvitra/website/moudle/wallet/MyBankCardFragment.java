/*
 * Lists bank cards fetched from a card-list endpoint in a pull-to-refresh list and reacts to taps
 * on them. onActivityCreated installs the inflated layout, builds the adapter and sends the first
 * request. Pull-to-refresh and the fail view both reset pageNo to 1 and request again. setListData
 * merges each successful response into the shared list and chooses between the empty view and
 * stopping further loading.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.wallet.adapter.BankCardListAdapter;
import com.belvitra.website.moudle.wallet.bean.BankCardListBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 绑定银行卡
 */
public class MyBankCardFragment extends BaseProgressFragment{
	public EndlessListview listView;
	private FragmentActivity instance;
	private PullToRefreshEndlessListView pull;
	private BankCardListAdapter adapter;
	int pageNo = 1;
	/**
	 * Backing list given to the adapter; setListData changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<BankCardListBean.BankCardListMode> list = new ArrayList<BankCardListBean.BankCardListMode>();
	private View root;
	/**
	 * False until the first pull-to-refresh; while false, onStart hides the content behind the
	 * progress view, and later refreshes rely on the pull header alone.
	 */
	private boolean isDialog = false; 
	/** 非空时选中银行卡后返回给提现页面 */
	public static String WithCash;
	
	public MyBankCardFragment() {
		super();
	}

	public static MyBankCardFragment newInstance() {
		MyBankCardFragment f = new MyBankCardFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated here but not returned: super builds the progress container, and
		// onActivityCreated installs root as its content, so root must exist before that call.
		root = inflater.inflate(R.layout.fragment_my_bank_card, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = getActivity();
		setContentView(root);
		setEmptyText("服务器异常");
		initView();
	}

	private void initView() {
		// Static, so the value read from the hosting activity's intent is shared by every instance
		// and decides what posClick does.
		WithCash = instance.getIntent().getStringExtra("WithCash");
		pull = (PullToRefreshEndlessListView) root.findViewById(R.id.pull);
		listView = pull.getRefreshableView();
		adapter = new BankCardListAdapter(list, instance) {

			@Override
			public void posClick(int pos) {
				Object object = adapter.getItem(pos);
				BankCardListBean.BankCardListMode mode = (BankCardListBean.BankCardListMode) object;
				String user_name = mode.getOwerName();
				String bankcard_name = mode.getBankName();
				String bankcard_no = mode.getCardNo();
				String bankcard_id = mode.getBrokerBankId();
				String bankUrl = mode.getBankUrl();
				String isDefaut = mode.getIsDefaut();
				// A non-empty WithCash means the screen was opened to pick a card, so the card
				// goes back with result code 200 and the activity closes instead of opening the
				// detail screen.
				if(!CheckUtil.isEmpty(WithCash)){
					Intent intent = new Intent();
					intent.putExtra("bankcard_name", bankcard_name);
					intent.putExtra("bankcard_no", bankcard_no);
					intent.putExtra("bankcard_id", bankcard_id + "");
					instance.setResult(200, intent);
					instance.finish();
				}else{
					Intent intent = new Intent(instance, MyBankCardDetailActivity.class);
					intent.putExtra("BankId", bankcard_id);
					intent.putExtra("User_name", user_name);
					intent.putExtra("BankName", bankcard_name);
					intent.putExtra("BankCardNo", bankcard_no);
					intent.putExtra("BankUrl", bankUrl);
					intent.putExtra("BankDefault", isDefaut);
					startActivity(intent);
				}
			}
		};
		listView.setAdapter(adapter);
		
		initData();
	}

	private void initData() {
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			
			@Override
			public void onClick() {
				pageNo = 1;
				requestForBankList();
			}
		});
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(instance,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDialog = true; 
				pageNo = 1;
				// Turns end-of-list loading back on after a short page or requestForBankList
				// switched it off.
				listView.resetAllLoadingComplete();
				requestForBankList();
			}
		});
		requestForBankList();
	}
	
	public void requestForBankList(){
		// Blocks end-of-list loading while a request runs; onFinish calls loadingCompleted when it
		// ends.
		listView.allLoadingComplete();
		// With no network nothing is sent and no callback runs, so the refresh header has to be
		// closed here.
		if(!CheckUtil.isNetworkAvailable(instance, false)){
			ToastUser.showToastLong(instance, "网络异常");
			pull.onRefreshComplete();
			return;
		}
		String url = "https://api.example/customer-app-web/bank/getCreditCardList.do";
		RequestClient.request(instance, url, getParams(), new ITextResponseCallback() {
			
			@Override
			public void onStart() {
				// 第一次进入的时候展示
				if(!isDialog){
					setContentShown(false);
				}
			}
			
			@Override
			public void onSuccess(String responseString) {
				try {
					BankCardListBean bean = CommonUtil
							.strToBean(responseString, BankCardListBean.class);
					// Status 0 shows the server's detail text, 1 carries data, and any other value
					// is ignored; a non-numeric status or a null bean or data throws and lands in
					// the catch.
					switch (Integer.parseInt(bean.getStatus())) {
					case 0:
						ToastUser.showToastLong(instance, bean.getDetail());
						break;
					case 1:
						ArrayList<BankCardListBean.BankCardListMode> hList = bean.getData().getListBean();
						setListData(hList);
						adapter.refresh(hList);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Shows the empty view with the current empty text, "服务器异常" unless setListData
					// has replaced it.
					setContentEmpty(true);
				}
			}
			@Override
			public void onFinish() {
				setContentShown(true);
				listView.loadingCompleted();
				pull.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Throwable throwable,Header[] headers, String responseString) {
				setContentEmpty(true);
			}
		});
	}
	/**获取参数*/
	private RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.put("pageNumber", pageNo);
		// Page size 10 is the same threshold setListData uses to detect the last page.
		params.put("pageSize", 10);
		return params;
	}
	/**数据列表设置*/
	private void setListData(List<BankCardListBean.BankCardListMode> listObjs) {
		setContentEmpty(false);
		if (pageNo == 1)
			list.clear();
		if (listObjs.size() > 0) {
			// A short page means no more data: with 7 cards on page 1, 7 < 10, so end-of-list
			// loading stops.
			if (listObjs.size() < 10) {
				listView.allLoadingComplete();
			}
		} else {
			// Only an empty first page counts as having no cards; an empty later page just stops
			// loading.
			if (pageNo == 1
					&& (listObjs == null || listObjs.isEmpty())) {
				setEmptyText("暂无数据");
				setContentEmpty(true);
			} else {
				listView.allLoadingComplete();
			}
		}
		for (BankCardListBean.BankCardListMode mode : listObjs) {
			// Skips cards already present by equals, so a repeated response does not duplicate
			// rows.
			if (!list.contains(mode))
				list.add(mode);
		}
		adapter.notifyDataSetChanged();
	}
}
