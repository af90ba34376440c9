/*
 * Lets a user book a free house viewing: pick a time in a dialog-hosted TimePicker, optionally
 * pick a finance service from FinancialServicesActivity, tick the agreement and submit. The chosen
 * time lives as text in currenttimeview, which the picker listener writes and both checkTime and
 * getRequestParams read back. Submitting first logs analytics events, then requires a time at
 * least 24 hours ahead, then posts houseId, service code and time. On success it opens
 * AppointSuccessActivity with the house name from the response.
 */
package com.belvitra.website.moudle.buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.bean.FinancialServicesBean;
import com.belvitra.website.moudle.buy.newhouse.view.MyWebViewActivity;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.Utils;
import com.belvitra.website.widget.DialogManager;
import com.belvitra.website.widget.TimePicker;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAppointmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and used as the Context for intents, dialogs, toasts and the request.
	 */
	private FreeAppointmentActivity instance;

	private TextView currenttimeview;
	private TimePicker tp_set;
	private Dialog dialog;
	private Calendar myCalendar;
	private Button bt_submit;
	/**
	 * Product code of the chosen finance service; null means none was chosen. It is passed back to
	 * the picker activity so it can show the current choice.
	 */
	private String financeServiceType = null;
	private TextView textView_service;
	private ImageView tv_choose;
	
	private String houseId = null;
	private DialogFragment mDialog;
	/**
	 * Selects the endpoint in submit: only "second" uses APPOINTHOUSE, anything else including
	 * null uses APPOINTNEWHOUSE. initView overwrites this default with the intent extra, which is
	 * null when the extra is absent.
	 */
	private String type="new";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_free_appointment);
		setTitle("免费预约看房");
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		if(intent != null){
			houseId = intent.getStringExtra("houseId");
			type    = intent.getStringExtra("type");
		}
		myCalendar = Calendar.getInstance();
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);
		TextView tv_service = (TextView) findViewById(R.id.tv_service);
		tv_service.setOnClickListener(this);
		currenttimeview = (TextView) findViewById(R.id.tv_currenttimeview);
		// Starts from the current time; the 24-hour check rejects it until the user picks a later
		// time.
		currenttimeview.setText(CommonUtil.getNowTime());
		bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		
		textView_service = (TextView) findViewById(R.id.textView_service);
		tv_choose = (ImageView) findViewById(R.id.tv_choose);
		tv_choose.setOnClickListener(this);
		
		TextView tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			showPopWindow();
			break;
		case R.id.tv_service:
			Intent intent=new Intent();
			intent.setClass(instance, FinancialServicesActivity.class);
			// Only a non-empty code is forwarded, so a first visit opens the service list with
			// nothing preselected.
			if(!CheckUtil.isEmpty(financeServiceType)) {
				intent.putExtra("financeServiceType", financeServiceType);
			}
			// Request code 100 must match the case handled in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_choose:
			// Toggles the agreement tick, and submit is enabled only while it is ticked. isCheck
			// starts true, so the first tap unticks it and disables the button.
			isCheck = ! isCheck;
			if (isCheck) {
				tv_choose.setImageResource(R.drawable.orange_icon1);
                
				bt_submit.setEnabled(true);
			} else {
				tv_choose.setImageResource(R.drawable.choose3);
				bt_submit.setEnabled(false);
			}
			break;
		case R.id.tv_protocol:
			Intent intent6 = new Intent(this, MyWebViewActivity.class);
			intent6.setAction("file:///android_asset/haowuprotocol.htm");
			intent6.putExtra("title",
					"用户协议");
			startActivity(intent6);
			break;
		case R.id.bt_submit:
			// 向友盟报送免费预约看房点击量
			MobclickAgent.onEvent(instance, "haowuapp_mianfeiyuyuekanfang_lijitijiao");
			TCAgent.onEvent(instance, "haowuapp_mianfeiyuyuekanfang_lijitijiao");
			// The analytics events are sent on every tap, even when the time check then blocks the
			// request.
			if (checkTime()) {
				submit();
			}
			break;
		}
	}
	
	private boolean isCheck = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if(data != null){
					// Code and display name come from the same bean. A cancelled or non-OK result
					// keeps the previous choice; "不限" (no bean) or an unticked bean clears it.
					FinancialServicesBean loanService = (FinancialServicesBean) data.getSerializableExtra("loanService");
					if(loanService != null && loanService.isFlag()) {
						financeServiceType = loanService.getProductCode();
						textView_service.setText(loanService.getProductName());
					} else {
						financeServiceType = null;
						textView_service.setText("");
					}
				}
				break;
			default:
				break;
			}
		}

	}


	public void finishPopWindow() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses any earlier dialog before showing a new one, because the dialog field keeps only
	 * the latest and finishPopWindow and the OK button act on it.
	 */
	public void showPopWindow() {
		Utils.hideKeyBoard(instance);
		finishPopWindow();
		View vPopWindow = getLayoutInflater().inflate(R.layout.select_appoint_time, null);
		dialog = DialogManager.showAlert(instance, vPopWindow);
		TimePicker tp = (TimePicker) vPopWindow.findViewById(R.id.timePickerwww); 
		TextView ok = (TextView) vPopWindow.findViewById(R.id.ok);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, String day, int hourOfDay, int minute) {
				MyLog.d("liyong", "分钟"+minute);
				String AMPMStr = "";

				if (view.getCurrentIsAM()) {
					AMPMStr = "上午";
				} else {
					AMPMStr = "下午";
				}
				
				String yearStr = day.substring(0, day.indexOf("年"));
				String monthStr = day.substring(5, day.indexOf("月"));
				MyLog.d("liyong", "月份"+monthStr);
				String dayStr = day.substring(day.indexOf("月")+1, day.indexOf("日"));
				String hourOfDaystr;
				// The picker is 12-hour (0 to 11). Afternoon hours get 12 added for display, so 3
				// in the afternoon shows as "15" and 0 in the afternoon as "12".
				hourOfDaystr=hourOfDay+"";
				if ("下午".equals(AMPMStr)) {
					 hourOfDaystr = (Integer.parseInt(hourOfDaystr) + 12) + "";
				}
				String tempDayStr = day.substring(0, day.indexOf("日") + 1) + " ";
				// Minutes are padded to two digits, so 5 shows as "05", matching the hour:minute
				// text that CommonUtil parses later.
				String myMinute = minute+"";
				if(myMinute.length()==1){
					myMinute="0"+myMinute;
				}
				currenttimeview.setText(tempDayStr + hourOfDaystr + ":" + myMinute);
				// The calendar gets the same 24-hour value as the display text. Only the log below
				// reads it; the submitted time comes from the text.
				if (view.getCurrentIsAM()) {
					myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				} else {
					myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay + 12);
				}
				myCalendar.set(Calendar.MONTH, Integer.valueOf(monthStr)-1);
				myCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dayStr));
				myCalendar.set(Calendar.MINUTE, minute);
				myCalendar.set(Calendar.SECOND, 0);
				MyLog.d("liyong", "选择的毫秒时间："+myCalendar.getTimeInMillis());
				String calendarTime = CommonUtil.getLastModifiedFomat(myCalendar.getTimeInMillis() + "");
				MyLog.d("liyong", "日历时间："+calendarTime) ;
				
			}
		});
		// The launching intent's action can carry a preset time. A normal launch has an empty or
		// MAIN action and just shows the picker's current value.
		Intent intent = getIntent();
		String settime = intent.getAction();
		MyLog.d("我的设定："+settime);
		String AMPMStr = null;
		if (TextUtils.isEmpty(settime) || Intent.ACTION_MAIN.equals(settime)) {
			if (tp.getCurrentIsAM()) {
				AMPMStr = "上午";
			} else {
				AMPMStr = "下午";
			}
			// The display keeps the day up to and including 日, then a 24-hour time. For example,
			// afternoon hour 3 with minute 7 shows as "15:07".
			String tempDayStr = (tp.getCurrentDay().substring(0, tp.getCurrentDay().indexOf("日") + 1)) + " ";
			int hour = tp.getCurrentHour();
			if ("下午".equals(AMPMStr)) {
				hour = hour + 12;
			}
			currenttimeview.setText(tempDayStr + hour + ":" + (tp.getCurrentMinute() < 10 ? "0" : "") + tp.getCurrentMinute());
		} else {
			System.out.println("settime: " + settime);
			// A preset is parsed around 午. Action text ending in 下午3:05 gives am/pm "下午", hour
			// "3", minute "05" and the day before those two characters, and it displays as 15:05.
			if (settime.contains("午")) {

				String ampm = settime.substring(settime.indexOf("午") - 1, settime.indexOf("午") + 1);
				String day = settime.substring(0, settime.indexOf("午") - 1);
				String hour = settime.substring(settime.indexOf("午") + 1, settime.indexOf(":"));
				String minute = settime.substring(settime.indexOf(":") + 1);
				tp.setCurrentDay(day);
				try {
					tp.setCurrentHour(Integer.parseInt(hour));
					tp.setCurrentMinute(Integer.parseInt(minute));
				} catch (Exception e) {
					tp.setCurrentHour(0);
					tp.setCurrentMinute(0);
				}
				tp.setCurrentAMPM(ampm);
				

				if ("下午".equals(ampm)) {
					hour = (Integer.parseInt(hour) + 12) + "";
				}
				String tempDayStr = day.substring(0, day.indexOf("日") + 1);
				currenttimeview.setText(tempDayStr + " " + hour + ":" + minute);
				MyLog.d("liyong", "重新设置" + tempDayStr + "," + hour + "," + minute);
			}
		}
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK only closes the dialog, because the listener has already written each change
				// to currenttimeview.
				dialog.dismiss();

			}
		});
	}

	/**
	 * The appointment time is converted from the displayed text, so that text must stay in the
	 * format CommonUtil.getTime parses.
	 */
	private RequestParams getRequestParams() {
		RequestParams p = new RequestParams();
		p.put("houseId", houseId);
		p.put("financeServiceType", financeServiceType);
		p.put("appointmentTime", CommonUtil.getTime(currenttimeview.getText().toString()));
		MyLog.d("liyong","看房时间"+currenttimeview.getText().toString()+","+CommonUtil.getTime(currenttimeview.getText().toString()));

		return p;
	}

	private void submit() {
		String url = HttpAddressStatic.APPOINTNEWHOUSE;
		if("second".equals(type)){
			 url = HttpAddressStatic.APPOINTHOUSE;
		}
		RequestClient.request(instance, url,
				getRequestParams(), new ITextResponseCallback() {
			
			@Override
			public void onStart() {
				// This builds a second RequestParams only for the log line. The logged address is
				// always APPOINTHOUSE, whichever url is used.
				MyLog.d("liyong", "预约房源"+HttpAddressStatic.APPOINTHOUSE+String.valueOf(getRequestParams()));
				// The loading dialog opened here is closed in onFinish.
				mDialog = DialogManager.showLoadingDialog(instance, "正在预约", true);
			}
			
			@Override
			public void onSuccess(String responseString) {
				MyLog.d("shejian", "预约看房结果" + responseString);
				// A response that cannot be turned into BaseResponse is treated like a network
				// error. A response that is not ok shows the server's detail text.
				BaseResponse baseResponse = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseResponse != null) {
					if (baseResponse.isOk()) {
						String houseName = "";
						try {
							// houseName is read from the nested "data" object. If parsing fails it
							// stays empty and the success screen still opens.
							String jsonString = new JSONObject(responseString).getString("data");
							houseName = new JSONObject(jsonString).getString("houseName");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Intent intent = new Intent();
						intent.setClass(instance, AppointSuccessActivity.class);
						intent.putExtra("houseName", houseName);
						startActivity(intent);

					} else {
						ToastUser.showToastShort(instance, baseResponse.getDetail());
					}
				} else {
					ToastUser.showToastNetError(instance);
				}
			}
			
			@Override
			public void onFinish() {
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable e, Header[] header, String responseString) {
				ToastUser.showToastNetError(instance);
			}
		});
	}

	/**
	 * Requires the displayed time to be at least 86,400,000 ms (24 hours) after now. A choice 23
	 * hours ahead is rejected with a toast, while exactly 24 hours passes because only a smaller
	 * difference fails.
	 */
	private boolean checkTime() {
		long time = System.currentTimeMillis();
		long chooseTime = CommonUtil.getlongTime(currenttimeview.getText().toString());
		if ((chooseTime - time) < (24 * 3600 * 1000L)) {
			ToastUser.showToastShort(instance, "请选择24小时之后的时间");

			return false;
		} else {
			return true;
		}

	}

}
