package com.belvitra.website.moudle.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.luo.view.BasicItem;
import com.luo.view.UITableView;

/**
 * Shows a two-row menu for the withdrawal password. initView adds the rows to the UITableView,
 * commits them and attaches tabview1Listener, which opens the screen for the tapped row.
 */
public class WithdrawCashPasswordActivity extends BaseFragmentActivity implements View.OnClickListener{

	private UITableView tableView1;
    private BasicItem i1;
    private BasicItem i2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash_pwd);
        setTitle("提现密码");
        initView();
        
    }



	@SuppressLint("ResourceAsColor")
	private void initView() {
    	tableView1 = (UITableView) findViewById(R.id.tableView1);

    	i1 = new BasicItem("修改提现密码");
    	i2 = new BasicItem("忘记提现密码");
    	tableView1.addBasicItem(i1);
        tableView1.addBasicItem(i2);
        // Rows are added before commit, and their order sets the index passed to the click
        // listener.
        tableView1.commit();
        tableView1.setClickListener(tabview1Listener);
        

    	
    }

	UITableView.ClickListener tabview1Listener = new UITableView.ClickListener() {
		@Override
		public void onClick(int index) {
		// The index follows the order rows were added in initView: 0 is i1 and opens the change
		// flow, 1 is i2 and opens the forgotten-password flow.
		switch (index) {
		case 0: // 修改提现密码
			startActivity(new Intent(WithdrawCashPasswordActivity.this, WithdrawCashPasswordUpdate1Activity.class));
			break;
		case 1: // 忘记提现密码
			startActivity(new Intent(WithdrawCashPasswordActivity.this, WithdrawCashPasswordForget1Activity.class));
			break;
		}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		}
	}
}
