/*
 * Holds the views of the new-house detail layout for NewHouseDetailFragment in public fields, so
 * the fragment can read and fill them directly. Every field is null until initView is called with
 * the fragment's inflated root view. initView also styles the circle page indicator, scaling its
 * dot radius by the fragment's screen density.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.widget.HorizontalListView;
import com.belvitra.website.widget.MyListView;
import com.viewpagerindicator.CirclePageIndicator;

public class NewHouseDetailView {
    
    /**
     * Used only in initView, to reach resources for the display density.
     */
    public NewHouseDetailFragment fragment;
    public NewHouseDetailView(NewHouseDetailFragment fragment){
        this.fragment=fragment;
    }

    public LinearLayout ll_deal;
    public TextView tv_all_deal;
    public TextView tv_month_deal;
    public MyListView deal_information;
    public RelativeLayout follow_up_records;
    public RelativeLayout rl_newhouse_detail;
    public RelativeLayout rl_purchase;
    public TextView tv_purchase_name;
    public TextView tv_purchase_delineate;
    public RelativeLayout rl_coupon;
    public TextView tv_coupon_name;
    public TextView tv_delineate_price;
    public TextView tv_delineate_price1;
    public TextView tv_delineate5;
    public TextView tv_delineate6;
    /**
     * In initView, tv_delineate1 is bound to R.id.tv_delineate4 and tv_delineate2 to
     * R.id.tv_delineate7, so these field names do not match their layout ids.
     */
    public TextView tv_delineate1;
    public TextView tv_delineate2;
    public TextView tv_delineate3;
    public TextView tv_delineate8;
    public Button btn_new_house_share;
    public TextView tv_value_company;
    public RelativeLayout ll_housefavourable;
    public RelativeLayout rl_address;

    public LinearLayout ll_hx;

    public TextView tv_detail_address;
    public ImageView iv_detail_address;
    public HorizontalListView ll_main_housetype;
    public TextView tv_main_housetype;
    public TextView new_house_kprq;
    public TextView new_house_jfrq;
    public TextView new_house_characteristic;
    public TextView new_house_value;
    public TextView new_house_message;
    public TextView new_house_name;
    public Button btn_report_ready;
    public CirclePageIndicator indicator;
    public ViewPager viewPager;
    public TextView count_btn;
    /**
     * The line views are bound as plain View with no cast, so any view type in the layout is
     * accepted.
     */
    public View belvitra_line;
    public View tuangou_line;
    public View address_line;
    public View all_line;
    public View tese_line;
    /**
     * Looks up every field under the given root. An id that is not in the layout leaves its field
     * null, and a view of a different type than the cast throws ClassCastException.
     */
    public void initView(View view){
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.v_dot_list);
       count_btn= (TextView) view.findViewById(R.id.count_btn);

        // Converts the 4dp dot radius into pixels; at density 2.0 the radius becomes 8px.
        final float densityim = fragment.getResources().getDisplayMetrics().density;
        // The indicator background is fully transparent (zero alpha), and the filled dot for the
        // current page uses a darker grey than the other dots.
        indicator.setBackgroundColor(0x00000000);
        indicator.setRadius(4 * densityim);
        indicator.setPageColor(0xFFCDCDCD);
        indicator.setFillColor(0xFF999999);
        // A stroke width of 0 draws the dots with no outline.
        indicator.setStrokeWidth(0);
        new_house_name=(TextView) view.findViewById(R.id.new_house_name);
        new_house_message=(TextView) view.findViewById(R.id.new_house_message);
        new_house_value=(TextView) view.findViewById(R.id.new_house_value);
        tv_value_company=(TextView) view.findViewById(R.id.tv_value_company);
        new_house_kprq=(TextView) view.findViewById(R.id.new_house_kprq);
        new_house_jfrq=(TextView) view.findViewById(R.id.new_house_jfrq);
        new_house_characteristic=(TextView) view.findViewById(R.id.new_house_characteristic);
        ll_housefavourable=(RelativeLayout) view.findViewById(R.id.ll_housefavourable);
        rl_address=(RelativeLayout) view.findViewById(R.id.rl_address);
        tv_detail_address=(TextView) view.findViewById(R.id.tv_detail_address);
        iv_detail_address=(ImageView) view.findViewById(R.id.iv_detail_address);
        tv_delineate3=(TextView) view.findViewById(R.id.tv_delineate3);
        // The field and id numbers differ here on purpose of binding; code elsewhere that reads
        // tv_delineate1 gets the view with id tv_delineate4.
        tv_delineate1=(TextView) view.findViewById(R.id.tv_delineate4);
        tv_delineate5=(TextView) view.findViewById(R.id.tv_delineate5);
        tv_delineate2=(TextView) view.findViewById(R.id.tv_delineate7);
        tv_delineate6=(TextView) view.findViewById(R.id.tv_delineate6);
        tv_delineate8=(TextView) view.findViewById(R.id.tv_delineate8);
        btn_new_house_share=(Button) view.findViewById(R.id.btn_new_house_share);
        tv_coupon_name=(TextView) view.findViewById(R.id.tv_coupon_name);
        tv_delineate_price=(TextView) view.findViewById(R.id.tv_delineate_price);
        tv_delineate_price1=(TextView) view.findViewById(R.id.tv_delineate_price1);
        rl_coupon=(RelativeLayout) view.findViewById(R.id.rl_coupon);
        tv_purchase_name=(TextView) view.findViewById(R.id.tv_purchase_name);
        tv_purchase_delineate=(TextView) view.findViewById(R.id.tv_purchase_delineate);
        rl_purchase=(RelativeLayout) view.findViewById(R.id.rl_purchase);
        follow_up_records=(RelativeLayout) view.findViewById(R.id.follow_up_records);
        ll_hx=(LinearLayout) view.findViewById(R.id.ll_hx);
        tv_main_housetype=(TextView) view.findViewById(R.id.tv_main_housetype);
        ll_main_housetype=(HorizontalListView) view.findViewById(R.id.ll_main_housetype);
        rl_newhouse_detail=(RelativeLayout) view.findViewById(R.id.rl_newhouse_detail);
        ll_deal=(LinearLayout) view.findViewById(R.id.ll_deal);
        tv_all_deal=(TextView) view.findViewById(R.id.tv_all_deal);
        tv_month_deal=(TextView) view.findViewById(R.id.tv_month_deal);
        deal_information=(MyListView) view.findViewById(R.id.deal_information);
        btn_report_ready=(Button) view.findViewById(R.id.btn_report_ready);
        belvitra_line=view.findViewById(R.id.belvitra_line);
        tuangou_line=view.findViewById(R.id.tuangou_line);
        all_line=view.findViewById(R.id.all_line);
        tese_line=view.findViewById(R.id.tese_line);
        address_line=view.findViewById(R.id.address_line);
        
    }
    
    
}
