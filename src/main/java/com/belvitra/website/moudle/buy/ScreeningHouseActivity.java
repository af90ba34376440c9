/*
 * Lets the user narrow a house search by district, property category, decoration, price and floor
 * space, then posts the choice as a query and closes the screen. Two range bars built in code snap
 * their thumbs to fixed steps while dragging and turn the thumb positions into the price and area
 * strings held in fields. Button taps update the category and decoration state.
 * requestNewHouseData reads all of these fields, sends them, and stores the same values through
 * PsPushUserData.
 */
package com.belvitra.website.moudle.buy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.adapter.RegionalAdapter;
import com.belvitra.website.moudle.buy.newhouse.BuyFragmentNewContent;
import com.belvitra.website.moudle.buy.newhouse.bean.CityBean;
import com.belvitra.website.moudle.buy.purchasedemand.view.RangeSeekBar;
import com.belvitra.website.moudle.city.bean.AreaVo;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.PsPushUserData;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 筛选界面
 *
 */
public class ScreeningHouseActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Filter state read by requestNewHouseData; all values are strings because they go straight
	 * into request params. residence is rebuilt from the category buttons at submit time, and
	 * apartment uses the codes 0 (不限), 1 毛坯, 2 简装, 3 精装.
	 */
	private String residence="1";  //类别
	private String apartment="0";  //装修
	private String minPrice="0";  //最低预算
	/**
	 * maxPrice "20" and maxArea "600" are the markers for no upper limit: setTv_intent shows 不限
	 * for them and requestNewHouseData sends an empty value instead.
	 */
	private String maxPrice="20";  //最高预算
	private String minArea="0";  //最低面积
	private String maxArea="600";  //最高面积
	/**
	 * Comma-joined district ids built at submit time from the adapter's selection; new ids are
	 * prepended to whatever the field already holds.
	 */
	private String areaId ="";
	
	
	
	private GridView gv_house_qy;
	/**
	 * Recreated by every areaCity call, which is how a reset clears the district selection.
	 */
	private RegionalAdapter adapter;
	private Button btn_type_one,btn_type_two,btn_type_three,btn_type_four,btn_type_five,//类别按钮
				   btn_renovation_one,btn_renovation_two,btn_renovation_three,btn_renovation_four;//装修按钮
	/**
	 * The index in this list is the category code sent as houseProperty; index 0 is 不限 and is
	 * never sent.
	 */
	private ArrayList<Btns> btn_list_type= new ArrayList<Btns>();//类别按钮的集合
	/**
	 * The order here fixes the code lookup in onClick: 不限, 简装, 精装, 毛坯.
	 */
	private ArrayList<Button> btn_list_renovation = new ArrayList<Button>();//装修按钮的集合
	private TextView tv_min,tv_max;//最低预算，、最高预算控件
	/**
	 * Price bar with positions 0 to 70; its drag listener snaps both thumbs to multiples of 10.
	 */
	private RangeSeekBar<Integer> seekBar;
	private Button btn_submit,btn_reset;//提交，重置
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening_souse);
		setTitle("筛选");
		
		// areaCity runs inside initView, so gv_house_qy is found before it; setListener comes last
		// because it fills the button lists from the views found there.
		initView();
		setData();
		setListener();
	}

	private void initView() {
		gv_house_qy = (GridView) findViewById(R.id.gv_house_qy);
		areaCity();
		btn_type_one = (Button) findViewById(R.id.btn_type_one);
		btn_type_two = (Button) findViewById(R.id.btn_type_tow);
		btn_type_three = (Button) findViewById(R.id.btn_type_three);
		btn_type_four  = (Button) findViewById(R.id.btn_type_four);
		btn_type_five = (Button) findViewById(R.id.btn_type_five);
		btn_renovation_one = (Button) findViewById(R.id.btn_renovation_one);
		btn_renovation_two = (Button) findViewById(R.id.btn_renovation_two);
		btn_renovation_three = (Button) findViewById(R.id.btn_renovation_three);
		btn_renovation_four = (Button) findViewById(R.id.btn_renovation_four);
		btn_submit = (Button) findViewById(R.id.btn_submit);//提交
		btn_reset = (Button) findViewById(R.id.btn_reset); //重置
		
		
	}

	private void setListener() {
		btn_type_one.setOnClickListener(this);//不限
		btn_type_two.setOnClickListener(this);//住宅
		btn_type_three.setOnClickListener(this);//别墅
		btn_type_four.setOnClickListener(this);//写字楼
		btn_type_five.setOnClickListener(this);//商铺
		
		btn_renovation_one.setOnClickListener(this);//不限
		btn_renovation_two.setOnClickListener(this);//简装
		btn_renovation_three.setOnClickListener(this);//精装
		btn_renovation_four.setOnClickListener(this);//毛坯
		btn_submit.setOnClickListener(this);//提交
		btn_reset.setOnClickListener(this);//重置
		
		
		btn_list_type.add(new Btns(btn_type_one, true));
    	btn_list_type.add(new Btns(btn_type_two, false));
    	btn_list_type.add(new Btns(btn_type_three, false));
    	btn_list_type.add(new Btns(btn_type_four, false));
    	btn_list_type.add(new Btns(btn_type_five, false));
    	btn_list_renovation.add(btn_renovation_one);
    	btn_list_renovation.add(btn_renovation_two);
    	btn_list_renovation.add(btn_renovation_three);
    	btn_list_renovation.add(btn_renovation_four);
	}
	
	
	/**
	 * Public hook that rebuilds the filter summary through setTv_intent.
	 */
	public void setRegionalTitle(String areaId) {
		setTv_intent();
	}

	
	/**
	 * Builds both range bars in code and adds them to their containers; their listeners write
	 * minPrice, maxPrice, minArea and maxArea.
	 */
	private void setData() {
		 
		tv_min = (TextView) findViewById(R.id.minValue);//最低预算值
		tv_max = (TextView) findViewById(R.id.maxValue);//最高预算值
		tv_max.setText("不限");
		seekBar = new RangeSeekBar<Integer>(0, 70,this);//左边刻度范围，右边刻度范围 
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			// Last snapped thumb positions, shared by both callbacks: notifyWhileDraggingChanged
			// stores them, and both compare new values with them to tell which way a thumb moved.
			int Min=0;int Max=0;
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,Integer minValue, Integer maxValue) {
				// Turns thumb positions into budget strings. A band between two steps takes its
				// upper or lower level depending on whether the thumb moved past the stored Min;
				// e.g. min 15 with Min 10 gives "1.5", with Min 20 gives "1". When the max thumb
				// sits at the band's top step, the lower level is kept.
				int min= minValue;
				int max= maxValue;
				if (Min!=min)
				{
					// Exact multiples of 10 above 0, and 60, match none of these bands and leave
					// minPrice as it was.
					if (minValue==0)
					{
						minPrice="0";
					}else if (minValue>0&&minValue<10)
					{
						if (Min<min)
						{
							minPrice="1";
						}else {
							minPrice="0";
						}
						if (max==10&&min<=max)
						{
							minPrice="0";
						}
					}else if (minValue>10&&minValue<20)
					{
						if (Min<min)
						{
							minPrice="1.5";
						}else {
							minPrice="1";
						}
						if (max==20&&min<=max)
						{
							minPrice="1";
						}
					}else if (minValue>20&&minValue<30)
					{
						if (Min<min)
						{
							minPrice="2";
						}else {
							minPrice="1.5";
						}
						if (max==30&&min<=max)
						{
							minPrice="1.5";
						}
					}
					else if (minValue>30&&minValue<40)
					{
						if (Min<min)
						{
							minPrice="2.5";
						}else {
							minPrice="2";
						}
						if (max==40&&min<=max)
						{
							minPrice="2";
						}
					}
					else if (minValue>40&&minValue<50)
					{
						if (Min<min)
						{
							minPrice="5";	
						}else {
							minPrice="2.5";
						}
						if (max==50&&min<=max)
						{
							minPrice="2.5";
						}
					}  
					else if (minValue>50&&minValue<60)
					{
						if (Min<min)
						{
							minPrice="10";
						}else {
							minPrice="5";
						}
						if (max==60&&min<=max)
						{
							minPrice="5";
						}
					}  
					else if (minValue>60)
					{
						minPrice="10";
					}
				}
				if (Max!=max)
				{ 
					
					 // Bands here include their lower step, so a max of 60 or more gives "20" (不限)
					 // unless the thumb moved down, which gives "10".
					 if (maxValue>=60)
					 {
						 if (Max>max)
						{
							maxPrice="10";
						}else {
							maxPrice="20";
						}
						if (min==60&&min<=max)
						{
							maxPrice="20";
						}
					 }else if (maxValue>=50&&maxValue<60)
					 {
						 if (Max>max)
						{
							maxPrice="5";
						}else {
							maxPrice="10";
						}
						if (min==50&&min<=max)
						{
							maxPrice="10";
						}
					 }else if (maxValue>=40&&maxValue<50)
					 {
						 if (Max>max)
						{
							maxPrice="2.5";
						}else {
							maxPrice="5";
						}
						if (min==40&&min<=max)
						{
							maxPrice="5";
						}
					 }else if (maxValue>=30&&maxValue<40)
					 {
						 if (Max>max)
						{
							maxPrice="2";
						}else {
							maxPrice="2.5";
						}
						if (min==30&&min<=max)
						{
							maxPrice="2.5";
						}
					 }else if (maxValue>=20&&maxValue<30)
					 {
						 if (Max>max)
						{
							maxPrice="1.5";
						}else {
							maxPrice="2";
						}
						if (min==20&&min<=max)
						{
							maxPrice="2";
						}
					 }else if (maxValue>=10&&maxValue<20)
					 {
						 if (Max>max)
						{
							maxPrice="1";
						}else {
							maxPrice="1.5";
						}
						if (min==10&&min<=max)
						{
							maxPrice="1.5";
						}
					 }else if (maxValue<10)
					 {
						 maxPrice="1";
					 }
				}
				tv_min.setText(minPrice);
				// Only the display uses 不限; maxPrice keeps "20" until submit.
				if ("20".equals(maxPrice)) {
					tv_max.setText("不限");
				}else {
					tv_max.setText(maxPrice);
				}
				MyLog.d("MyLog", minPrice+"-------------"+maxPrice);
			}

			@Override
			public void notifyWhileDraggingChanged(Integer minValue,
					Integer maxValue) {
				// Snaps the min thumb: a value inside a band moves to the band's upper step when
				// it grew since the last snap, else to the lower step. Example: Min 10, drag to
				// 13, snap to 20; if the max thumb is also at 20 it falls back to 10.
				int min= minValue;
				int max= maxValue;
				   
				if (Min!=min)
				{ 
						if (min>0&&min<=10)
						{ 
								if (Min<min)
								{
									min=10;
								}else {
									min=0;
								}
								// If snapping lands on the max thumb, the lower step is used so
								// the range keeps at least one step.
								if (min==max)
								{
									min=0;
								}
								seekBar.setSelectedMinValue(min);
						}else if (min>10&&min<=20)
						{ 
							if (Min<min)
							{
								min=20;
							}else {
								min=10;
							}
							if (min==max)
							{
								min=10;
							}
							seekBar.setSelectedMinValue(min);
						}else if (min>20&&min<=30)
						{
							if (Min<min)
							{
								min=30;
							}else {
								min=20;
							}
							if (min==max)
							{
								min=20;
							}
							seekBar.setSelectedMinValue(min);
						}else if (min>30&&min<=40)
						{
							if (Min<min)
							{
								min=40;
							}else {
								min=30;
							}
							if (min==max)
							{
								min=30;
							}
							seekBar.setSelectedMinValue(min);
						}else if (min>40&&min<=50)
						{
							if (Min<min)
							{
								min=50;
							}else {
								min=40;
							}
							if (min==max)
							{
								min=40;
							}
							seekBar.setSelectedMinValue(min);
						}else if (min>50&&min<=60)
						{
							if (Min<min)
							{
								min=60;
							}else {
								min=50;
							}
							if (min==max)
							{
								min=50;
							}
							seekBar.setSelectedMinValue(min);
						}else if (min>60)
						{
							// Above 60 the min thumb is held at 60.
							min=60;
							seekBar.setSelectedMinValue(min);
						}
					
				}
				// Stored before the max thumb is handled, and the max checks below compare against
				// this snapped min.
				Min=min;
				if (Max!=max)
				{
					 // The max thumb snaps down to the band's lower step when it shrank since the
					 // last snap, else up to the upper step; e.g. Max 60, drag to 55, snap to 50,
					 // but back to 60 if the min thumb is at 50.
					 if (max>=60)
					 {
						 if (Max>max)
							{
								max=60;
							}else {
								max=70;
							}
							if (min==max)
							{
								max=70;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max>=50&&max<60)
					 {
						 if (Max>max)
							{
								max=50;
							}else {
								max=60;
							}
							if (min==max)
							{
								max=60;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max>=40&&max<50)
					 {
						 if (Max>max)
							{
								max=40;
							}else {
								max=50;
							}
							if (min==max)
							{
								max=50;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max>=30&&max<40)
					 {
						 if (Max>max)
							{
								max=30;
							}else {
								max=40;
							}
							if (min==max)
							{
								max=40;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max>=20&&max<30)
					 {
						 if (Max>max)
							{
								max=20;
							}else {
								max=30;
							}
							if (min==max)
							{
								max=30;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max>=10&&max<20)
					 {
						 if (Max>max)
							{
								max=10;
							}else {
								max=20;
							}
							if (min==max)
							{
								max=20;
							}
							seekBar.setSelectedMaxValue(max);
					 }else if (max<10)
					 {
						 // Below 10 the max thumb snaps to 10 moving down or 20 moving up, so it
						 // never rests at 0.
						 if (Max>max)
							{
								max=10;
							}else {
								max=20;
							}
							if (min==max)
							{
								max=20;
							}
							seekBar.setSelectedMaxValue(max);
					 }
				}
			
				Max=max;
			}
		});

		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		// The bar is built in code, so it only appears once added to this container.
		layout.addView(seekBar);
		
		final TextView min2 = (TextView) findViewById(R.id.minValue2);
		final TextView max2 = (TextView) findViewById(R.id.maxValue2);
		
		max2.setText("不限");
		// Area bar with positions 0 to 305 in square metres; positions past 300 stand for 不限 and
		// end up as maxArea "600".
		final RangeSeekBar<Integer> seekBar2 = new RangeSeekBar<Integer>(0, 305, this);//左边刻度范围，右边刻度范围  
		seekBar2.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			// Last snapped min and max of the area bar, used like Min and Max on the price bar.
			int Minsum=0;
			int MaxSum=0;
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// Only updates the labels; minArea and maxArea are written in
				// notifyWhileDraggingChanged. A min exactly on a step above 0, such as 70, and a
				// max of exactly 300 match no branch and show the bare number.
				String min =minValue+"";
				String max =maxValue+"";
				if (minValue==0)
				{
					min="0㎡";
				}else if (minValue<50&&minValue>0)
				{
					min="50㎡";
				}
				else if (minValue>50&&minValue<70)
				{
					min="70㎡";
				}
				else if (minValue>70&&minValue<90)
				{
					min="90㎡";
				}else if (minValue>90&&minValue<110)
				{
					min="110㎡";
				}
				else if (minValue>110&&minValue<130)
				{
					min="130㎡";
				}else if (minValue>130&&minValue<150)
				{
					min="150㎡";
				}
				else if (minValue>150&&minValue<200)
				{
					min="200㎡";
				}
				else if (minValue>200&&minValue<300)
				{
					min="300㎡";
				}else if (minValue>300)
				{
					// A min past 300 also marks the ceiling as 不限.
					min="300㎡";
					max="不限";
				}
				
				if (maxValue>=200&&maxValue<300)
				{
					max="200㎡";
				}
				else if (maxValue>=150&&maxValue<200)
				{
					max="150㎡";
				}else if (maxValue>=130&&maxValue<150)
				{
					max="130㎡";
				}
				else if (maxValue>=110&&maxValue<130)
				{
					max="110㎡";
				}else if (maxValue>=90&&maxValue<110)
				{
					max="90㎡";
				}
				else if (maxValue>=70&&maxValue<90)
				{
					max="70㎡";
				}else if (maxValue>=50&&maxValue<70)
				{
					max="50㎡";
				}
				else if (maxValue<50)
				{
					max="50㎡";
				}
				 else if (maxValue>300)
				{
					 max="不限";
				}
				min2.setText(min);
				max2.setText(max); 
				 
			}

			@Override
			public void notifyWhileDraggingChanged(Integer minValue,
					Integer maxValue) {
				// Positions 49 and 199 are raised to 50 and 200 before snapping; for the max thumb
				// this moves them into the band that starts at that step.
				int min= minValue;
				int max= maxValue;
				if (minValue==49||minValue==199)
				{
					min=minValue+1;
					
				}
				
				if (maxValue==199||maxValue==49)
				{
					maxValue=maxValue+1;
					max=maxValue;
				}
				// Same up/down rule as the price bar over the steps 0, 50, 70, 90, 110, 130, 150,
				// 200 and 300; e.g. Minsum 90, drag to 100, snap to 110, or back to 90 if the max
				// sits at 110.
				if (Minsum!=min)
				{ 
					if (min<=50&&min>0)
					{
						if (Minsum<min)
						{
							min=50;
						}else {
							min=0;
						}
						if (min==max)
						{
							min=0;
						}
						seekBar2.setSelectedMinValue(min);
					}else if (min>50&&min<=70)
					{
						if (Minsum<min)
						{
							min=70;
						}else {
							min=50;
						}
						if (min==max)
						{
							min=50;
						}
						seekBar2.setSelectedMinValue(min);
					} 
					else if (min>70&&min<=90)
					{
						if (Minsum<min)
						{
							min=90;
						}else {
							min=70;
						}
						if (min==max)
						{
							min=70;
						}
						seekBar2.setSelectedMinValue(min);
					}
					else if (min>90&&min<=110)
					{
						if (Minsum<min)
						{
							min=110;
						}else {
							min=90;
						}
						if (min==max)
						{
							min=90;
						}
						seekBar2.setSelectedMinValue(min);
					}
					else if (min>110&&min<=130)
					{
						if (Minsum<min)
						{
							min=130;
						}else {
							min=110;
						}
						if (min==max)
						{
							min=110;
						}
						seekBar2.setSelectedMinValue(min);
					}else if (min>130&&min<=150)
					{
						if (Minsum<min)
						{
							min=150;
						}else {
							min=130;
						}
						if (min==max)
						{
							min=130;
						}
						seekBar2.setSelectedMinValue(min);
					}else if (min>150&&min<=200)
					{
						if (Minsum<min)
						{
							min=200;
						}else {
							min=150;
						}
						if (min==max)
						{
							min=150;
						}
						seekBar2.setSelectedMinValue(min);
					}else if (min>200&&min<=300)
					{
						if (Minsum<min)
						{
							min=300;
						}else {
							min=200;
						}
						if (min==max)
						{
							min=200;
						}
						seekBar2.setSelectedMinValue(min);
					}else if (min>300)
					{
						// Past 300 the min thumb is left where it is unless it meets the max, in
						// which case it is set to 300.
						if (min==max)
						{
							min=300;
						}
						seekBar2.setSelectedMinValue(min);
					}
				}
				Minsum=min;
				if (MaxSum!=max)
				{
					 // Anything past 300 becomes 301, which no band below matches, so the thumb is
					 // not moved and 301 is stored as the 不限 ceiling; a max of exactly 300 also
					 // matches no band and stays 300.
					 if (maxValue>300)
					 { 
						 max=301;
					 }
					 if (maxValue>=200&&maxValue<300)
					 {
						 // Direction is judged from the raw maxValue against MaxSum; e.g. MaxSum
						 // 300, drag to 240, snap to 200, or 300 again if the min is at 200.
						 if (MaxSum>maxValue)
							{
								max=200;
							}else {
								max=300;
							}
							if (min==max)
							{
								max=300;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=150&&maxValue<200)
					 {
						 if (MaxSum>maxValue)
							{
								max=150;
							}else {
								max=200;
							}
							if (min==max)
							{
								max=200;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=130&&maxValue<150)
					 {
						 if (MaxSum>maxValue)
							{
								max=130;
							}else {
								max=150;
							}
							if (min==max)
							{
								max=150;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=110&&maxValue<130)
					 {
						 if (MaxSum>maxValue)
							{
								max=110;
							}else {
								max=130;
							}
							if (min==max)
							{
								max=130;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=90&&maxValue<110)
					 {
						 if (MaxSum>maxValue)
							{
								max=90;
							}else {
								max=110;
							}
							if (min==max)
							{
								max=110;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=70&&maxValue<90)
					 {
						 if (MaxSum>maxValue)
							{
								max=70;
							}else {
								max=90;
							}
							if (min==max)
							{
								max=90;
							}
							seekBar2.setSelectedMaxValue(max);
					 }else if (maxValue>=50&&maxValue<70)
					 {
						 if (MaxSum>maxValue)
							{
								max=50;
							}else {
								max=70;
							}
							if (min==max)
							{
								max=70;
							}
							seekBar2.setSelectedMaxValue(max);
					 }
					 else if (maxValue<50)
					 {
						 // Below 50 the max snaps to 50 or 70, so it never rests at 0.
						 if (MaxSum>maxValue)
							{
								max=50;
							}else {
								max=70;
							}
							if (min==max)
							{
								max=70;
							}
							seekBar2.setSelectedMaxValue(max);
					 }
				}
				// Unlike on the price bar, the snapped values are written to minArea and maxArea
				// here, and the summary is rebuilt on each drag.
				MaxSum=max;
				min2.setText(min+"㎡");
				maxArea=max+"";
				// Anything past 300 is shown as 不限 and stored as "600", the no-limit marker read
				// by setTv_intent and requestNewHouseData.
				if (max>300)
				{ 

					max2.setText("不限"); 
					maxArea="600";
				}else {
					max2.setText(max+"㎡");
				}
				minArea=min+"";
				setTv_intent();
			}

			
			
		});
		 
		ViewGroup layout2 = (ViewGroup) findViewById(R.id.layout2);

		layout2.addView(seekBar2);
		
	};
	
	
	/**
	 * Rebuilds the district grid: a selected 不限 entry first, then each area of the user's city
	 * taken from the stored city list, with the grid height sized to fit every row.
	 */
	private void areaCity() {
		String houseArea_str = "";
		ArrayList<CityBean> cityBeans= new ArrayList<CityBean>();
		CityBean  cityBean_bx = new CityBean();
		cityBean_bx.setCityId("");
		cityBean_bx.setCityName("不限");
		cityBean_bx.setIsxz(true);
		cityBeans.add(cityBean_bx);
 
		String cityId = "";
		// With no city on the user, the fixed id "52" is used, as in requestNewHouseData.
		if (!CheckUtil.isEmpty(UserBiz.getUser(this).getCityId()))
		{
			cityId=UserBiz.getUser(this).getCityId();
		}else {
			cityId="52";
		}
		if (!CheckUtil.isEmpty(houseArea_str)) {
			if (houseArea_str.contains("不限")) {
				cityBean_bx.setIsxz(true);
			}else {
				cityBean_bx.setIsxz(false);
			}
		}else {
			cityBean_bx.setIsxz(true);
		}
		
		// The city list comes from preferences as a string and is parsed into CityVo objects; if
		// no city id matches, only 不限 is shown.
		List<CityVo> citys = CommonUtil.strToList(AppPreference.getCityList(this), CityVo.class);
		if (!CheckUtil.isEmpty(cityId)) {
			for (CityVo cityVo : citys) {
				/**
				 *当前城市
				 */
				if (cityId.equals(""+cityVo.getId())) {
					List<AreaVo> areas = cityVo.getAreas();
					for (int i = 0; i < areas.size(); i++) {
						CityBean  cityBean = new CityBean();
						AreaVo areaVo = areas.get(i);
						cityBean.setCityName(areaVo.getArea_name());
						cityBean.setCityId(""+areaVo.getId());
						cityBean.setIsxz(false);
						cityBeans.add(cityBean);
					}
				}
			}
			adapter = new RegionalAdapter(this, cityBeans);
			// cityBeans.size()/4 is integer division, so partial rows are counted by the remainder
			// check below. Example: 不限 plus 9 areas is 10 entries, 10/4 = 2, remainder 2, so 3
			// rows.
			int sum = (int) Math.ceil(cityBeans.size()/4);
			if (cityBeans.size()%4 != 0) {
				sum += 1;
			}
			// Each row is one onetag dimension tall, and the height is set before the adapter is
			// attached.
			sum = sum * getResources().getDimensionPixelOffset(R.dimen.onetag);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_house_qy.getLayoutParams();
			lp.height = sum;
			gv_house_qy.setLayoutParams(lp);
			gv_house_qy.setAdapter(adapter);
		}
	}
	
	
	/**
	 * Builds a summary from the current filters; e.g. apartment "3", price 1 to 1.5 and area 50 to
	 * 90 give "精装  1-1.5万  50-90㎡  " followed by the chosen district names.
	 */
	private void setTv_intent() {
		StringBuffer sbBuffer =new StringBuffer();
		// Code 0 (不限) adds no decoration text.
		if (apartment.equals("1")) {
			sbBuffer.append("毛坯"+"  ");
		} else if (apartment.equals("2")) {
			sbBuffer.append("简装"+"  ");
		} else if (apartment.equals("3")) {
			sbBuffer.append("精装"+"  ");
		}
		if (maxPrice.equals("20")) {
			sbBuffer.append(minPrice+"万"+"- 不限"+" ");
		} else {
			sbBuffer.append(minPrice+"-"+maxPrice+"万"+"  ");
		}
		if (maxArea.equals("600")) {
			sbBuffer.append(minArea+"㎡"+"- 不限"+"  ");
		}else {
			sbBuffer.append(minArea+"-"+maxArea+"㎡"+"  ");
		}
		String houseArea ="";
		if (adapter !=null) {
			// Names are prepended, so the joined list is in reverse order: ["A","B"] gives "B,A"
			// after the trailing comma is cut.
			List<String> xzlist = adapter.getXzlist();
			if (!xzlist.isEmpty()) {
				for (int i = 0; i < xzlist.size(); i++) {
					houseArea = xzlist.get(i)+","+houseArea;
				}
				houseArea=houseArea.substring(0, houseArea.length()-1);
			}
		}
		
		sbBuffer.append(houseArea+"  ");
	}
	/**
	 * Selected labels use the click background with orange text, others the normal background with
	 * text_02.
	 */
	private void setLabelBg(Button btn_label,boolean label) {
		if (label) {
			btn_label.setBackgroundResource(R.drawable.btn_label_click);
			btn_label.setTextColor(getResources().getColor(R.color.orange));
		}else {
			btn_label.setBackgroundResource(R.drawable.btn_label_normal);
			btn_label.setTextColor(getResources().getColor(R.color.text_02));
		}
	}
	/**
	 * Multi-select rule for the category buttons: position 0 (不限) clears every other button, any
	 * other position toggles itself and clears 不限, and when that leaves nothing selected 不限 is
	 * restored. Example: tap 住宅 on and then off, and the bar falls back to 不限.
	 */
	private void setbtnbg(ArrayList<Btns> list,int posotion) {
		if (posotion==0) {
			list.get(0).getBtn_name().setBackgroundResource(R.drawable.btn_label_click);
			list.get(0).getBtn_name().setTextColor(getResources().getColor(R.color.orange));
			for (int j = 0; j < list.size(); j++) {
				if (j>0) {
					list.get(j).getBtn_name().setBackgroundResource(R.drawable.btn_label_normal);
					list.get(j).getBtn_name().setTextColor(getResources().getColor(R.color.text_02));
					list.get(j).setSelect(false);
				}
			}
			
		}else {
			
			list.get(0).setSelect(false);
			list.get(0).getBtn_name().setBackgroundResource(R.drawable.btn_label_normal);
			list.get(0).getBtn_name().setTextColor(getResources().getColor(R.color.text_02));
			for (int i = 0; i < list.size(); i++) {
				if (posotion==i) {
					list.get(i).setSelect(!list.get(i).isSelect);
					if (list.get(i).isSelect) {
						list.get(i).getBtn_name().setBackgroundResource(R.drawable.btn_label_click);
						list.get(i).getBtn_name().setTextColor(getResources().getColor(R.color.orange));
					}else {
						list.get(i).getBtn_name().setBackgroundResource(R.drawable.btn_label_normal);
						list.get(i).getBtn_name().setTextColor(getResources().getColor(R.color.text_02));
					}
				}
			}
			
			int sum=0;
			for (int i = 0; i < list.size(); i++) {
				if (i>0) {
					if (list.get(i).isSelect) {
						sum+=1;
					}
				}
			}
			if (sum==0) {
				// The fallback always targets btn_list_type, whatever list was passed in.
				setbtnbg(btn_list_type, 0);
			}
		}
	}
	
	/**
	 * Pairs a category button with its selection flag; requestNewHouseData reads isSelect directly
	 * to build houseProperty.
	 */
	public static class Btns {
		private Button btn_name;
		public boolean isSelect;
		public Btns(Button btn_name,boolean isSelect) {
			this.btn_name = btn_name;
			this.isSelect = isSelect;
		}
		public Button getBtn_name() {
			return btn_name;
		}
		public void setBtn_name(Button btn_name) {
			this.btn_name = btn_name;
		}
		public boolean isSelect() {
			return isSelect;
		}
		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
		
	}

	@Override
	public void onClick(View v) {
		// All buttons share this listener, so the view id picks the action.
		switch (v.getId()) {
		case R.id.btn_reset: //重置
			resetData();
			break;
		case R.id.btn_type_one://类别不限
			setbtnbg(btn_list_type, 0);
			break;
		case R.id.btn_type_tow://类别住宅
			setbtnbg(btn_list_type, 1);
			break;
		case R.id.btn_type_three://类别别墅
			setbtnbg(btn_list_type, 2);
			break;
		case R.id.btn_type_four://类别写字楼
			setbtnbg(btn_list_type, 3);
			break;
		case R.id.btn_type_five://类别商业地产
			setbtnbg(btn_list_type, 4);
			break;
		case R.id.btn_renovation_one://装修不限
		case R.id.btn_renovation_two://简装
		case R.id.btn_renovation_three://精装
		case R.id.btn_renovation_four://毛坯
			// One choice at a time, in the codes of setTv_intent (0 不限, 1 毛坯, 2 简装, 3 精装).
			apartment = new String[] { "0", "2", "3", "1" }[btn_list_renovation.indexOf(v)];
			for (Button b : btn_list_renovation) {
				// b == v compares identity, so exactly the tapped button is highlighted.
				setLabelBg(b, b == v);
			}
			setTv_intent();
			break;
		case R.id.btn_submit: 
			requestNewHouseData();
			break;
		}
	}

	/**
	 * Collects every filter into request params, stores each value through PsPushUserData under
	 * the same key, then posts to QUERYNEWHOUSE.
	 */
	private void requestNewHouseData() {
		RequestParams rp = new RequestParams();
		String cityId2 = UserBiz.getUser(this).getCityId();
		if (!CheckUtil.isEmpty(cityId2))
		{
			rp.put("cityId", cityId2);
		}else {
			rp.put("cityId", "52");
		}
		 
		String url =HttpAddressStatic.QUERYNEWHOUSE; 
		
		if (adapter !=null) {
			List<String> cityIdlist = adapter.getCityIdlist();
			if (!cityIdlist.isEmpty()) {
				for (int i = 0; i < cityIdlist.size(); i++) {
					// Ids are prepended to the current areaId, so from an empty field ["3","5"]
					// gives "5,3," and then "5,3" once the trailing comma is cut.
					areaId = cityIdlist.get(i)+","+areaId;
				}
				 areaId=areaId.substring(0, areaId.length()-1);
			}
		}
		try { 
			// A value made only of spaces is sent as empty.
			if (CheckUtil.isEmpty(areaId.trim())) {
				areaId="";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer type=new StringBuffer();
		
		// Position 0 (不限) is skipped, so an empty houseProperty means no category filter; 住宅 and
		// 写字楼 give "1,3," and then "1,3".
		for (int i = 0; i < btn_list_type.size(); i++) {
			if (i>0) {
				if (btn_list_type.get(i).isSelect) {
					type.append(i+",");
				}
			}
		}
		residence = type.toString();
		if (!CheckUtil.isEmpty(residence)) {
			residence=residence.substring(0, residence.length()-1);
		}
		 
		rp.put("areaId",areaId);
		PsPushUserData.setData(mActivity, "areaId", areaId);
		rp.put("labelName","");
		rp.put("inputVal","");
		PsPushUserData.setData(mActivity, "beginAvgPrice", minPrice);
		rp.put("beginAvgPrice", minPrice);
		// This overwrites the field, so later reads of maxPrice see the empty value rather than
		// "20".
		if (maxPrice.equals("20")||maxPrice.equals("不限")) {
			maxPrice="";
		}
		PsPushUserData.setData(mActivity, "endAvgPrice", maxPrice);
		rp.put("endAvgPrice", maxPrice);
		PsPushUserData.setData(mActivity, "houseProperty", residence);
		rp.put("houseProperty", residence);
		// Decoration and floor space go the same way ("600", no upper limit, as an empty maxArea).
		PsPushUserData.setData(mActivity, "apartment", apartment);
		PsPushUserData.setData(mActivity, "minArea", minArea);
		PsPushUserData.setData(mActivity, "maxArea", "600".equals(maxArea) ? "" : maxArea);
		rp.put("apartment", apartment);
		rp.put("minArea", minArea);
		rp.put("maxArea", "600".equals(maxArea) ? "" : maxArea);
		RequestClient.request(this, url, rp,new ITextResponseCallback() {
			@Override 
			public void onStart() {
				// The dialog is kept in a field so onFinish can dismiss it.
				dialog = DialogManager.showLoadingDialog(ScreeningHouseActivity.this, "", "正在提交", false);
			}
			
			@Override
			public void onFinish() {
				if (dialog!=null) {
					dialog.dismiss();
				}
				// onFinish dismisses the dialog and closes the screen without checking the result.
				finish();
			}
			@Override
			public void onSuccess(String responseString) {
				// On an OK response the static flag tells BuyFragmentNewContent to reload its
				// list.
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
                if (baseObj.isOk()) {
                	BuyFragmentNewContent.NewHouseRefresh=true; //需要刷新列表
                	finish();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error,
					Header[] headers, String responseString) {
				 
			}
		});
		
	}

	/**
	 * Restores every filter to its start state: category 不限, full price and area range, no
	 * district, and decoration 不限.
	 */
	private void resetData() {
		setbtnbg(btn_list_type, 0);
		residence="";
		minPrice="0";
		tv_min.setText(minPrice);
		seekBar.setSelectedMinValue(0);
		maxPrice="20";
		tv_max.setText("不限");
		seekBar.setSelectedMaxValue(70);
		areaId="";
		// A fresh adapter from areaCity drops the old district selection.
		areaCity();
		setLabelBg(btn_type_one, true);
		setLabelBg(btn_type_two, false);
		setLabelBg(btn_type_three, false);
		setLabelBg(btn_type_four, false);
		setLabelBg(btn_type_five, false);
		// Decoration back to 不限 and the area bar (the last view added to layout2) back to 0 - 不限.
		btn_list_renovation.get(0).performClick();
		ViewGroup layout2 = (ViewGroup) findViewById(R.id.layout2);
		// The cast is unchecked because the child is typed only as View.
		@SuppressWarnings("unchecked")
		RangeSeekBar<Integer> seekBar2 = (RangeSeekBar<Integer>) layout2.getChildAt(layout2.getChildCount() - 1);
		seekBar2.setSelectedMinValue(0);
		seekBar2.setSelectedMaxValue(305);
		minArea = "0";
		maxArea = "600";
		((TextView) findViewById(R.id.minValue2)).setText("0㎡");
		((TextView) findViewById(R.id.maxValue2)).setText("不限");
	}
}
