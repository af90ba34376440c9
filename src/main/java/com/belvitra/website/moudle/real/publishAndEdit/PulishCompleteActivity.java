/*
 * Shows the confirmation screen after a listing is submitted, with two buttons sharing one click
 * listener. Both buttons finish this screen and also close the publish form through AppManager.
 * Continue then switches the main screen to item 1 through the static MainActivity.newInstance.
 * See sets RealFragmentContent.RealRefresh to true before closing anything.
 */
package com.belvitra.website.moudle.real.publishAndEdit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.real.RealFragmentContent;
import com.belvitra.website.tools.AppManager;

public class PulishCompleteActivity extends BaseFragmentActivity {
	private Button btn_see;
	private Button btn_continue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_complete);
		setTitle("提交成功");
		initView();


	}

	private void initView() {
		
		btn_see=(Button) findViewById(R.id.btn_see);
		btn_continue=(Button) findViewById(R.id.btn_continue);
		btn_see.setOnClickListener(onClick);
		btn_continue.setOnClickListener(onClick);
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_continue:
				PulishCompleteActivity.this.finish();
				AppManager.getInstance().finishActivity(PublishHouseActivity.class);
				// Depends on MainActivity.newInstance already being set when this button is
				// tapped.
				MainActivity.newInstance.setCurrentItem(1);
				break;
			case R.id.btn_see:
				// The flag is raised before the screens close, so it is already true when the
				// screens underneath resume.
				RealFragmentContent.RealRefresh=true;
				PulishCompleteActivity.this.finish();
				AppManager.getInstance().finishActivity(PublishHouseActivity.class);
				break;
		
			default:
				break;
			}

		}
	};

	

}
