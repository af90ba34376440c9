/*
 * Collects the data to bind a new bank card and posts it to the server. The bank, province and
 * city come back from three picker activities through onActivityResult, and each fills a visible
 * name TextView plus a hidden id TextView. The submit handler checks the fields in a fixed order
 * and stops at the first failure with a toast; only if every check passes does it call
 * requestForAddBankCard. getRequestParams then reads the same views, so the view text is the only
 * state the form keeps. On a successful bind the screen asks MyBankCardActivity to refresh, then
 * finishes.
 */
package com.belvitra.website.moudle.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 添加银行卡页面
 */
public class MyBankCardAddActivity extends BaseFragmentActivity implements android.view.View.OnClickListener{
	private MyBankCardAddActivity instance;
	private ImageView remove_cardNo;
	private ImageView remove_name;
	private EditText add_bankcard_name;//持卡人姓名
	private FrameLayout add_bankcard_select_type;//选择银行
	private TextView add_bankcard_type;//开户银行
	private TextView add_bankcard_type_id;
	private TextView add_bankcard_province;//开户省份
	private TextView add_bankcard_province_id;
	private TextView add_bankcard_city;//开户城市
	private TextView add_bankcard_city_id;
	private EditText add_bankcard_cardNo;//银行卡号
	private CheckBox add_bankcard_checkbox;//设为默认复选框
	private Button add_bankcard_submit;//提交
	/**
	 * Non-empty when the caller passed "fromExtract"; on a successful bind it makes the screen
	 * open WalletExtractActivity as well.
	 */
	private String fromExtract;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_add);
		setTitle("绑定银行卡");
		fromExtract = getIntent().getStringExtra("fromExtract");
		instance = this;
		initView();
	}
	
	private void initView(){
		remove_cardNo = (ImageView) findViewById(R.id.remove_cardNo);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		add_bankcard_name = (EditText) findViewById(R.id.add_bankcard_name);
		add_bankcard_select_type = (FrameLayout) findViewById(R.id.add_bankcard_select_type);
		add_bankcard_type = (TextView) findViewById(R.id.add_bankcard_type);
		add_bankcard_type_id = (TextView) findViewById(R.id.add_bankcard_type_id);
		add_bankcard_province = (TextView) findViewById(R.id.add_bankcard_province);
		add_bankcard_province_id = (TextView) findViewById(R.id.add_bankcard_province_id);
		add_bankcard_city = (TextView) findViewById(R.id.add_bankcard_city);
		add_bankcard_city_id = (TextView) findViewById(R.id.add_bankcard_city_id);
		add_bankcard_cardNo = (EditText) findViewById(R.id.add_bankcard_cardNo);
		add_bankcard_submit = (Button) findViewById(R.id.add_bankcard_submit);
		add_bankcard_checkbox = (CheckBox) findViewById(R.id.add_bankcard_checkbox);
		setListener();
	}
	
	private void setListener(){
		add_bankcard_select_type.setOnClickListener(this);
		add_bankcard_submit.setOnClickListener(this);
		add_bankcard_province.setOnClickListener(this);
		add_bankcard_city.setOnClickListener(this);
		// The numbers 23 and 100 go to CheckUtil for the card-number and name fields; their
		// meaning is set by that helper.
		CheckUtil.addlistenerForEditText(add_bankcard_cardNo, remove_cardNo,23,false);
		CheckUtil.addlistenerForEditText(add_bankcard_name, remove_name, 100,false);
		add_bankcard_cardNo.addTextChangedListener(new TextWatcher() {
			
			// beforeLen is the text length before each edit and afterLen the length after it;
			// comparing them tells typing apart from deleting.
			int beforeLen = 0;
			int afterLen = 0;
			
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				beforeLen = s.length();
			}
			
			public void afterTextChanged(Editable s) {
				String txt = add_bankcard_cardNo.getText().toString();
				afterLen = txt.length(); 
				// Growth means the user typed. When the text reaches length 5, 10, 15 or 20, a
				// space goes in before the last character, so "12345" becomes "1234 5" and digits
				// stay in groups of four.
				if(afterLen > beforeLen){
					//每4位数字后插入空格
					if(txt.length() == 5 || txt.length() == 10 || txt.length() == 15 || txt.length() == 20){
						// setText makes this watcher run again. On that pass the text has not
						// reached one of the trigger lengths, so no further space is added. The
						// cursor is then moved to the end, because setText resets it.
						add_bankcard_cardNo.setText(new StringBuffer(txt).insert(txt.length()-1, " ").toString());
						add_bankcard_cardNo.setSelection(add_bankcard_cardNo.getText().length());
					}
				}else{
					//删除时去掉末尾的空格
					if(txt.endsWith(" ")){
						add_bankcard_cardNo.setText(new StringBuffer(txt).delete(afterLen-1, afterLen).toString());
						add_bankcard_cardNo.setSelection(add_bankcard_cardNo.getText().length());
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		//正则表达式汉字
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(((add_bankcard_name.getText().toString())));
		switch(v.getId()){
		case R.id.add_bankcard_select_type://选择银行
			Intent intent = new Intent(this,MyBankCardTypeActivity.class);
			startActivityForResult(intent, 200);
			break;
		case R.id.add_bankcard_province://开户行省份
			Intent intent1 = new Intent(this,MyBankCardProvinceListActivity.class);
			startActivityForResult(intent1, 100);
			break;
		case R.id.add_bankcard_city://开户行城市
			// The province text still equal to its placeholder means no province is picked yet.
			// The city picker needs the province id that is stored in the hidden TextView.
			if(!"开户银行所在省份".equals(add_bankcard_province.getText().toString())){
				Intent intent2 = new Intent(this,MyBankCardCityListActivity.class);
				intent2.putExtra("provinceId", add_bankcard_province_id.getText().toString());
				startActivityForResult(intent2, 10);
			}else{
				ToastUser.showToastLong(this, "请先选择省份");
			}
			break;
		case R.id.add_bankcard_submit://提交
			// When checkEditTextEmpty reports an empty field, the matching clear icon is hidden,
			// since there is nothing to clear.
			if(CheckUtil.checkEditTextEmpty(this,add_bankcard_cardNo, "卡号不能为空")){
				remove_cardNo.setVisibility(View.GONE);
				return;
			}
			else if(CheckUtil.checkEditTextEmpty(this,add_bankcard_name, "姓名不能为空")){
				remove_name.setVisibility(View.GONE);
				return;
			}
			// The length is measured on trimmed text, so a name of one character plus spaces is
			// rejected here.
			if(add_bankcard_name.getText().toString().trim().length()<2){
				ToastUser.showToastLong(this,"姓名为2~5个字符");
				return;
			}
			else if(m.find()){
				// find() locates the first run of Han characters. The name passes only if that run
				// is the whole string, so "张三" passes while "张三a" and "a张三" fail.
				if(!(add_bankcard_name.getText().toString()).equals(m.group(0))){
					ToastUser.showToastLong(this, "持卡人姓名必须为汉字");
					return;
				}
				// The limits on bank, province and city are checked only after the name passes,
				// using the placeholder texts as the sign that nothing was chosen.
				if(CommonUtil.getCount(add_bankcard_name.getText().toString()) > 5){
					ToastUser.showToastLong(this, "持卡人姓名必须为5位或5为以下汉字");
					return;
				}else if("请选择开户银行".equals(add_bankcard_type.getText().toString().trim())){
					ToastUser.showToastLong(this, "请选择开户银行");
					return;
				}else if("开户银行所在省份".equals(add_bankcard_province.getText().toString().trim())){
					ToastUser.showToastLong(this, "请选择开户银行所在省份");
					return;
				}else if("开户银行所在城市".equals(add_bankcard_city.getText().toString().trim())){
					ToastUser.showToastLong(this, "请选择开户银行所在城市");
					return;
				}
				// The length is taken from the displayed text, which keeps the spaces the watcher
				// inserted between the groups of four.
				if(add_bankcard_cardNo.getText().toString().trim().length()>14){
					requestForAddBankCard();
				}else{
					ToastUser.showToastLong(this, "银行卡号最少15位");
				}
			}else{
				ToastUser.showToastLong(this, "持卡人姓名必须为汉字");
				return;
			}
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 选择银行回调
		 */
		if(requestCode==200 && resultCode==200){
			add_bankcard_type.setText(data.getStringExtra("bankcard_name"));
			add_bankcard_type.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_type_id.setText(data.getStringExtra("bankcard_id"));
		}
		
		/**
		 * 选择省回调
		 */
		if(requestCode==100 && resultCode==100){
			// Choosing a different province resets the city to its grey placeholder, so a city
			// from the old province cannot be submitted. Picking the same province again keeps the
			// city.
			if(!add_bankcard_province.getText().toString().equals(data.getStringExtra("province_name"))){
				add_bankcard_city.setText("开户银行所在城市");
				add_bankcard_city.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			add_bankcard_province.setText(data.getStringExtra("province_name"));
			add_bankcard_province.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_province_id.setText(data.getStringExtra("province_id"));
		}
		
		/**
		 * 选择市回调
		 */
		if(requestCode==10 && resultCode==10){
			add_bankcard_city.setText(data.getStringExtra("city_name"));
			add_bankcard_city.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_city_id.setText(data.getStringExtra("city_id"));
		}
	}
	/**
	 * 请求绑定银行卡
	 */
	private void requestForAddBankCard(){
		// The loading dialog opens in onStart and closes in onFinish. On success, the bound card
		// is shown in the list screen and this screen finishes.
		RequestClient.request(this,"https://app-server.example/customer-app-web/bank/addCreditCard.do", getRequestParams(), new ITextResponseCallback() {
			DialogFragment dialog;
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在绑定中...", false);
			}
			
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if(obj!=null){
					if(obj.isOk()){
						ToastUser.showToastLong(getApplicationContext(), "绑定成功");
						// A non-empty fromExtract opens the withdrawal screen before this screen
						// finishes.
						if(!CheckUtil.isEmpty(fromExtract)){
							Intent intent = new Intent(instance,WalletExtractActivity.class);
		            		startActivity(intent);
						}
						// The list screen is refreshed only if AppManager still tracks a
						// MyBankCardActivity. This screen is finished through AppManager, so if
						// getInstance returns null the screen stays open.
						AppManager mAppManager = AppManager.getInstance();
						if(mAppManager != null){
							MyBankCardActivity activity = (MyBankCardActivity) mAppManager.getActivityByClass(MyBankCardActivity.class);
							if(activity!=null){
								activity.refreshList();
							}
							mAppManager.finishActivity(instance);
						}
					}
					else{
						ToastUser.showToastShort(instance,obj.getDetail());
					}
				}
				else{
					ToastUser.showToastNetError(instance);
				}
			}
			
			public void onFinish() {
				// The null check covers a dialog that onStart never created.
				if(dialog!=null){
					dialog.dismiss();
				}
			}
			public void onFailure(int statusCode,Throwable throwable, Header[] headers,String responseString){
				ToastUser.showToastNetError(instance);
			}
		});
	}
	
	private RequestParams getRequestParams(){
		RequestParams params = new RequestParams();
		String name = add_bankcard_name.getText().toString();
		String bankName = add_bankcard_type.getText().toString();
		String bankId = add_bankcard_type_id.getText().toString();
		String cardNo = add_bankcard_cardNo.getText().toString();
		String provinceId = add_bankcard_province_id.getText().toString();
		String cityId = add_bankcard_city_id.getText().toString();
		// The server receives the default flag as the strings "on" and "off".
		// MyBankCardDetailActivity compares against the same "on" value.
		String s = (add_bankcard_checkbox.isChecked()) ? "on" : "off"; 
		params.put("name", name);
		params.put("bankName", bankName);
		params.put("bankId", bankId);
		// The display spaces are stripped here, so "1234 5678 9012 3456" is sent as
		// "1234567890123456".
		params.put("cardNo", cardNo.replace(" ", ""));
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("isDefault", s);
		return params;
	}
}
