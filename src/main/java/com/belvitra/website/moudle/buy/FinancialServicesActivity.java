/*
 * Lists financing services fetched from the FINANCIALSERVICES endpoint in a pull-to-refresh list
 * whose header row holds a "no preference" option. A fetch is started on create, on pull-down and
 * by tapping the empty-state text. Each successful fetch replaces dataList with the parsed "data"
 * array and notifies the adapter, which also receives the financeServiceType given by the caller.
 * Tapping the no-preference option returns RESULT_OK with an empty intent and closes the screen.
 */
package com.belvitra.website.moudle.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belvitra.website.moudle.buy.adapter.FinancialServicesAdapter;
import com.belvitra.website.moudle.buy.bean.FinancialServicesBean;
import com.belvitra.website.moudle.me.bean.LookAtRecordBean;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件名：FinancialServicesActivity.java <br/>
 * 类所在包路径：com.belvitra.website.moudle.buy <br/>
 * 功能简述：金融服务页面<br/>
 * 功能详细描述：金融服务页面<br/>
 */
public class FinancialServicesActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private PullToRefreshEndlessListView pullPinnedListView;
	private EndlessListview pListView;
	private FinancialServicesAdapter adapter;
	
	private View topView;
	private LayoutInflater mInflater;
	private ViewSwitcher emptySwit;
	private TextView textStatus;
	/**
	 * 标题头像
	 */
	private ImageView img_guoqiao;
	private ImageView img_shuqian;
	private ImageView img_belvitra;
	
	/**
	 * 不限
	 */
	private ImageView img_no;/**
	 * 暂存选择
	 */
	private String tempChoose = "";
	/**
	 * Empty intent returned as the result when the no-preference option is chosen.
	 */
	private Intent intent;
	/**
	 * 存储所有的金融服务数据
	 */
	private ArrayList<FinancialServicesBean> dataList = new ArrayList<FinancialServicesBean>();
	
	/**
	 * 满足条件的
	 */
	private ArrayList<LookAtRecordBean> atRecordBeans;
	/**
	 * 得到金融服务(新房或者二手房)金融服务类型
	 */
	private String financeServiceType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_services);
		setTitle("金融服务贷款");
		initView();
	}
	
	/**
	 * 初始化所有控件
	 */
	private void initView() {
		intent = new Intent();
		financeServiceType = getIntent().getStringExtra(
				"financeServiceType");
		// A caller value of "-1" is treated as no type, so both the adapter and the header icon
		// see an empty string.
		if("-1".equals(financeServiceType)) {
			financeServiceType = "";
		}
		mInflater = LayoutInflater.from(this);
		topView = mInflater.inflate(R.layout.topview_service, null);
		
		img_no = (ImageView) topView.findViewById(R.id.img_no);
		img_no.setOnClickListener(this);
		// The header starts with the choose2 icon, the same one set when no-preference is tapped;
		// after a load it switches to choose1 when a type was given.
		img_no.setImageResource(R.drawable.choose2);
		
		pullPinnedListView = (PullToRefreshEndlessListView) findViewById(R.id.pullto_listview);
		emptySwit = (ViewSwitcher) findViewById(R.id.empty_view);
		pullPinnedListView.setEmptyView(emptySwit);
		textStatus = (TextView) emptySwit.findViewById(R.id.text_status);
		textStatus.setOnClickListener(this);
		
		pListView = pullPinnedListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require.
		pListView.addHeaderView(topView);
		textStatus.setText("暂无金融服务!");
		initListener();
		adapter = new FinancialServicesAdapter(this, dataList,financeServiceType);
		pListView.setAdapter(adapter);
		getService();
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		textStatus.setOnClickListener(this);
		pullPinnedListView.setOnRefreshListener(onRefreshListener);
	}
	
	/**
	 * 刷新监听
	 */
	PullToRefreshBase.OnRefreshListener<EndlessListview> onRefreshListener=new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

		@Override
		public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
			getService();
		}
	};
	
	private void getService(){
		RequestParams params = new RequestParams();
		RequestClient.request(FinancialServicesActivity.this,
				HttpAddressStatic.FINANCIALSERVICES, params,
				new ITextResponseCallback(){

					@Override
					public void onSuccess(String responseString) {
						// The response is parsed twice: once into BaseResponse for its status,
						// then as raw JSON to pull out the "data" string.
						BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
						if(obj!=null){
							if(obj.isOk()) {
								try {
									JSONObject jsonObj = new JSONObject(responseString);
									String dataStr = jsonObj.getString("data");
									// The clear happens only after "data" has been read, so a
									// JSONException from a missing field keeps the previous list
									// on screen.
									dataList.clear();
									ArrayList<FinancialServicesBean> tempList = CommonUtil.strToList(dataStr, FinancialServicesBean.class);
									// A null or empty parse leaves dataList empty, and the list
									// then shows the empty view.
									if(tempList != null && tempList.size()>0) {
										dataList.addAll(tempList);
									}
									if (!CheckUtil.isEmpty(financeServiceType)) {
										img_no.setImageResource(R.drawable.choose1);
									}
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}else{
								// When the status is not OK, the response's data field is used as
								// the toast text.
								ToastUser.showToastShort(FinancialServicesActivity.this, obj.data);
							}
						}else{
							ToastUser.showToastNetError(FinancialServicesActivity.this);
						}
					}

					@Override
					public void onStart() {
						MyLog.d("liyong","金融服务"+HttpAddressStatic.FINANCIALSERVICES);
						// The empty view shows child 0 while a request runs and child 1 once it
						// ends; which view each child is comes from the layout.
						emptySwit.setDisplayedChild(0);
					}

					@Override
					public void onFinish() {
						// Runs after success and failure alike, so the pull indicator always stops
						// and the empty view leaves its loading child.
						pullPinnedListView.onRefreshComplete();
						emptySwit.setDisplayedChild(1);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, String content) {
						ToastUser.showToastNetError(FinancialServicesActivity.this);
					}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_status:
			getService();
			break;

		case R.id.img_no:
			tempChoose = "";
			img_no.setImageResource(R.drawable.choose2);
			setResult(Activity.RESULT_OK, intent);
			// The screen is closed through AppManager by class, right after the result is set.
			AppManager.getInstance().finishActivity(FinancialServicesActivity.class);
			break;
		default:
			break;
		}
	}

}
