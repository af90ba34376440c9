/*
 * Shows the logged-in user's message list with pull-to-refresh and load-more paging. Creation, a
 * new intent, pulling down and tapping the empty-state text all clear the list and restart at page
 * 1. Pulling up keeps the list and asks for the next page. Both paths run through getData and
 * reqData, which append each accepted page to beans, a list the adapter shares. Users who are not
 * logged in are sent to LoginActivity instead, and leaving goes back to MainActivity.
 */
package com.belvitra.website.moudle.mess;

import android.app.NotificationManager;
import android.content.Intent;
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
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.mess.adapter.MassageAdapter;
import com.belvitra.website.moudle.mess.bean.MassageBean;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MassageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private MassageActivity instance;
	/** 消息状态 */
	private TextView textStatus;
	/**------------------------ content ------------------------------*/
	/** 列表内容*/
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private ViewSwitcher emptySwit;
	/**
	 * Page number sent with the next request. It is reset to 1 on refresh and incremented after
	 * each accepted page.
	 */
	int number = 1;
	/**------------------------ date ------------------------------*/
	private RequestParams params;
	private MassageAdapter adapter;
	private ArrayList<MassageBean> beans;
	private NotificationManager notificationManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_massage);
		setTitle("我的消息");
		initView();
		initListener();
		initDate();
	}
	private void initView() {
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		pListView = pullPinnedListView.getRefreshableView();
		textStatus.setText("暂无消息哦!");
		textStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.status_icon7), null, null);
		beans = new ArrayList<MassageBean>();
		// The adapter shares beans, so the list is changed in place and then notified rather than
		// replaced.
		adapter = new MassageAdapter(instance, beans);
		pListView.setAdapter(adapter);
	}

	private void initListener() {
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
		pListView.setLoadingListener(listViewListener);
	}

	private void initDate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		params = new RequestParams();
		if(UserBiz.getUser(instance).isLoginFlag()){
			// When opened with "formNotification" true, the notifications are left alone.
			// Otherwise all are cancelled and the stored notify id is reset to 0.
			if(!getIntent().getBooleanExtra("formNotification", false)){
				notificationManager.cancelAll();//去掉当前手机所有通知
				AppPreference.saveNotifyId(instance, 0);//当前保存的通知ID设置成0
			}
			AppPreference.saveUserMess(instance, false);//处在登陆状态把消息的小红点去掉
			 getData(true);
		}else{
			startActivity(new Intent(instance,LoginActivity.class));
		}
	}
	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		// When AppManager.setActivity returns false, a new MainActivity is started.
		if(!AppManager.getInstance().setActivity(MainActivity.class)){
			startActivity(new Intent(instance,MainActivity.class));
		}
	}
	@Override
	public void onBackPressed() {
		// Finishes this activity first, then returns to MainActivity. A new one is started when
		// setActivity returns false.
		AppManager.getInstance().finishActivity(instance);
		if(!AppManager.getInstance().setActivity(MainActivity.class)){//没有返回到就启动MainActivity
			startActivity(new Intent(instance,MainActivity.class));
		}
	}
	/** 得到消息列表数据 */
	public void getData(Boolean refresh) {
		// Clearing and notifying first empties the visible list at once. number is reset here
		// because getRequestParams reads it for the request.
		if (refresh) {
			beans.clear();
			adapter.notifyDataSetChanged();
			number = 1;
		}
		reqData();
	}
	/**加载消息列表信息 */
	private void reqData() {
		RequestClient.request(instance, HttpAddressStatic.QUERYMESSAGELIST, getRequestParams(),new ITextResponseCallback() {
			@Override
			public void onSuccess(String response) {
				BaseResponse base = CommonUtil.strToBean(response, BaseResponse.class);
				// A null base means the response did not parse, and a non-ok base shows the
				// server's detail text. Either way the list is left unchanged.
				if(base==null || !base.isOk()){
					if(base!=null){
						ToastUser.showToastShort(instance, base.getDetail());
					}
					return;
				}
				int totalPageNum = base.getTotalPage();
				// Example with totalPage 2: refresh sends page 1, then 1<=2 appends and number
				// becomes 2. A load-more appends page 2 and number becomes 3. The next load-more
				// finds 3>2 and appends nothing.
				if(number<=totalPageNum){
					number++;
					try {
						JSONObject ob = new JSONObject(response);
						// The items are read again from the raw JSON's "data" field, not from
						// BaseResponse.
						String messBeans = ob.getString("data").toString();
						ArrayList<MassageBean> list = CommonUtil.strToList(messBeans, MassageBean.class);
						if (list != null && list.size() > 0) {
							beans.addAll(list);
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String content) {
				ToastUser.showToastNetError(instance);
			}
			@Override
			public void onStart() {
				// While a request runs, emptySwit shows its first child. The list displays it only
				// while it has no items.
				emptySwit.setDisplayedChild(0);
			}

			@Override
			public void onFinish() {
				// Both the header refresh and the footer loading are stopped, whichever one
				// started this request. Then the empty view switches to its second child after
				// success or failure.
				pullPinnedListView.onRefreshComplete();
				pListView.loadingCompleted();
				emptySwit.setDisplayedChild(1);
			}
		});
	}
	private RequestParams getRequestParams() {
		// The same params object is reused, so each put replaces the previous request's value for
		// that key. Pages hold 10 messages.
		params.put("pageSize", 10);
		params.put("pageNumber", number);
		params.put("pushBrokerId", UserBiz.getUser(this).getBrokerId());
		return params;
	}
	// 列表Header触发刷新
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
			// Load-more keeps the items already shown and requests the page held in number.
			pListView.resetAllLoadingComplete();
			getData(false);
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent refreshes from page 1 when logged in. Unlike initDate, it does not cancel
		// notifications.
		if(UserBiz.getUser(instance).isLoginFlag()){
			AppPreference.saveUserMess(instance, false);//处在登陆状态把消息的小红点去掉
			 getData(true);
		}else{
			startActivity(new Intent(instance,LoginActivity.class));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			// Tapping the empty-state text retries from page 1, or opens the login screen when the
			// user is logged out.
			if(UserBiz.getUser(instance).isLoginFlag()){
				getData(true);
			}else{
				startActivity(new Intent(instance,LoginActivity.class));
			}
			break;

		default:
			break;
		}
	}
}
