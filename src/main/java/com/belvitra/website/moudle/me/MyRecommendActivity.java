/*
 * Shows the user's recommended clients as a paged list. onCreate builds the views and listeners
 * and asks for page 1. A pull-down, or a tap on the empty-state text, clears the list and starts
 * again from page 1, and reaching the end of the list asks for the next page. Every request goes
 * through reqData, which sends the current number with a page size of 10 and appends each accepted
 * page to recommendBeans, the list the adapter shares. The empty view shows its first child while
 * a request runs and its second once it finishes.
 */
package com.belvitra.website.moudle.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.me.adapter.MyRecommendAdapter;
import com.belvitra.website.moudle.me.bean.RecommendBean;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐: the clients the user has recommended, with the state each one has reached.
 */
public class MyRecommendActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Lets the anonymous callbacks pass the activity as a context.
	 */
	private MyRecommendActivity instance;
	private ViewSwitcher emptySwit;
	private TextView textStatus;
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private MyRecommendAdapter adapter;
	private ArrayList<RecommendBean> recommendBeans;
	/**
	 * One RequestParams is reused for every request; getRequestParams overwrites its two keys each
	 * time.
	 */
	private RequestParams params;
	/** Next page to request, from 1; it moves on only when a page within totalPage arrives (after the last, loading at the end stops). */
	int number = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_my_recommend);
		setTitle("我的推荐");
		initView();
		initListener();
		params = new RequestParams();
		getData(true);
	}

	private void initView() {
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		// The list shows emptySwit in its place whenever the adapter has no rows.
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		pListView = pullPinnedListView.getRefreshableView();
		textStatus.setText("暂无推荐记录哦!");
		textStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.status_icon7), null, null);
		recommendBeans = new ArrayList<RecommendBean>();
		// The adapter holds this same list object, so the rows change by adding to or clearing
		// recommendBeans and then calling notifyDataSetChanged.
		adapter = new MyRecommendAdapter(instance, recommendBeans);
		pListView.setAdapter(adapter);
	}

	private void initListener() {
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
		pListView.setLoadingListener(listViewListener);
	}

	/**
	 * With refresh true, the list is emptied, the end-of-list state is lifted and number goes back
	 * to 1 before the request. With false, the page in number is requested and the current rows
	 * stay.
	 */
	public void getData(Boolean refresh) {
		if (refresh) {
			// Cleared before the request is sent, so the old rows disappear at once rather than
			// when the reply arrives.
			recommendBeans.clear();
			adapter.notifyDataSetChanged();
			pListView.resetAllLoadingComplete();
			number = 1;
		}
		reqData();
	}

	private void reqData() {
		// A reply for a page no longer asked for (an earlier request, before a refresh) is dropped.
		final int page = number;
		RequestClient.request(instance, HttpAddressStatic.MYRECOMMEND, getRequestParams(), new ITextResponseCallback() {
			@Override
			public void onStart() {
				emptySwit.setDisplayedChild(0);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (page != number) {
					return;
				}
				if (obj != null && obj.isOk()) {
					// Example with totalPage 3: the replies for pages 1, 2 and 3 move number to 2,
					// 3 and 4. After page 3, number is 4, which is greater than 3, so
					// allLoadingComplete below stops further loading. With totalPage 0, no rows
					// are added and loading stops at once.
					if (number <= obj.getTotalPage()) {
						number++;
						try {
							// The rows are parsed a second time from the data field of the raw
							// reply. A missing field or bad JSON is only logged and that page adds
							// nothing, although number has already moved on.
							ArrayList<RecommendBean> beans = CommonUtil.strToList(new JSONObject(responseString).getString("data"), RecommendBean.class);
							if (beans != null && beans.size() > 0) {
								recommendBeans.addAll(beans);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (number > obj.getTotalPage()) {
						pListView.allLoadingComplete();
					}
				} else if (obj != null) {
					// The server's detail text is shown for a reply that is not ok; a reply that
					// cannot be parsed into a BaseResponse shows nothing.
					ToastUser.showToastShort(instance, obj.getDetail());
				}
			}

			@Override
			public void onFinish() {
				// Ends both the pull-down and the load-more indicators and switches the empty view
				// back to its status text.
				pullPinnedListView.onRefreshComplete();
				pListView.loadingCompleted();
				emptySwit.setDisplayedChild(1);
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}
		});
	}

	PullToRefreshBase.OnRefreshListener<EndlessListview> onRefreshListener = new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
		@Override
		public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
			getData(true);
		}
	};

	EndlessListview.PullLoadingListViewListener listViewListener = new EndlessListview.PullLoadingListViewListener() {
		@Override
		public void onLoading() {
			pListView.resetAllLoadingComplete();
			getData(false);
		}
	};

	/**
	 * Called inside reqData after page was taken from number, so the page sent and the page
	 * checked on reply are the same.
	 */
	private RequestParams getRequestParams() {
		params.put("pageSize", 10);
		params.put("pageNumber", number);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the empty-state text reloads from page 1.
		case R.id.text_status:
			getData(true);
			break;
		default:
			break;
		}
	}
}
