/*
 * Shows why a purchase failed, using the reason passed in the intent. Its rebuy button just closes
 * the screen to return to the previous one.
 */
package com.belvitra.website.moudle.buy.newhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

/**
 * 购买失败页面
 *
 */
public class BuyFailedActivity extends BaseFragmentActivity {
	private TextView tv_failed_reason;
	private Button btn_rebuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_failed);
		setTitle("购买失败");
		initView();
	}

	private void initView() {
		tv_failed_reason = (TextView) findViewById(R.id.tv_failed_reason);
		// If the "failed_reason" extra is absent, this is null, and the TextView then shows empty
		// text.
		String reason = getIntent().getStringExtra("failed_reason");
		tv_failed_reason.setText(reason);
		btn_rebuy = (Button) findViewById(R.id.btn_rebuy);
		btn_rebuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuying only closes this screen; no retry is started here.
				finish();
			}
		});
	}
}
