/*
 * Lets the user pick a bank from a list fetched from the bank-list endpoint and returns the choice
 * to the caller. onCreate sends the request. Its callback shows a loading dialog on start, fills
 * arrayList and attaches a new adapter on success, and dismisses the dialog when finished. A tap
 * returns the bank's name and id with result code 200 and finishes the activity.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.wallet.adapter.BankCardTypeAdapter;
import com.belvitra.website.moudle.wallet.bean.BankCardTypeBean;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyBankCardTypeActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	private ListView bankcard_type_listview;
	private MyBankCardTypeActivity instance;
	private BankCardTypeAdapter adapter;
	/**
	 * Shared by the adapter and onItemClick; it stays empty and no adapter is set until a
	 * successful response, so there are no rows to tap before then.
	 */
	private ArrayList<BankCardTypeBean.BankCardTypeMode> arrayList = new ArrayList<BankCardTypeBean.BankCardTypeMode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_type);
		setTitle("银行卡类型");
		instance = this;
		initView();
	}

	private void initView() {
		bankcard_type_listview = (ListView) findViewById(R.id.bankcard_type_listview);
		requestForBankCardType();
		setListener();
	}
	
	private void setListener() {
		bankcard_type_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String bankcard_name = arrayList.get(position).getName();
		String bankcard_id = arrayList.get(position).getBankId();
		Intent intent = new Intent();
		intent.putExtra("bankcard_name", bankcard_name);
		intent.putExtra("bankcard_id", bankcard_id);
		setResult(200, intent);
		finish();
	}
	
	/**获取银行卡的类型*/
	private void requestForBankCardType(){
		String url = "https://api.example/customer-app-web/bank/getBankList.do";
		RequestClient.request(MyBankCardTypeActivity.this, url, new RequestParams(), new ITextResponseCallback() {
			// Holds the dialog created in onStart so onFinish can dismiss it; the null check
			// covers a finish without a dialog.
			DialogFragment dialog;
			
			@Override
			public void onSuccess(String responseString) {
				BankCardTypeBean bean = CommonUtil.strToBean(responseString, BankCardTypeBean.class);
				// A null bean from parsing is reported as a network error, and a bean that is not
				// ok shows its detail text.
				if(bean != null){
					if(bean.isOk()){
						ArrayList<BankCardTypeBean.BankCardTypeMode> hList = bean.getData().getListBean();
						
						for (BankCardTypeBean.BankCardTypeMode mode : hList) {
							// Adds only banks not already in the list by equals, so a repeated
							// response leaves no duplicates.
							if(!arrayList.contains(mode)){
								arrayList.add(mode);
							}
						}
						adapter = new BankCardTypeAdapter(arrayList, instance);
						bankcard_type_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						ToastUser.showToastShort(instance, bean.getDetail());
					}
				}else{
					ToastUser.showToastNetError(instance);
				}
			}
			
			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			

			@Override
			public void onFailure(int statusCode, Throwable throwable,Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在获取银行卡类型", true);
			}
		});
	}
}
