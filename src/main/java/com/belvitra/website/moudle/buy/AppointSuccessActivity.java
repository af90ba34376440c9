/*
 * Shows a confirmation screen after a viewing appointment is booked. It names the house given in
 * the launching intent's "houseName" extra, and it offers two buttons: one opens the appointment
 * record list and the other closes screens through AppManager.
 */
package com.belvitra.website.moudle.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.me.LookAtRecordActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;

public class AppointSuccessActivity extends BaseFragmentActivity implements View.OnClickListener{
	private String houseName = "";
	private TextView tv_house;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_success);
		setTitle("预约成功");
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		if(intent != null) {
			// getStringExtra returns null when the extra is missing, so houseName may be null from
			// here on; the label text is only replaced when CheckUtil.isEmpty reports a value.
			houseName = intent.getStringExtra("houseName");
		}
		tv_house = (TextView)findViewById(R.id.tv_house);
		if(!CheckUtil.isEmpty(houseName)) {
			tv_house.setText("成功预约"+ houseName);
		}
		Button btn_see_my_appoint = (Button)findViewById(R.id.btn_see_my_appoint);
		btn_see_my_appoint.setOnClickListener(this);
		Button btn_continue = (Button)findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_see_my_appoint:
			Intent intent = new Intent();
			intent.setClass(this, LookAtRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_continue:
			// Both closing calls go through the AppManager singleton, and this screen is finished
			// by reference only after finishAllActivity2 has returned.
			AppManager.getInstance().finishAllActivity2();
			AppManager.getInstance().finishActivity(AppointSuccessActivity.this);
			break;
		default:
			break;
		}
	}

}
