/*
 * Shows a paged list of HousingSecuritiesBean items for the user, filtered by a project-name
 * search box. getData optionally resets to page 1 and clears the list, then calls reqData. reqData
 * sends the trimmed search text and the page through getRequestParams and appends each accepted
 * page to the list behind the adapter. Pull-to-refresh, every text change and a tap on the
 * empty-state text all restart from page 1, while the endless list's loading callback fetches the
 * next page. The shared field number holds the next page to ask for.
 */
package com.belvitra.website.moudle.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.belvitra.website.moudle.me.adapter.MyHousingSecuritiesAdapter;
import com.belvitra.website.moudle.me.bean.HousingSecuritiesBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (我的好屋券)
 */
public class MyHousingSecuritiesActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set to this and used as the context inside anonymous callbacks.
	 */
	private MyHousingSecuritiesActivity instance;

	/**
	 * Created once and reused: getRequestParams overwrites the same three keys on each request.
	 */
	private RequestParams params;
	private MyHousingSecuritiesAdapter adapter;
	private ArrayList<HousingSecuritiesBean> housingSecuritiesBeans;
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private ViewSwitcher emptySwit;
	private TextView textStatus;
	private EditText fy_name;
	private ImageView remove_name;
	/**
	 * One-based number of the next page to request. getData(true) resets it to 1.
	 */
	int number = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_housing_securities);
		setTitle("我的好屋券");
		initView();
		initListener();
		// Must be set before getData(true), since getRequestParams writes into it.
		params = new RequestParams();
		getData(true);
	}

	private void initView() {
		fy_name = (EditText) findViewById(R.id.fy_name);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		// The ViewSwitcher shows when the list is empty: child 0 while a request runs and child 1
		// once it finishes.
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		pListView = pullPinnedListView.getRefreshableView();
		textStatus.setText("暂无好屋券哦!");
		textStatus.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.status_icon7), null, null);

		housingSecuritiesBeans = new ArrayList<HousingSecuritiesBean>();
		adapter = new MyHousingSecuritiesAdapter(instance,housingSecuritiesBeans);
		pListView.setAdapter(adapter);
		
		CheckUtil.addlistenerForEditText(fy_name, remove_name, 30,false);
	}

	private void initListener() {
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
		pListView.setLoadingListener(listViewListener);
		fy_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change, including clearing the field, restarts the search at page 1.
				getData(true);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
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
			// false keeps the rows already loaded and asks for the page held in number.
			getData(false);
		}
	};

	/**
	 * With true, the list is cleared and the adapter notified at once, so old rows vanish before
	 * the reply arrives. With false, both the rows and the page are kept.
	 */
	public void getData(Boolean boo) {
		if (boo) {
			housingSecuritiesBeans.clear();
			adapter.notifyDataSetChanged();
			number = 1;
		}
		reqData();
	}
	/**
	 * 请求数据
	 */
	private void reqData() {
		// Each keystroke sends a request; a reply for a search text or a page no longer asked for is
		// dropped.
		final String projectName = fy_name.getText().toString().trim();
		// The page is captured at send time so onSuccess can tell whether a newer getData(true) or
		// page request has happened since.
		final int page = number;
		RequestClient.request(instance, HttpAddressStatic.HAOWUCOUPON,
				getRequestParams(), new ITextResponseCallback() {
					@Override
					public void onStart() {
						emptySwit.setDisplayedChild(0);
					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						// This check runs before the status check, so even the error toast of an
						// outdated request is suppressed. For example, if "a" is still loading
						// when the text becomes "ab", the "a" reply is dropped.
						if (!projectName.equals(fy_name.getText().toString().trim()) || page != number) {
							return;
						}
						if (obj != null && obj.isOk()) {
							// number advances only while it is within totalPage. With totalPage 3,
							// pages 1 to 3 are accepted and number ends at 4. A later request for
							// page 4 appends nothing.
							if(number <= obj.getTotalPage()){
								number++;
								try {
									ArrayList<HousingSecuritiesBean> beans = CommonUtil
											.strToList(
													new JSONObject(responseString)
															.getString("data")
															.toString(),
													HousingSecuritiesBean.class);
									// number was already incremented above, so an empty page still
									// moves to the next one.
									if (beans.size()>0) {
										housingSecuritiesBeans.addAll(beans);
										adapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (obj != null) {
							ToastUser.showToastShort(instance, obj.getDetail());
						}
					}

					@Override
					public void onFinish() {
						// Runs after success or failure alike, ending both the refresh and loading
						// indicators and switching the empty view to child 1.
						pullPinnedListView.onRefreshComplete();
						pListView.loadingCompleted();
						emptySwit.setDisplayedChild(1);
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}
				});
	}

	/**
	 * 获取请求参量
	 * 
	 * @return RequestParams
	 */
	private RequestParams getRequestParams() {
		// Trimmed the same way as the check in onSuccess, so the two texts compare equal. The page
		// size is fixed at 10.
		params.put("projectName", fy_name.getText().toString().trim());
		params.put("pageSize", 10);
		params.put("pageNumber", number);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			// A tap on the empty-state text retries from page 1.
			getData(true);
			break;
		}
	}

}
