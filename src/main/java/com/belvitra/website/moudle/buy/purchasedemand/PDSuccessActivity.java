/*
 * Shows the confirmation screen after a submission. Its one button marks the new-house and
 * second-hand-house listings for refresh, moves the main screen's pager to index 1, and then
 * closes this screen.
 */
package com.belvitra.website.moudle.buy.purchasedemand;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvitra.website.R;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.BuyFragmentNewContent;
import com.belvitra.website.moudle.buy.secondhandhouse.BuyFragmentSecondContent;

public class PDSuccessActivity extends BaseFragmentActivity {
    /** 继续找房 */
    private Button btn_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdsuccess);
        setTitle("提交成功");
        initView();
    }
    private void initView(){
        btn_continue=(Button)findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static flags are set before the page switch and finish(), so they are
                // already raised when page 1 is shown again.
                BuyFragmentNewContent.NewHouseRefresh=true;
                BuyFragmentSecondContent.SecondHouseRefresh=true;
                // This reaches the main screen through the static MainActivity.newInstance
                // reference.
                MainActivity.newInstance.setCurrentItem(1);
                finish();
            }
        });
    }
}
