/*
 * Runs the balance-withdrawal screen. On start it reads the stored total balance from shared
 * preferences and asks the server for the last withdrawal time and card, which fill in the card
 * label and the weekly-limit hint. Submitting checks, in order, the once-a-week rule, a chosen
 * card, a non-empty amount, a multiple of 100, a minimum of 100 and the balance, then opens the
 * withdrawal-password screen. The password returned from that screen is sent with the amount and
 * card id to the apply endpoint. On success it opens the success screen and closes this one, while
 * the fields time, bankcard_id and ParamMoney carry state between these asynchronous steps.
 */
package com.belvitra.website.moudle.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.R;
import com.belvitra.website.implment.cache.preference.SharedPreferenceGenerator;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.wallet.bean.GetLastTimeBean;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import org.apache.http.Header;

/**
 * 余额提现
 */
public class WalletExtractActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private Button submit;
	private TextView bankname, prompt_text;
	private WalletExtractActivity instance;
	private LinearLayout bankcard_click;
	private EditText et_money;
	private ImageView remove_name;
	/**
	 * Stays 0.00 when no "moneyAll" preference is stored, so any amount then fails the balance
	 * check.
	 */
	private Double moneyAll = 0.00;// 总金额
	/**
	 * Last withdrawal time as "yyyy-MM-dd HH:mm", set only by the last-time response and null
	 * until it arrives.
	 */
	private String time;
	/**
	 * Shared by both single-button dialogs; each OK button dismisses it and clears it.
	 */
	private Dialog dialog2;
	/**
	 * Amount validated on submit and held until the password screen returns, then sent with the
	 * password.
	 */
	private Double ParamMoney;
	/**
	 * Filled either by the card picker result or by the last-time response, whichever arrives
	 * later.
	 */
	private String bankcard_id,bankcard_name,bankcard_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_wallet_extract);
		setTitle("余额提现");
		// The balance is stored as a string, so it is parsed only when non-empty.
		String moneyAll2 = SharedPreferenceGenerator.getValueInSharedPreferences(instance, "moneyAll");
		if(!CheckUtil.isEmpty(moneyAll2)){
			moneyAll = Double.parseDouble(moneyAll2);
		}
		initView();
		// Asynchronous; until it answers, time is null and the weekly check passes.
		httpForLastTime();
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		bankcard_click = (LinearLayout) findViewById(R.id.bankcard_click);
		bankcard_click.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_money);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		et_money.setOnFocusChangeListener(this);
		bankname = (TextView) findViewById(R.id.bankname);
		prompt_text = (TextView) findViewById(R.id.prompt_text);
		if(!CheckUtil.isEmpty(bankcard_no)){
			String card_no = "";
			if(bankcard_no.length()>=16){
				card_no="尾号 "+bankcard_no.substring(bankcard_no.length()-4);
			}
			bankname.setText(bankcard_name+"("+card_no+")");
		}
		CheckUtil.addlistenerForEditText(et_money, remove_name, 12, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankcard_click:// 我的银行卡
			Intent bankCardList = new Intent(instance, MyBankCardActivity.class);
			bankCardList.putExtra("WithCash", "WithCash");
			// Request code 200; onActivityResult accepts this result only with result code 200.
			startActivityForResult(bankCardList, 200);
			break;
		case R.id.submit:// 提交
			MobclickAgent.onEvent(this, "haowuapp_yuetixian_lijitijiao");
			TCAgent.onEvent(this, "haowuapp_yuetixian_lijitijiao");
			// A null or unparseable time makes isextract return false, so validation proceeds.
			if (isextract(time)) {
				showTimeDialog();
			} else {
				if(CheckUtil.isEmpty(bankcard_id)){
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);// 加载动画资源文件
					bankname.startAnimation(shake);// 给组件播放动画效果
					ToastUser.showToastLong(this, "请选择银行卡");
					return;
				}
				if(CheckUtil.checkEditTextEmpty(instance, et_money, "提现金额不能为空")){
					remove_name.setVisibility(View.GONE);
					return;
				}
				String money = et_money.getText().toString().trim();
				ParamMoney = Double.parseDouble(money);
				
				// Remainder on a double: 300.0 gives 0 and passes, 250 gives 50 and 100.5 gives
				// 0.5, both showing the format dialog. An amount of 0 passes here and is stopped
				// by the minimum check.
				boolean flag = ParamMoney%100==0;
				if(!flag){
					showFormatDialog();
					return;
				}else{
					
					if(ParamMoney<100){
						ganimation("最少提现100");
						return;
					}else{
						// Compared with the stored balance, e.g. an amount of 300 against a
						// balance of 250 shows the toast.
						if(ParamMoney>moneyAll){
							ganimation("余额不足，快去赚取吧");
							return;
						}
					}
				}
				
				// Request code 100; only RESULT_OK with a "pwd" extra leads on to the withdrawal
				// request.
				Intent psw = new Intent(instance, WithdrawCashPasswordProvingActivity.class);
				psw.putExtra("fromExtractSueecss", "fromExtractSueecss");
				startActivityForResult(psw, 100);
			}

			break;
		}
	}

	/**
	 * Reuses the update_dialog layout with the second button and divider hidden, leaving one OK
	 * button.
	 */
	private void showTimeDialog() {
		View root = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, root);
		dialog2.show();
		
		Button button3 = (Button) root.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) root.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
		tv_title.setText("一周仅限提现一次");
		btn_sub2.setVisibility(View.GONE);
		View view_line = root.findViewById(R.id.view_line);
		view_line.setVisibility(View.GONE);
		button3.setText("确定");
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
	}
	/**
	 * Same single-button layout as showTimeDialog, with the multiple-of-100 message.
	 */
	private void showFormatDialog() {
		View root = LayoutInflater.from(instance).inflate(R.layout.update_dialog, null);
		dialog2 = DialogManager.showCustomAlert_map(instance, root);
		dialog2.show();
		
		Button button3 = (Button) root.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) root.findViewById(R.id.btn_sub2);
		TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
		tv_title.setText("请输入100整数倍的金额");
		btn_sub2.setVisibility(View.GONE);
		View view_line = root.findViewById(R.id.view_line);
		view_line.setVisibility(View.GONE);
		button3.setText("确定");
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog2 != null) {
					dialog2.dismiss();
					dialog2 = null;
				}
			}
		});
	}
	
	/**
	 * Shakes and focuses the amount field so the toast's message points at it.
	 */
	private void ganimation(String content) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		et_money.startAnimation(shake);
		et_money.requestFocus();
		ToastUser.showToastLong(this, content);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The label changes only when the card number has more than four characters and shows its
		// last four digits.
		if(requestCode == 200 && resultCode == 200){
			bankcard_id = data.getStringExtra("bankcard_id");
			bankcard_name = data.getStringExtra("bankcard_name");
			bankcard_no = data.getStringExtra("bankcard_no");
			if(bankcard_no!=null&&bankcard_no.length()>4){
				String name = bankcard_name+" (尾号 "+bankcard_no.substring(bankcard_no.length()-4)+")";
				bankname.setText(name);
			}
		}
		if(requestCode == 100 && resultCode == RESULT_OK){
			String pwd = data.getStringExtra("pwd");
			httpForDrawPassword(pwd,ParamMoney);
		}
	}
	
	
	
	
	/**
	 * The amount goes out as the Double's string form, e.g. 300.0 becomes "300.0".
	 */
	private void httpForDrawPassword(String pwd,final Double amount) {
		RequestParams params = new RequestParams();
		params.put("amount", amount+"");
		params.put("bankId", bankcard_id);
		params.put("withdrawPasswd", pwd);
		RequestClient.request(instance, "https://api.shop.example/customer-app-web/withdraw/applyWithdraw.do", params, new ITextResponseCallback() {
			DialogFragment dialog;

			@Override
			public void onStart() {
				// Non-cancelable loading dialog shown here and dismissed in onFinish.
				dialog = DialogManager.showLoadingDialog(instance, "正在处理...", false);
			}

			@Override
			public void onSuccess(String responseString) {
				try {
					// A null parse result shows nothing and leaves the user on this screen.
					BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
					if (obj != null) {
						if (obj.isOk()) {
							Intent intent = new Intent(instance, WalletExtractSuccessActivity.class);
							// The pre-withdrawal total is sent on; the success screen subtracts
							// the amount from it.
							intent.putExtra("balance", moneyAll);
							intent.putExtra("amount", amount);
							intent.putExtra("break", bankname.getText().toString());
							// The answer's data.recordId names the new withdrawal record, which the
							// success screen's details button opens.
							JSONObject data = JSON.parseObject(responseString).getJSONObject("data");
							intent.putExtra("recordid", data == null ? null : data.getString("recordId"));
							startActivity(intent);
							finish();
						} else {
							ToastUser.showToastLong(instance, obj.getDetail());
						}
					}
				} catch (JSONException e) {
					// A malformed answer is reported with the same network-error toast as a failed
					// request.
					e.printStackTrace();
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
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

		});
	}
	
	
	/**
	 * 获取最后一次提现的日期和银行卡
	 */
	private void httpForLastTime(){
		RequestParams params = new RequestParams();
		// Sent with no parameters.
		RequestClient.request(instance, "https://api.shop.example/customer-app-web/withdraw/getLastApplayTime.do", params, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				GetLastTimeBean obj = CommonUtil.strToBean(responseString, GetLastTimeBean.class);
				// A non-ok or missing answer leaves the hint and the card label unchanged.
				if(obj!=null&&obj.isOk()){
					GetLastTimeBean.GetLastTimeMode tm = obj.getData();
					if(tm!=null){
						time = tm.getTime();
						prompt_text.setText("提示：您上次提现日期"+time+", 一周仅限提现一次");
						GetLastTimeBean.GetLastMode bean = tm.getBean();
						if(bean != null){
							// Prefills the card of the last withdrawal, replacing any card picked
							// earlier if this answer arrives later.
							bankcard_id = bean.getBankId();
							bankcard_name = bean.getBankName();
							bankcard_no = bean.getCardNo();
							if(bankcard_no!=null&&bankcard_no.length()>4){
								String name = bankcard_name+" (尾号 "+bankcard_no.substring(bankcard_no.length()-4)+")";
								bankname.setText(name);
							}
						}
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable error, Header[] headers, String responseString) {
			}
		});
	}
	
	
	/** 上次提现是否在7天以内（是则不能再提现） */
	public static boolean isextract(String dataStr) {
		// Whole days come from integer division of elapsed milliseconds, e.g. 7 days 23 hours
		// gives 7 and returns true, and 8 days gives 8 and returns false. A time in the future
		// gives a negative count and also returns true. A null or unparseable string throws inside
		// the try and falls through to false.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long altime = System.currentTimeMillis() - sf.parse(dataStr).getTime();
			long days = altime / 1000 / 60 / 60 / 24;
			if (days <= 7) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Enables submit only while the text is non-empty and greys its text otherwise.
			if(s.length() > 0){
				submit.setTextColor(getResources().getColor(R.color.white));
				submit.setEnabled(true);
			}else{
				submit.setTextColor(getResources().getColor(R.color.white_60_color));
				submit.setEnabled(false);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus on the amount field takes no action.
		if(hasFocus){
			switch (v.getId()) {
			case R.id.et_money:
				break;
			}
		}
	}

}
