/*
 * Loads the wallet balance and a paged list of wallet transactions from the server and shows them
 * in a pull-to-refresh list that also loads more rows on scroll. onActivityCreated builds one
 * shared RequestParams (page 1, size 10, type 0), and initView wires the list and adapter before
 * initData makes the first request. Retrying from the fail view, scrolling to the end and pulling
 * to refresh all set pageNumber into that same params object and call requestForWalletList. A
 * status 1 reply sets the balance text on the hosting WalletMainActivity and stores it in
 * preferences, and setListData merges the page into the adapter's list. Tapping a row opens
 * WalletParticularsActivity for that record.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.wallet.adapter.WalletAdapter;
import com.belvitra.website.moudle.wallet.bean.WalletBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Description : 钱包主界面
 */
public class WalletMainFragment extends BaseProgressFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set in onActivityCreated and used as the context for requests, preferences, the adapter and
	 * intents, so it is null before that callback runs.
	 */
	private FragmentActivity instance;
	/**
	 * One params object is reused by every request. Only pageNumber is rewritten before each call;
	 * pageSize 10 and type 0 stay as set in onActivityCreated.
	 */
	public RequestParams params;
	public EndlessListview listView;
	private PullToRefreshEndlessListView pull;
	/**
	 * The next page to ask for. Retry and refresh reset it to 1, and setListData advances it only
	 * after a full page of 10 rows.
	 */
	public int pageNumber = 1;

	private WalletAdapter adapter;
	/**
	 * The adapter is built over this list, so rows added or cleared here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<WalletBean.WalletListContent> list = new ArrayList<WalletBean.WalletListContent>();
	/**
	 * While false, onStart swaps the content for the progress view. Scroll loading and pull
	 * refresh set it to true and nothing sets it back, so after either of them later requests keep
	 * the list visible.
	 */
	private boolean isDialog = false;
	private View root;

	public static WalletMainFragment newInstance() {
		WalletMainFragment fragment = new WalletMainFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is held here and handed to the base class in onActivityCreated
		// through setContentView(root); the view returned is the one the base class builds.
		root = inflater.inflate(R.layout.fragment_wallet, null);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = getActivity();
		setContentView(root);
		setEmptyImageId(R.drawable.status_icon7);

		params = new RequestParams();
		params.put("pageNumber", 1);
		params.put("pageSize", 10);
		params.put("type", 0);
		initView();
	}

	private void initView() {
		pull = (PullToRefreshEndlessListView) root.findViewById(R.id.pull);
		listView = pull.getRefreshableView();
		adapter = new WalletAdapter(instance, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				// A retry from the fail view starts again from the first page.
				pageNumber = 1;
       			params.put("pageNumber", pageNumber);
       			requestForWalletList(params);
			}
		});
		// 滚动监听，下一页
		listView.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

			@Override
			public void onLoading() {
				isDialog = true;
				params.put("pageNumber", pageNumber);
				requestForWalletList(params);

			}
		});
		// 刷新监听
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(instance,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isDialog = true;
				// Re-enables scroll loading, which setListData turns off after a short page,
				// before the list restarts at page 1.
				listView.resetAllLoadingComplete();
   				pageNumber = 1;
   				params.put("pageNumber", pageNumber);
   				requestForWalletList(params);
			}
		});
		// 第一次加载
		requestForWalletList(params);
	}

	/**
	 * 请求钱包余额和收支列表
	 */
	public void requestForWalletList(RequestParams params) {
		//检查网络
		if(!CheckUtil.isNetworkAvailable(instance, false)){
			// With no network, no request is made and onFinish never runs, so the empty state is
			// shown and both loading indicators are stopped here.
			setEmptyText("网络异常");
	        setContentEmpty(true);
	        setContentShown(true);
			listView.loadingCompleted();
			pull.onRefreshComplete();
			return;
		}
		RequestClient.request(instance, "https://api.example/customer-app-web/wallets/dealList.do", params, new ITextResponseCallback() {

			@Override
			public void onStart() {
				// The first load and fail-view retries before any scroll or refresh show the
				// progress view. Scroll loading and refresh keep their own indicators.
				if (!isDialog) {
					setContentShown(false);
				}
			}

			@Override
			public void onSuccess(String responseString) {
				// 解析数据
				try {
					WalletBean walletBean = CommonUtil.strToBean(responseString, WalletBean.class);
					// A missing or non-numeric status throws and ends in the catch, which shows
					// the empty state. Statuses other than 0 and 1 change nothing here.
					int status = Integer.parseInt(walletBean.getStatus());
					switch (status) {
					case 0:
						setEmptyText(walletBean.getDetail());
			            setContentEmpty(true);
						break;
					case 1:
						String balance = walletBean.getBalance();
						// A non-numeric balance throws here, so neither the balance nor the list
						// is updated and the empty state is shown.
						Double money = Double.parseDouble(balance);
						// This path needs the fragment to be hosted by WalletMainActivity. Any
						// other host throws a ClassCastException, which the catch turns into the
						// empty state.
						WalletMainActivity activity = (WalletMainActivity) instance;
						activity.tv_money.setText(CheckUtil.getDouble(money, true));
						SharedPreferenceGenerator.setValueInSharedPreferences(instance, "moneyAll", balance);
						
						ArrayList<WalletBean.WalletListContent> hList = walletBean.getData().getListBean();
						setListData(hList);
						String isFirstShow = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "isFirstShow");
						// The withdrawal prompt is shown at most once while the stored flag
						// exists. A balance of 120.5 with no flag shows it and sets the flag, and
						// a balance of 99.99 never shows it.
						if(money >= 100 && CheckUtil.isEmpty(isFirstShow)){
							activity.promptWithDrawCash();
							SharedPreferenceGenerator.setValueInSharedPreferences(instance, "isFirstShow", "isFirstShow");
						}
						break;
					}
				} catch (Exception e) {
					setContentEmpty(true);
				}

			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, and ends the progress view and both loading
				// indicators.
				setContentShown(true);
				listView.loadingCompleted();
				pull.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				setContentEmpty(true);
			}
		});

	}

	/**
	 * 设置列表数据
	 * 
	 * @param listObjs
	 */
	private void setListData(List<WalletBean.WalletListContent> listObjs) {
		
		// Clears any earlier empty state. The empty-first-page branch below may set it again.
		setContentEmpty(false);
		// 先判断是否是第一页，如果是先集合清空
		if (pageNumber == 1) {
			// Page 1 comes from the first load, a retry or a refresh, so the old rows are dropped
			// before the new ones are added.
			list.clear();
		}
		if (listObjs.size() > 0) {
			// 底布是否加载完成
			if (listObjs.size() < 10) {
				listView.allLoadingComplete();
			} else {
				pageNumber++;
			}
		} else if (pageNumber == 1 && (listObjs == null || listObjs.isEmpty())) {
			// An empty first page shows the no-data state. An empty later page only stops further
			// loading in the else branch.
			setEmptyText("暂无数据");
			setContentEmpty(true);
		} else {
			listView.allLoadingComplete();
		}
		for (WalletBean.WalletListContent mode : listObjs) {
			// contains uses WalletListContent's equals, so rows already in the list are not added
			// twice when pages overlap.
			if (!list.contains(mode)) {
				list.add(mode);
			}
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter the view holds, not by indexing list, so position
		// is resolved by that adapter.
		WalletBean.WalletListContent content = (WalletBean.WalletListContent) parent.getAdapter().getItem(position);
		Intent intent = new Intent(instance, WalletParticularsActivity.class);
		// WalletParticularsActivity reads these extras. Its "direct" value sets the sign and
		// colour of the amount shown.
		intent.putExtra("recordid", content.getRecordId());
		intent.putExtra("direct", content.getDirect());
		startActivity(intent);
	}

}
