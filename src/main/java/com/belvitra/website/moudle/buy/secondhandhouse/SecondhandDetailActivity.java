package com.belvitra.website.moudle.buy.secondhandhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;

/**
 * 二手房详情页面
 */
public class SecondhandDetailActivity extends BaseFragmentActivity {
	private SecondhandDetailActivity activity;
	private SecondhandDetailFragment main;
	private String houseId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is handed back by the system (they keep their data in plain fields and the
        // picture pages sit in this activity's manager): initView builds the page anew.
        super.onCreate(null);
        activity = this;
        this.setContentView(R.layout.activity_secondhandhouse_refresh);
		
        // Where houseId comes from, in order: the saved-state bundle; the "houseId" extra when the
        // intent has no action; otherwise the action string itself is used as the id.
        if (savedInstanceState != null) {
        	houseId = savedInstanceState.getString("houseId");
        }else if(CheckUtil.isEmpty(getIntent().getAction())){
        	houseId = getIntent().getStringExtra("houseId");
        }else{
        	houseId = getIntent().getAction();
        }
        
		// 初始化view
		initView();
    }

	public  RelativeLayout rl_layout;
	public ImageView iv_leftback;
	/**
	 * 初始化view
	 */
	private void initView() {
		// A new fragment is built on every onCreate and put into ll_content.
		main = SecondhandDetailFragment.newInstance(houseId);
		// commitAllowingStateLoss does not throw if the activity state is already saved. In that
		// case the transaction can be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, main).commitAllowingStateLoss();
		
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		
		iv_leftback = (ImageView) findViewById(R.id.iv_leftback);
		iv_leftback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity(activity);
			}
		});
	}
	
    @Override 
    protected void onSaveInstanceState(Bundle outState) { 
        super.onSaveInstanceState(outState); 
        outState.putString("houseId", houseId);
    }
}
