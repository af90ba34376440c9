/*
 * Shows the details of one wallet transaction, fetched from the server by its record id. The id
 * comes from the "recordid" extra, together with "direct", when the launching intent has no
 * action, and from the intent action otherwise. initView builds the request params once and starts
 * the request, and tapping the empty switcher sends it again. detailView and a two-child
 * ViewSwitcher take turns: child 0 while loading, and child 1 with a retry message on a status 0
 * or 2 reply, a parse error or a failure. A status 1 reply fills the text views.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.wallet.bean.WalletBeanDetails;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description : 钱包详细界面
 */
public class WalletParticularsActivity extends BaseFragmentActivity{
	
	private TextView tv_type;
	private TextView tv_ID;
	private TextView tv_status;
	private TextView tv_projectName;
	private TextView tv_money;
	private TextView tv_customer;
	private TextView tv_dealopt;
	private TextView tv_dealtime;
	/**
	 * Child 0 is the loading state and child 1 holds textStatus with a retry message. Tapping the
	 * switcher repeats the request.
	 */
	private ViewSwitcher emptySwitcher;
	private TextView textStatus;
	View detailView;
	private String recordid;
	/**
	 * Only set from extras. When the record id comes from the intent action it stays null, and the
	 * amount is shown unsigned in the layout's colour.
	 */
	private String direct;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_wallet_particulars);
	   setTitle("收入支出详情");
	   initView();
	}
	
	private void initView() {
		detailView = findViewById(R.id.detailView);
		emptySwitcher = (ViewSwitcher) findViewById(R.id.empty_view);
		textStatus = (TextView) emptySwitcher.findViewById(R.id.text_status);
		emptySwitcher.setDisplayedChild(0);
		
		Intent intent = getIntent();
		// An intent without an action carries the record id in extras. Otherwise the action string
		// itself is used as the record id.
		if (CheckUtil.isEmpty(intent.getAction())) {
			recordid = intent.getStringExtra("recordid");
			direct = intent.getStringExtra("direct");
		}else{
			recordid = intent.getAction();
		}
		// Built once, so every retry asks for the same record id.
		requestParams = getRequestParams(recordid);
		requestForDealDetail();

		tv_type = (TextView)findViewById(R.id.tv_type);
		tv_ID = (TextView)findViewById(R.id.tv_ID);
		tv_status = (TextView)findViewById(R.id.tv_status);
		tv_projectName = (TextView)findViewById(R.id.tv_projectName);
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_customer = (TextView)findViewById(R.id.tv_customer);
		tv_dealopt = (TextView)findViewById(R.id.tv_dealopt);
		tv_dealtime = (TextView)findViewById(R.id.tv_dealtime);

		emptySwitcher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestForDealDetail();
			}
		});

	}
	

	/**
	 * Created in initView from recordid and shared by the first request and every retry.
	 */
	RequestParams requestParams;

	private void requestForDealDetail() {
		RequestClient.request(WalletParticularsActivity.this, "https://api.example/customer-app-web/wallets/dealDetail.do",requestParams,new ITextResponseCallback() {
					@Override
					public void onStart() {
						// Each request starts by hiding the details and showing the loading child
						// of the switcher.
						detailView.setVisibility(View.GONE);
						emptySwitcher.setVisibility(View.VISIBLE);
						emptySwitcher.setDisplayedChild(0);
					}

					@Override
					public void onSuccess(String responseString) {
						try {
							// Details are shown first, and the status branches below may hide them
							// again.
							detailView.setVisibility(View.VISIBLE);
							emptySwitcher.setVisibility(View.GONE);
							JSONObject jsonObject = new JSONObject(responseString);
							// A missing or non-integer status throws and ends in the catch, which
							// shows the retry message.
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								detailView.setVisibility(View.GONE);
								emptySwitcher.setVisibility(View.VISIBLE);
								emptySwitcher.setDisplayedChild(1);
								textStatus.setText("暂无数据，点击重试");
								break;
							case 1:
								if (detailView != null) {
									detailView.setVisibility(View.VISIBLE);
								}

								// The "data" field is parsed as its own bean. A null bean leaves
								// the text views unchanged while detailView stays visible.
								String dataStr = jsonObject.getString("data");
								WalletBeanDetails beanDetails = CommonUtil.strToBean(dataStr, WalletBeanDetails.class);
								if (beanDetails != null) {
									String type_name = beanDetails.getType();
									String id = beanDetails.getId();
									String statusName = beanDetails.getStatus();
									String projectName = beanDetails.getProjectName();
									String money = beanDetails.getMoney();
									String customer = beanDetails.getCustomer();
									String dealopt = beanDetails.getDealopt();
									String dealtime = beanDetails.getDealtime();
									
									// Keeps only the text between the first 【 and the last 】, so
									// "收入【佣金】" becomes "佣金". With no 】 after a 【, the name is left as is.
									if (type_name.indexOf("【")!=-1 && type_name.lastIndexOf("】")>type_name.indexOf("【")) {
										type_name = type_name.substring(type_name.indexOf("【")+1, type_name.lastIndexOf("】"));
									}

									tv_type.setText(type_name);
									tv_ID.setText(id);
									tv_status.setText(statusName);
									tv_projectName.setText(projectName);
									// "out" prefixes the amount with "-" in text_03, and "in"
									// prefixes "+" in orange, ignoring case. Any other non-null
									// value leaves tv_money as it was.
									if (direct == null) {
										tv_money.setText(money);
									} else if (direct.equalsIgnoreCase("out")) {
										tv_money.setTextColor(getResources().getColor(R.color.text_03));
										tv_money.setText("-" + money);
									} else if (direct.equalsIgnoreCase("in")) {
										tv_money.setTextColor(getResources().getColor(R.color.orange));
										tv_money.setText("+" + money);
									}
									tv_customer.setText(customer);
									tv_dealopt.setText(dealopt);
									tv_dealtime.setText(dealtime);
								}
								break;

							// Status 2 is handled the same way as status 0.
							case 2:
								detailView.setVisibility(View.GONE);
								emptySwitcher.setVisibility(View.VISIBLE);
								emptySwitcher.setDisplayedChild(1);
								textStatus.setText("暂无数据，点击重试");
								break;

							// Any other status leaves detailView visible with whatever the text
							// views already hold.
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							detailView.setVisibility(View.GONE);
							emptySwitcher.setVisibility(View.VISIBLE);
							emptySwitcher.setDisplayedChild(1);
							textStatus.setText("暂无数据，点击重试");
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
						// On a failed request, child 1 shows the network message, and tapping it
						// retries.
						detailView.setVisibility(View.GONE);
						emptySwitcher.setVisibility(View.VISIBLE);
						emptySwitcher.setDisplayedChild(1);
						textStatus.setText("网络不给力，点击重试");
					}
				});
	}

	/**
	 * 获取请求参数
	 * @return
	 */
	private RequestParams getRequestParams(String recordId) {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		return params;
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
}
