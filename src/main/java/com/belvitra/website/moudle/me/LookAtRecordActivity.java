/*
 * Shows a paged list of viewing appointments, loaded ten rows at a time. onCreate builds the views
 * and listeners, then requests page 1. Pull-down refresh and a tap on the empty-view text call
 * getData(true), which clears the list and resets number to 1. Load-more calls getData(false).
 * reqData sends the current number, and an accepted successful reply appends rows and advances
 * number. A row's call action opens a confirm dialog that dials that row's broker.
 */
package com.belvitra.website.moudle.me;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.belvitra.website.moudle.me.adapter.LookAtRecordAdapter;
import com.belvitra.website.moudle.me.bean.LookAtRecordBean;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约看记录
 */
public class LookAtRecordActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewSwitcher emptySwit;
	private TextView textStatus;
	private PullToRefreshEndlessListView pullPinnedListView;// pulltorefreshlistview
	private EndlessListview pListView;
	private LookAtRecordAdapter adapter;
	private ArrayList<LookAtRecordBean> atRecordBeans;// 预约记录
	/**
	 * Gives the anonymous adapter and callbacks a Context to use.
	 */
	private LookAtRecordActivity instance;
	private RequestParams params;
	
	/**
	 * The next page to request. It moves forward only after an accepted successful reply.
	 */
	int number = 1;// 页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_lookat_record);
		setTitle("约看记录");
		
		// initView must run first, because initListener attaches listeners to the views it
		// creates.
		initView();
		initListener();
		
		// Must exist before getData, because getRequestParams writes into it and would throw a
		// NullPointerException on null.
		params = new RequestParams();
		getData(true);
	}
	
	private void initView() {
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		pListView = pullPinnedListView.getRefreshableView();
		
		textStatus.setText("暂无约看记录哦!");
		textStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.status_icon7), null,
				null);
		
		atRecordBeans = new ArrayList<LookAtRecordBean>();
		// The adapter shares atRecordBeans, so clear or addAll followed by notifyDataSetChanged
		// updates what is shown.
		adapter = new LookAtRecordAdapter(instance, atRecordBeans){
			@Override
			public void see(int pos) {
				// When getSIMSTATE is false, the tap does nothing.
				if(CommonUtil.getSIMSTATE(LookAtRecordActivity.this)){
					// Kept in a field so the dialog's listener can read it later. An empty number
					// shows a toast instead of the dialog.
					phone = atRecordBeans.get(pos).getBrokerTel();
					if(!phone.equals("")){
						showAlert();
					}else{
						ToastUser.showToastShort(instance, "电话号码不正确!");
					}
				}
				
			}
		};
		pListView.setAdapter(adapter);
	}
	private Dialog dialog;
	private String phone;
	/**
	 * Shared by both dialog buttons. Only tv_exhaled dials, and either button then dismisses the
	 * dialog.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_exhaled:
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
				break;

			default:
				break;
			}
			dialog.dismiss();
		}
	};

	private void showAlert() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_alert2, null);
		TextView tv_exhaled = (TextView) contentView.findViewById(R.id.tv_exhaled);// 拨打电话
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);// 取消
		tv_exhaled.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
		// Stored so onClickListener can dismiss it.
		dialog = DialogManager.showAlert(instance, contentView);
	}

	private void initListener() {
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
		pListView.setLoadingListener(listViewListener);
	}

	/**
	 * 获取数据(更新)
	 */
	public void getData(Boolean refresh) {
		if (refresh) {
			atRecordBeans.clear();
			// Notifying right away removes the stale rows before the new reply arrives.
			adapter.notifyDataSetChanged();
			number = 1;
		}
		reqData();
	}

	private void reqData() {
		// A reply for a page no longer asked for (an earlier request, before a refresh) is dropped.
		final int page = number;
		RequestClient.request(instance, HttpAddressStatic.VISITEDHOUSES, getRequestParams(),
				new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
						// Example: a load-more for page 3 is in flight when a refresh resets
						// number to 1. The late page-3 reply then finds a different number and
						// returns without adding anything.
						if (page != number) {
							return;
						}
						if (obj != null) {
							if (obj.isOk()) {
								// Rows are added only while number is at most totalPage. With
								// totalPage 2 and number 3, nothing is added and number stays at
								// 3.
								if (number <= obj.getTotalPage()) {
									++number;
									try {
										JSONObject jsonObject = new JSONObject(responseString);
										// The rows are parsed from the reply's "data" field.
										atRecordBeans.addAll(CommonUtil.strToList(jsonObject.getString("data")
												.toString(), LookAtRecordBean.class));
										adapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} else {
								// A reply that is not ok shows the server's detail text and leaves
								// number unchanged.
								ToastUser.showToastShort(instance, obj.getDetail());
							}
						}
					}

					@Override
					public void onStart() {
						// Shows the empty view's first child while the request runs. onFinish
						// switches it to the second child.
						emptySwit.setDisplayedChild(0);
					}

					@Override
					public void onFinish() {
						// Runs after success or failure and ends both the pull-refresh and
						// load-more indicators.
						pullPinnedListView.onRefreshComplete();
						emptySwit.setDisplayedChild(1);
						pListView.loadingCompleted();
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
						// Only shows a toast. number is unchanged, so the next load asks for the
						// same page again.
						ToastUser.showToastNetError(instance);
					}

				});
	}

	// 下拉刷新
	PullToRefreshBase.OnRefreshListener<EndlessListview> onRefreshListener = new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
		@Override
		public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
			getData(true);
		}
	};
	// 上拉加载更多
	EndlessListview.PullLoadingListViewListener listViewListener = new EndlessListview.PullLoadingListViewListener() {
		@Override
		public void onLoading() {
				// Clears the list's loading-complete state before the next page is fetched.
				pListView.resetAllLoadingComplete();
				getData(false);
		}
	};

	private RequestParams getRequestParams() {
		// With a fixed pageSize of 10, pageNumber 3 asks for rows 21 to 30. The same params object
		// is rewritten on each call.
		params.put("pageSize", 10);
		params.put("pageNumber", number);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty-view text reloads from page 1.
		case R.id.text_status:
			getData(true);
			break;
		default:
			break;
		}
	}
}
