/*
 * Hosts a PurchaseDemandFragment in the ll_content container and hands it the "ispurchase" intent
 * extra. The field comment says that extra tells adding a demand from editing one.
 */
package com.belvitra.website.moudle.buy.purchasedemand;

import android.os.Bundle;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;

public class PurchaseDemandActivity extends BaseFragmentActivity {
    private PurchaseDemandFragment fragment;
    /** 是新增购房需求还是编辑购房需求 */
    private String ispurchase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_belvitra);
        setTitle("我的购房需求");
        // A recreated screen keeps the fragment the system restored.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView(){
        // If the extra is absent this is null, and it is passed to the fragment unchanged.
        ispurchase = getIntent().getStringExtra("ispurchase");
        fragment = PurchaseDemandFragment.newInstance(ispurchase);
        // commitAllowingStateLoss commits even after state has been saved, accepting that the
        // transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content,fragment).commitAllowingStateLoss();
    }

}
