/*
 * Drives a house-purchase demand form made of several controls: single-choice button groups for
 * intention, property type and layout; three toggleable feature labels; a financing choice picked
 * in another activity; a grid of districts; and two stepped range sliders, one for total price and
 * one for floor area. Button clicks and slider callbacks write plain string and flag fields, and
 * requestData reads those same fields to build the request, so every path that changes a control
 * must also keep its field in step. Setup runs in onActivityCreated: the layout inflated in
 * onCreateView goes to setContentView, then initView binds the views, builds the grid and sliders,
 * and fills the button lists. Only after that, and only when the argument is "yes", does queryData
 * fetch the saved demand and repaint those controls and fields. The confirm button runs submit to
 * validate and then requestData, which opens PDSuccessActivity and finishes the host when the
 * request succeeds.
 */
package com.belvitra.website.moudle.buy.purchasedemand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.buy.FinancialServicesActivity;
import com.belvitra.website.moudle.buy.bean.FinancialServicesBean;
import com.belvitra.website.moudle.buy.newhouse.bean.CityBean;
import com.belvitra.website.moudle.buy.purchasedemand.adapter.DemandGVAdapter;
import com.belvitra.website.moudle.buy.purchasedemand.bean.PurchaseDemandBean;
import com.belvitra.website.moudle.buy.purchasedemand.view.RangeSeekBar;
import com.belvitra.website.moudle.buy.secondhandhouse.SecondHandHouseDetailMain;
import com.belvitra.website.moudle.city.bean.AreaVo;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 购买需求等
 */
public class PurchaseDemandFragment extends ProgressFragment  {
	
	private RelativeLayout rl_need;
	private Button btn_Intention1,btn_Intention2,btn_Intention3;
	private Button btn_Type1,btn_Type2,btn_Type3;
	private Button btn_houseType1,btn_houseType2,btn_houseType3,btn_houseType4,btn_houseType5,btn_houseType6;
	private TextView tv_Need;
	private Button btn_label1,btn_label2,btn_label3;
	private Button btn_yes;
	private GridView gv_region;
	
	/**
	 * Containers that receive the RangeSeekBar instances built in code; the sliders themselves are
	 * not part of the inflated layout.
	 */
	private ViewGroup seekbar_Total;
	private ViewGroup seekbar_Area;
	
	/**
	 * Adapter for the district grid; it is replaced each time the grid is rebuilt, and requestData
	 * reads the selection from whichever instance is current.
	 */
	private DemandGVAdapter gvAdapter;
	
	/**
	 * seekBar spans positions 0 to 70 for price and seekBar1 spans 0 to 90 for area; each listener
	 * snaps its thumbs to multiples of ten.
	 */
	private RangeSeekBar<Integer> seekBar;
	private RangeSeekBar<Integer> seekBar1;
	
	private TextView tv_Total1,tv_Total2;
	private TextView tv_Area1,tv_Area2;
	
	/**
	 * Button groups in on-screen order, so a list index is the position passed to setbtnbg; they
	 * stay empty until onClick fills them.
	 */
	private ArrayList<Button> btn_Intention=new ArrayList<Button>();
	private ArrayList<Button> btn_Type=new ArrayList<Button>();
	private ArrayList<Button> btn_houseType=new ArrayList<Button>();
	
	/**
	 * Values sent as minAmount/maxAmount and minSquareMetre/maxSquareMetre. The defaults match
	 * both sliders fully open, and a maximum of "2000" or "600" is displayed as 不限.
	 */
	private String totalMin="0",totalMax="2000";
	private String areaMin="0",areaMax="600";
	/**
	 * Defaults equal the values of the first button in each group, so a form submitted untouched
	 * sends all, residence and 0.
	 */
	private String intention="all";
	private String type="residence";
	private String housetype="0";
	
	/**
	 * Selected state of the three feature labels; each click flips one, and submit rejects the
	 * form while all three are false.
	 */
	private boolean label1=false,label2=false,label3=false;
	
	/**
	 * Copied from the arguments in onActivityCreated; only "yes" triggers queryData.
	 */
	private String ispurchase;
	
	/**
	 * Code of the chosen financing product. It is empty until one is picked or loaded, and
	 * requestData sends "-1" in that case, the same value onActivityResult stores when nothing is
	 * chosen.
	 */
	private String financeServiceType="";
	private String finamceServiceName="";
	
	/**
	 * Set in initView by a cast that fails unless the fragment sits in a PurchaseDemandActivity.
	 */
	private PurchaseDemandActivity activity;
	
	/**
	 * Layout inflated in onCreateView and attached later through setContentView, because
	 * onCreateView returns the base class's view instead.
	 */
	private View view;
	
	
	/**
	 * Time of the last accepted confirm press, in milliseconds; it starts at 0, so the first press
	 * always passes.
	 */
	private long lastClickTime;
	
	/**
	 * ispurchase goes in the arguments Bundle, so a fragment the system recreates gets it back.
	 * Only "yes" loads the saved demand.
	 */
	public static PurchaseDemandFragment newInstance(String ispurchase) {
		PurchaseDemandFragment f = new PurchaseDemandFragment();
		Bundle args = new Bundle();
		args.putString("ispurchase", ispurchase);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in view; the base class builds the returned view, and
		// onActivityCreated places this layout inside it.
		view = inflater.inflate(R.layout.activity_purchasedemand, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		ispurchase = getArguments().getString("ispurchase");
		
		// Both branches bind the views. The saved demand is fetched only after initView because
		// queryData's handler writes to the buttons, sliders and grid that initView binds; passing
		// true shows the loading state until a reply arrives.
		if("yes".equals(ispurchase)){
			initView(view);
			queryData(true);
		}else{
			initView(view);
		}	
	}
	
	private void initView(View v) {
		activity=(PurchaseDemandActivity)getActivity();
		
		btn_Intention1=(Button)v.findViewById(R.id.btn_Intention1);
		btn_Intention2=(Button)v.findViewById(R.id.btn_Intention2);
		btn_Intention3=(Button)v.findViewById(R.id.btn_Intention3);
		
		btn_Type1=(Button)v.findViewById(R.id.btn_Type1);
		btn_Type2=(Button)v.findViewById(R.id.btn_Type2);
		btn_Type3=(Button)v.findViewById(R.id.btn_Type3);
		
		btn_houseType1=(Button)v.findViewById(R.id.btn_houseType1);
		btn_houseType2=(Button)v.findViewById(R.id.btn_houseType2);
		btn_houseType3=(Button)v.findViewById(R.id.btn_houseType3);
		btn_houseType4=(Button)v.findViewById(R.id.btn_houseType4);
		btn_houseType5=(Button)v.findViewById(R.id.btn_houseType5);
		btn_houseType6=(Button)v.findViewById(R.id.btn_houseType6);
		
		rl_need=(RelativeLayout)v.findViewById(R.id.rl_need);
		tv_Need=(TextView)v.findViewById(R.id.tv_Need1);
		
		btn_label1=(Button)v.findViewById(R.id.btn_label1);
		btn_label2=(Button)v.findViewById(R.id.btn_label2);
		btn_label3=(Button)v.findViewById(R.id.btn_label3);
		
		btn_yes=(Button)v.findViewById(R.id.btn_yes);
		
		gv_region=(GridView)v.findViewById(R.id.gv_region);
		// Builds the district grid from the stored city list and starts the timer whose ticks call
		// setContentShown(true).
		areaCity();
		
		seekbar_Total=(ViewGroup) v.findViewById(R.id.seekbar_Total);
		tv_Total1=(TextView) v.findViewById(R.id.tv_Total1);
		tv_Total2=(TextView) v.findViewById(R.id.tv_Total2);
		// Each slider builder adds its RangeSeekBar to the container bound just above, so the
		// container must be found first.
		seekbarTotal();
		
		seekbar_Area=(ViewGroup) v.findViewById(R.id.seekbar_Area);
		tv_Area1=(TextView) v.findViewById(R.id.tv_Area1);
		tv_Area2=(TextView) v.findViewById(R.id.tv_Area2);
		seekbarArea();
		
		// Registers the listener and fills the button lists; queryData's handler relies on these
		// lists already holding their buttons.
		onClick();
	}
	
	private void onClick(){
		btn_Intention1.setOnClickListener(OnClick);
		btn_Intention2.setOnClickListener(OnClick);
		btn_Intention3.setOnClickListener(OnClick);
		
		btn_Type1.setOnClickListener(OnClick);
		btn_Type2.setOnClickListener(OnClick);
		btn_Type3.setOnClickListener(OnClick);
		
		btn_houseType1.setOnClickListener(OnClick);
		btn_houseType2.setOnClickListener(OnClick);
		btn_houseType3.setOnClickListener(OnClick);
		btn_houseType4.setOnClickListener(OnClick);
		btn_houseType5.setOnClickListener(OnClick);
		btn_houseType6.setOnClickListener(OnClick);
		
		rl_need.setOnClickListener(OnClick);
		
		btn_yes.setOnClickListener(OnClick);
		
		btn_label1.setOnClickListener(OnClick);
		btn_label2.setOnClickListener(OnClick);
		btn_label3.setOnClickListener(OnClick);
		
		// The order here fixes each button's index in setbtnbg, and the click handler passes
		// matching indexes.
		btn_Intention.add(btn_Intention1);
		btn_Intention.add(btn_Intention2);
		btn_Intention.add(btn_Intention3);
		
		btn_Type.add(btn_Type1);
		btn_Type.add(btn_Type2);
		btn_Type.add(btn_Type3);
		
		btn_houseType.add(btn_houseType1);
		btn_houseType.add(btn_houseType2);
		btn_houseType.add(btn_houseType3);
		btn_houseType.add(btn_houseType4);
		btn_houseType.add(btn_houseType5);
		btn_houseType.add(btn_houseType6);
	}


	/**
	 * One listener serves every control: a group button repaints its group and sets the matching
	 * field, a label flips its flag, the financing row opens the picker, and the confirm button
	 * submits.
	 */
	View.OnClickListener OnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
                case R.id.btn_Intention1:// 购房意向
                    setbtnbg(btn_Intention, 0);
                    intention = "all";
                    break;
                case R.id.btn_Intention2:// 购房意向
                    setbtnbg(btn_Intention, 1);
                    intention = "new";
                    break;
                case R.id.btn_Intention3:// 购房意向
                    setbtnbg(btn_Intention, 2);
                    intention = "scd";
                    break;
                case R.id.btn_Type1:// 房屋类型
                    setbtnbg(btn_Type, 0);
                    type = "residence";
                    break;
                case R.id.btn_Type2:// 房屋类型
                    setbtnbg(btn_Type, 1);
                    type = "villa";
                    break;
                case R.id.btn_Type3:// 房屋类型
                    setbtnbg(btn_Type, 2);
                    type = "commercial";
                    break;
                // 户型之一
                case R.id.btn_houseType1:
                    setbtnbg(btn_houseType, 0);
                    housetype = "0";
                    break;
                case R.id.btn_houseType2:
                    setbtnbg(btn_houseType, 1);
                    housetype = "1";
                    break;
                case R.id.btn_houseType3:
                    setbtnbg(btn_houseType, 2);
                    housetype = "2";
                    break;
                case R.id.btn_houseType4:
                    setbtnbg(btn_houseType, 3);
                    housetype = "3";
                    break;
                case R.id.btn_houseType5:
                    setbtnbg(btn_houseType, 4);
                    housetype = "4";
                    break;
                case R.id.btn_houseType6:
                    setbtnbg(btn_houseType, 5);
                    housetype = "5";
                    break;
                // 特点
                case R.id.btn_label1:
                    // setLabelBg receives the flag before it flips, so a label that was off is
                    // painted selected and then marked true.
                    setLabelBg(btn_label1, label1);
                    label1 = !label1 ? true : false;
                    break;
                case R.id.btn_label2:
                    setLabelBg(btn_label2, label2);
                    label2 = !label2 ? true : false;
                    break;
                case R.id.btn_label3:
                    setLabelBg(btn_label3, label3);
                    label3 = !label3 ? true : false;
                    break;
                // 金融服务
                case R.id.rl_need:
                    // Request code 200 is the one onActivityResult handles; the current product
                    // code is passed along only when one is set.
                    intent = new Intent();
			        intent.setClass(activity, FinancialServicesActivity.class);
			        if(!CheckUtil.isEmpty(financeServiceType)){
			        	intent.putExtra("financeServiceType", financeServiceType);
			        }
			        startActivityForResult(intent, 200);
                    break;
                case R.id.btn_yes:
                    //友盟
                    MobclickAgent.onEvent(getActivity(), "haowuapp_wodegoufangxuqiu_buy");
                    //tendCloud
                    TCAgent.onEvent(getActivity(), "haowuapp_wodegoufangxuqiu_buy");
                    // The analytics events above fire on every press; the one-second guard and the
                    // checks in submit decide whether requestData runs.
                    if (!isFastDoubleClick()) {
                        if (submit()) {
                            requestData();//请求接口
                        }
                    }
                    break;

                default:
                    break;
            }
		}
	};
	
	/***
	 * 防止快速点击
	 */
	public boolean isFastDoubleClick() {
		// A press within 1000 ms of the last accepted one is rejected without moving
		// lastClickTime. So presses at 0, 600 and 1200 ms pass, fail and pass, because the third
		// is measured from 0.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 1000L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	
	/**
	 * label is the state before the click, so true paints the normal look and false paints the
	 * selected look.
	 */
	private void setLabelBg(Button btn_label, boolean label) {
		if(label){
			btn_label.setBackgroundResource(R.drawable.btn_label_normal);
			btn_label.setTextColor(getResources().getColor(R.color.text_02));
		}else{
			btn_label.setBackgroundResource(R.drawable.btn_label_click);
			btn_label.setTextColor(getResources().getColor(R.color.orange));
		}
	}
	
	private void setbtnbg(ArrayList<Button> list,int posotion){
		// Selects only the button at posotion and resets the rest; a position outside the list,
		// such as 6 for the six layout buttons, leaves every button normal.
		for(int i=0;i<list.size();i++){
			if(i==posotion){
				list.get(i).setBackgroundResource(R.drawable.btn_label_click);
				list.get(i).setTextColor(getResources().getColor(R.color.orange));
			}else{
				list.get(i).setBackgroundResource(R.drawable.btn_label_normal);
				list.get(i).setTextColor(getResources().getColor(R.color.text_02));
			}
		}
	}
	
	
	/***
	 * 购房总价
	 */
	private void seekbarTotal() {
		// Price slider: positions 0, 10, 20, 30, 40, 50, 60 and 70 stand for 0, 100, 150, 200,
		// 300, 500, 1000 and 2000 (不限).
		seekBar = new RangeSeekBar<Integer>(0,70,activity);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			// Shared by both callbacks, these hold the last snapped thumb positions, starting at
			// 0; comparing a new value with them tells which way a thumb moved.
			int Min=0;int Max=0;
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				//minValue为左边滑块的值,maxValue为右边滑块值
					if(Min != minValue){//左
						// Maps the left thumb's band to a price: moving right takes the band's
						// upper breakpoint and moving left its lower one. For example, Min 10 and
						// minValue 14 give "150". If the right thumb sits at 20, the band's top,
						// the result is "100" instead, matching the drag snapping that keeps the
						// thumbs apart.
						if(minValue==0)
							totalMin="0";
						else if(minValue>0&&minValue<=10){
							if(Min<minValue)
								totalMin="100";
							else
								totalMin="0";
							if(maxValue==10&&minValue<=maxValue)
								totalMin="0";
					}else if(minValue>10&&minValue<=20){
							if(Min<minValue)
								totalMin="150";
							else
								totalMin="100";
							if(maxValue==20&&minValue<=maxValue)
								totalMin="100";
					}else if(minValue>20&&minValue<=30){
							if(Min<minValue)
								totalMin="200";
							else
								totalMin="150";
							if(maxValue==30&&minValue<=maxValue)
								totalMin="150";
					}else if(minValue>30&&minValue<=40){
							if(Min<minValue)
								totalMin="300";
							else
								totalMin="200";
							if(maxValue==40&&minValue<=maxValue)
								totalMin="200";
					}else if(minValue>40&&minValue<=50){
							if(Min<minValue)
								totalMin="500";
							else
								totalMin="300";
							if(maxValue==50&&minValue<=maxValue)
								totalMin="300";
					}else if(minValue>50&&minValue<=60){
							if(Min<minValue)
								totalMin="1000";
							else
								totalMin="500";
							if(maxValue==60&&minValue<=maxValue)
								totalMin="500";
					}else if(minValue>60){
								totalMin="1000";
					}
				}
					if(Max != maxValue){//右
						// The right thumb mirrors this: moving left takes the lower breakpoint and
						// moving right the upper one. For example, Max 70 and maxValue 64 give
						// "1000", but with the left thumb at 60 the result stays "2000", since
						// snapping would not let the thumbs meet.
						if(maxValue>=60){
							if(Max>maxValue)
								totalMax="1000";
							else
								totalMax="2000";
							if(minValue==60&&minValue<=maxValue)
								totalMax="2000";
					}else if(maxValue>=50&&maxValue<60){
							if(Max>maxValue)
								totalMax="500";
							else
								totalMax="1000";
							if(minValue==50&&minValue<=maxValue)
								totalMax="1000";
					}else if(maxValue>=40&&maxValue<50){
							if(Max>maxValue)
								totalMax="300";
							else
								totalMax="500";
							if(minValue==40&&minValue<=maxValue)
								totalMax="500";
					}else if(maxValue>=30&&maxValue<40){
							if(Max>maxValue)
								totalMax="200";
							else
								totalMax="300";
							if(minValue==30&&minValue<=maxValue)
								totalMax="300";
					}else if(maxValue>=20&&maxValue<30){
							if(Max>maxValue)
								totalMax="150";
							else
								totalMax="200";
							if(minValue==20&&minValue<=maxValue)
								totalMax="200";
					}else if(maxValue>=10&&maxValue<20){
							if(Max>maxValue)
								totalMax="100";
							else
								totalMax="150";
							if(minValue==10&&minValue<=maxValue)
								totalMax="150";
					}else if(maxValue<10){
								// Below position 10 the maximum is always "100", the price at
								// position 10.
								totalMax="100";
					}
				}
				// The labels show the exact values that will be sent; "2000" is the open end and
				// reads 不限.
				tv_Total1.setText(totalMin);
				if("2000".equals(totalMax))
					tv_Total2.setText("不限");
				else	
					tv_Total2.setText(totalMax);
				MyLog.d("MyLog", totalMin+"-------------"+totalMax);
			}

			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {
				//拖动时吸附到相邻的刻度
				if(Min != minValue){//左
						// Snaps the left thumb to the next tick in the direction it moved and
						// writes that back to the slider. From Min 20, a drag to 23 snaps to 30
						// and a drag to 17 snaps to 10. If the tick lands on the right thumb, the
						// left thumb falls back one tick so the range never collapses. A value of
						// exactly 0 is left alone.
						if(minValue>0&&minValue<=10){
							if(Min<minValue)
								minValue=10;
							else
								minValue=0;
							if(minValue.intValue()==maxValue.intValue())
								minValue=0;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>10&&minValue<=20){
							if(Min<minValue)
								minValue=20;
							else
								minValue=10;
							if(minValue.intValue()==maxValue.intValue())
								minValue=10;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>20&&minValue<=30){
							if(Min<minValue)
								minValue=30;
							else
								minValue=20;
							if(minValue.intValue()==maxValue.intValue())
								minValue=20;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>30&&minValue<=40){
							if(Min<minValue)
								minValue=40;
							else
								minValue=30;
							if(minValue.intValue()==maxValue.intValue())
								minValue=30;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>40&&minValue<=50){
							if(Min<minValue)
								minValue=50;
							else
								minValue=40;
							if(minValue.intValue()==maxValue.intValue())
								minValue=40;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>50&&minValue<=60){
							if(Min<minValue)
								minValue=60;
							else
								minValue=50;
							if(minValue.intValue()==maxValue.intValue())
								minValue=50;
							seekBar.setSelectedMinValue(minValue); 
					}else if(minValue>60){
								minValue=60;
								seekBar.setSelectedMinValue(minValue); 
					}
				}
					// Stores the snapped position, not the raw one, so the next event's direction
					// is judged from the tick where the thumb now sits.
					Min = minValue;
					
					if(Max != maxValue){//右
						// The right thumb snaps the same way in the opposite direction. At 60 or
						// above it goes to 60 when moving left and to 70 otherwise, and a
						// collision with the left thumb pushes it up one tick.
						if(maxValue>=60){
							if(Max>maxValue)
								maxValue=60;
							else
								maxValue=70;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=70;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=50&&maxValue<60){
							if(Max>maxValue)
								maxValue=50;
							else
								maxValue=60;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=60;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=40&&maxValue<50){
							if(Max>maxValue)
								maxValue=40;
							else
								maxValue=50;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=50;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=30&&maxValue<40){
							if(Max>maxValue)
								maxValue=30;
							else
								maxValue=40;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=40;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=20&&maxValue<30){
							if(Max>maxValue)
								maxValue=20;
							else
								maxValue=30;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=30;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=10&&maxValue<20){
							if(Max>maxValue)
								maxValue=10;
							else
								maxValue=20;
							if(minValue.intValue()==maxValue.intValue())
								maxValue=20;
							seekBar.setSelectedMaxValue(maxValue); 
					}else if(maxValue<10){
						// Below 10 the right thumb snaps to 10 when moving left and to 20
						// otherwise, so it never rests at 0.
						if(Max>maxValue)
							maxValue=10;
						else
							maxValue=20;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=20;
							seekBar.setSelectedMaxValue(maxValue); 
					}
				}
					Max = maxValue;
			}
			
		});
		//设置非线性滑块
		seekbar_Total.addView(seekBar);
	}
	
	/***
	 * 购房面积
	 */
	private void seekbarArea() {
		// Area slider: positions 0 to 90 in steps of ten stand for 0, 50, 70, 90, 110, 130, 150,
		// 200, 300 and 600 (不限). Its listener follows the price slider's scheme with its own Min
		// and Max.
		seekBar1 = new RangeSeekBar<Integer>(0,90,activity);
		seekBar1.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			int Min=0;int Max=0;
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				//minValue为左边滑块的值,maxValue为右边滑块值
				if(Min != minValue){//左
					if(minValue==0)
						areaMin="0";
					else if(minValue>0&&minValue<=10){
						// For example, Min 30 and minValue 36 give "110"; with the right thumb at
						// 40 the result is "90" instead.
						if(Min<minValue)
							areaMin="50";
						else
							areaMin="0";
						if(maxValue==10&&minValue<=maxValue)
							areaMin="0";
					}else if(minValue>10&&minValue<=20){
						if(Min<minValue)
							areaMin="70";
						else
							areaMin="50";
						if(maxValue==20&&minValue<=maxValue)
							areaMin="50";
					}else if(minValue>20&&minValue<=30){
						if(Min<minValue)
							areaMin="90";
						else
							areaMin="70";
						if(maxValue==30&&minValue<=maxValue)
							areaMin="70";
					}else if(minValue>30&&minValue<=40){
						if(Min<minValue)
							areaMin="110";
						else
							areaMin="90";
						if(maxValue==40&&minValue<=maxValue)
							areaMin="90";
					}else if(minValue>40&&minValue<=50){
						if(Min<minValue)
							areaMin="130";
						else
							areaMin="110";
						if(maxValue==50&&minValue<=maxValue)
							areaMin="110";
					}else if(minValue>50&&minValue<=60){
						if(Min<minValue)
							areaMin="150";
						else
							areaMin="130";
						if(maxValue==60&&minValue<=maxValue)
							areaMin="130";
					}else if(minValue>60&&minValue<=70){
						if(Min<minValue)
							areaMin="200";
						else
							areaMin="150";
						if(maxValue==70&&minValue<=maxValue)
							areaMin="150";
					}else if(minValue>70&&minValue<=80){
						if(Min<minValue)
							areaMin="300";
						else
							areaMin="200";
						if(maxValue==80&&minValue<=maxValue)
							areaMin="200";
					}else if(minValue>80){
						areaMin="300";
					}
				}
				if(Max != maxValue){//右
					// For example, Max 90 and maxValue 85 give "300"; with the left thumb at 80
					// the result stays "600".
					if(maxValue>=80){
						if(Max>maxValue)
							areaMax="300";
						else
							areaMax="600";
						if(minValue==80&&minValue<=maxValue)
							areaMax="600";
					}else if(maxValue>=70&&maxValue<80){
						if(Max>maxValue)
							areaMax="200";
						else
							areaMax="300";
						if(minValue==70&&minValue<=maxValue)
							areaMax="300";
					}else if(maxValue>=60&&maxValue<70){
						if(Max>maxValue)
							areaMax="150";
						else
							areaMax="200";
						if(minValue==60&&minValue<=maxValue)
							areaMax="200";
					}else if(maxValue>=50&&maxValue<60){
						if(Max>maxValue)
							areaMax="130";
						else
							areaMax="150";
						if(minValue==50&&minValue<=maxValue)
							areaMax="150";
					}else if(maxValue>=40&&maxValue<50){
						if(Max>maxValue)
							areaMax="110";
						else
							areaMax="130";
						if(minValue==40&&minValue<=maxValue)
							areaMax="130";
					}else if(maxValue>=30&&maxValue<40){
						if(Max>maxValue)
							areaMax="90";
						else
							areaMax="110";
						if(minValue==30&&minValue<=maxValue)
							areaMax="110";
					}else if(maxValue>=20&&maxValue<30){
						if(Max>maxValue)
							areaMax="70";
						else
							areaMax="90";
						if(minValue==20&&minValue<=maxValue)
							areaMax="90";
					}else if(maxValue>=10&&maxValue<20){
						if(Max>maxValue)
							areaMax="50";
						else
							areaMax="70";
						if(minValue==10&&minValue<=maxValue)
							areaMax="70";
					}else if(maxValue<10){
						areaMax="50";
					}
				}
				tv_Area1.setText(areaMin);
				// 600 is the open end of the area range and reads 不限.
				if("600".equals(areaMax))
					tv_Area2.setText("不限");
				else	
					tv_Area2.setText(areaMax);
			}
			
			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {
				//拖动时吸附到相邻的刻度
				if(Min != minValue){//左
					if(minValue>0&&minValue<=10){
						if(Min<minValue)
							minValue=10;
						else
							minValue=0;
						if(minValue.intValue()==maxValue.intValue())
							minValue=0;
						seekBar1.setSelectedMinValue(minValue);
					}else if(minValue>10&&minValue<=20){
						if(Min<minValue)
							minValue=20;
						else
							minValue=10;
						if(minValue.intValue()==maxValue.intValue())
							minValue=10;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>20&&minValue<=30){
						if(Min<minValue)
							minValue=30;
						else
							minValue=20;
						if(minValue.intValue()==maxValue.intValue())
							minValue=20;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>30&&minValue<=40){
						if(Min<minValue)
							minValue=40;
						else
							minValue=30;
						if(minValue.intValue()==maxValue.intValue())
							minValue=30;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>40&&minValue<=50){
						if(Min<minValue)
							minValue=50;
						else
							minValue=40;
						if(minValue.intValue()==maxValue.intValue())
							minValue=40;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>50&&minValue<=60){
						if(Min<minValue)
							minValue=60;
						else
							minValue=50;
						if(minValue.intValue()==maxValue.intValue())
							minValue=50;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>60&&minValue<=70){
						if(Min<minValue)
							minValue=70;
						else
							minValue=60;
						if(minValue.intValue()==maxValue.intValue())
							minValue=60;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>70&&minValue<=80){
						if(Min<minValue)
							minValue=80;
						else
							minValue=70;
						if(minValue.intValue()==maxValue.intValue())
							minValue=70;
						seekBar1.setSelectedMinValue(minValue); 
					}else if(minValue>80){
						// Past 80 the left thumb snaps to 80 only when moving right; a leftward
						// move keeps its raw value.
						if(Min<minValue)
							minValue=80;
						seekBar1.setSelectedMinValue(minValue); 
					}
				}
				Min = minValue;
				
				if(Max != maxValue){//右
					if(maxValue>=80){
						if(Max>maxValue)
							maxValue=80;
						else
							maxValue=90;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=90;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=70&&maxValue<80){
						if(Max>maxValue)
							maxValue=70;
						else
							maxValue=80;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=80;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=60&&maxValue<70){
						if(Max>maxValue)
							maxValue=60;
						else
							maxValue=70;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=70;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=50&&maxValue<60){
						if(Max>maxValue)
							maxValue=50;
						else
							maxValue=60;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=60;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=40&&maxValue<50){
						if(Max>maxValue)
							maxValue=40;
						else
							maxValue=50;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=50;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=30&&maxValue<40){
						if(Max>maxValue)
							maxValue=30;
						else
							maxValue=40;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=40;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=20&&maxValue<30){
						if(Max>maxValue)
							maxValue=20;
						else
							maxValue=30;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=30;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue>=10&&maxValue<20){
						if(Max>maxValue)
							maxValue=10;
						else
							maxValue=20;
						if(minValue.intValue()==maxValue.intValue())
							maxValue=20;
						seekBar1.setSelectedMaxValue(maxValue); 
					}else if(maxValue<10){
						// Below 10 this right thumb always snaps to 10, whereas the price slider
						// may pick 20.
						maxValue=10;
						seekBar1.setSelectedMaxValue(maxValue); 
					}
				}
				Max = maxValue;
			}
		});
		//设置非线性滑块
		seekbar_Area.addView(seekBar1);
	}
	
	/**
	 * Created as a field on the main thread, so messages posted from the timer thread are handled
	 * there. resendSecond is 2 and no shown code changes it, so each tick calls
	 * setContentShown(true).
	 */
	private final Handler validateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (resendSecond > 1) {
				setContentShown(true);
			}
		};
	};

	/**
	 * Set in areaCity and cancelled in onDestroy.
	 */
	private TimerTask task;
	private Timer timer;
	private int resendSecond = 2;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer started in areaCity ends with the fragment.
		timer.cancel();
	}

	private void areaCity() {
		// The task only posts a message. Timer runs it on its own thread, where views must not be
		// touched, so the work happens in validateHandler instead.
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				validateHandler.sendMessage(message);
			}
		};
		// Timer(true) runs on a daemon thread, and the schedule repeats every 500 ms until
		// onDestroy cancels it.
		timer = new Timer(true);
		timer.schedule(task, 500, 500); // 延时500ms后执行，500ms执行一次
		// The first entry is the 不限 choice with id "0", preselected; district entries follow,
		// unselected.
		ArrayList<CityBean> cityBeans=new ArrayList<CityBean>();

		CityBean cityBean_bx=new CityBean();
		cityBean_bx.setCityId("0");
		cityBean_bx.setCityName("不限");
		cityBean_bx.setIsxz(true);
		cityBeans.add(cityBean_bx);
		
		List<CityVo> citys = CommonUtil.strToList(
				AppPreference.getCityList(activity), CityVo.class);

		// Falls back to city id "52" when the user has none. queryData and requestData use the
		// same rule, so the districts listed and the districts sent come from the same city.
		String cityId = CheckUtil.isEmpty(UserBiz.getUser(activity)
				.getCityId()) ? "52" : UserBiz.getUser(activity).getCityId();
		// Every city whose id matches contributes its districts; with no match, the grid holds
		// only 不限.
		for (CityVo cityVo : citys) {
			if (cityId.equals(cityVo.getId() + "")) {
				List<AreaVo> areas = cityVo.getAreas();
				for (int i = 0; i < areas.size(); i++) {
					CityBean cityBean=new CityBean();
					AreaVo areaVo = areas.get(i);
					cityBean.setCityName(areaVo.getArea_name());
					cityBean.setCityId(areaVo.getId() + "");
					cityBean.setIsxz(false);
					cityBeans.add(cityBean);
				}
			}
		}
		
		gvAdapter=new DemandGVAdapter(activity, cityBeans);
		
		// Integer division runs before Math.ceil, so ceil changes nothing and the next line adds
		// the partial row. For example, 10 entries give 10/4 = 2 plus one row for the remainder of
		// 2, so 3 rows, and the height becomes 3 times the onetag dimension.
		int sum=(int)Math.ceil(cityBeans.size()/4);
		if(cityBeans.size()%4!=0)
			sum +=1;
		sum=sum*getResources().getDimensionPixelOffset(R.dimen.onetag);
		// The cast requires the grid's parent to be a LinearLayout; the grid's height is set to
		// the computed row total.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_region.getLayoutParams();
		lp.height=sum;
		gv_region.setLayoutParams(lp);
		gv_region.setAdapter(gvAdapter);
	}


	/**
	 * 查询购房意向
	 */
	private void queryData(boolean isre) {
		// isre true shows the loading state, which the handler clears on any reply.
		if(isre){
			setContentShown(false);
		}
		// Replies arrive as messages from SecondHandHouseDetailMain.request. As the cases below
		// read them, what 0 carries an error detail, 1 a success with data, and -1 a network
		// failure.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				setContentShown(true);
				int what = msg.what;
				// A missing response object becomes an empty BaseResponse so the cases below can
				// call its getters.
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				switch (what) {
					case 0: {
						// Only a non-null detail replaces the page with the empty view showing
						// that text; otherwise the form stays as initView left it.
						if(baseObj.getDetail()!=null){
							ToastUser.showToastShort(activity, baseObj.getDetail());
							
							setContentEmpty(true);
							setEmptyText(baseObj.getDetail());
						}
					}
					break;
					case 1: {
						// The saved demand is kept in bean. Each block below restores one control
						// and the field that requestData sends, so an untouched form re-submits
						// what was saved.
						bean = CommonUtil.strToBean(baseObj.data, PurchaseDemandBean.class);
						String intent = bean.getIntent();
						String housingType = bean.getHousingType();
						String houseType = bean.getHouseType();
						String maxAmount = bean.getMaxAmount();
						String minAmount = bean.getMinAmount();
						String minSquareMetre = bean.getMinSquareMetre();
						String maxSquareMetre = bean.getMaxSquareMetre();
						String areaIds = bean.getAreaIds();
						String tags = bean.getTags();

						// Taken as is, so a saved "-1" is sent back unchanged and an empty value
						// again goes out as "-1".
						financeServiceType=bean.getLoanService();
						String loanServiceName=bean.getLoanServiceName();
						//购房意向
						if(!CheckUtil.isEmpty(intent)){
							// "new" is checked before "scd", so a value containing both selects
							// new; any other non-empty value selects all.
							if(intent.contains("new")){
								setbtnbg(btn_Intention,1);
								intention="new";
							} else if(intent.contains("scd")){
								setbtnbg(btn_Intention,2);
								intention="scd";
							} else {
								setbtnbg(btn_Intention,0);
								intention="all";
							}
						}
						
						//购房类型
						if(!CheckUtil.isEmpty(housingType)){
							// A value matching none of the three leaves the type and its button as
							// they were.
							if(housingType.contains("residence")){
								setbtnbg(btn_Type,0);
								type="residence";
							} else if(housingType.contains("villa")){
								setbtnbg(btn_Type,1);
								type="villa";
							} else if(housingType.contains("commercial")){
								setbtnbg(btn_Type,2);
								type="commercial";
							}
						}
						
						//户型
						if(!CheckUtil.isEmpty(houseType)){
							// The saved number becomes the button index. A non-numeric value
							// throws NumberFormatException, and a number above 5 highlights
							// nothing while still being sent back.
							int parseInt = Integer.parseInt(houseType);
							setbtnbg(btn_houseType,parseInt);
							housetype=houseType;
						}
						
						//购房总价
						if(!CheckUtil.isEmpty(minAmount)){
							// This reverses the slider mapping: the price picks the tick whose
							// band contains it. For example, "250" lies in (200,300] and places
							// the thumb at 40, while totalMin keeps the raw 250 rather than the
							// breakpoint 300.
							int minSum=Integer.parseInt(minAmount);
							int min=0;
							if(minSum==0)
								min=0;
							else if(minSum>0&&minSum<=100)
								min=10;
							else if(minSum>100&&minSum<=150)
								min=20;
							else if(minSum>150&&minSum<=200)
								min=30;
							else if(minSum>200&&minSum<=300)
								min=40;
							else if(minSum>300&&minSum<=500)
								min=50;
							else if(minSum>500)
								min=60;
								
							seekBar.setSelectedMinValue(min);
							totalMin=minSum+"";
							tv_Total1.setText(totalMin);
						}
						if(!CheckUtil.isEmpty(maxAmount)){
							int maxSum=Integer.parseInt(maxAmount);
							// Defaults to 70, the open end. For example, "2000" is above 1000, so
							// the thumb goes to 70 and the label reads 不限.
							int max = 70;
							if(maxSum>1000)
								max = 70;
							else if(maxSum>500&&maxSum<=1000)
								max = 60;
							else if(maxSum>300&&maxSum<=500)
								max = 50;
							else if(maxSum>200&&maxSum<=300)
								max = 40;
							else if(maxSum>150&&maxSum<=200)
								max = 30;
							else if(maxSum>100&&maxSum<=150)
								max = 20;
							else if(maxSum<=100)
								max = 10;
								
							seekBar.setSelectedMaxValue(max);
							totalMax=maxSum+"";
							if(maxSum==2000)
								tv_Total2.setText("不限");
							else	
								tv_Total2.setText(totalMax);
						}
						//购房面积
						if(!CheckUtil.isEmpty(minSquareMetre)){
							// Same reverse mapping for area: for example, "120" lies in (110,130]
							// and places the thumb at 50.
							int minArea=Integer.parseInt(minSquareMetre);
							
							int min = 0;
							if (minArea == 0)
								min = 0;
							else if (minArea > 0 && minArea <= 50)
								min = 10;
							else if (minArea > 50 && minArea <= 70)
								min = 20;
							else if (minArea > 70 && minArea <= 90)
								min = 30;
							else if (minArea > 90 && minArea <= 110)
								min = 40;
							else if (minArea > 110 && minArea <= 130)
								min = 50;
							else if (minArea > 130 && minArea <= 150)
								min = 60;
							else if (minArea > 150 && minArea <= 200)
								min = 70;
							else if (minArea > 200)
								min = 80;
							
							seekBar1.setSelectedMinValue(min);
							areaMin=minArea+"";
							tv_Area1.setText(areaMin);
						}

						if(!CheckUtil.isEmpty(maxSquareMetre)){
							// Anything above 300 puts the thumb at 90, and a saved 600, the open
							// end, reads 不限.
							int maxArea=Integer.parseInt(maxSquareMetre);
							
							int max = 90;
							if (maxArea > 300)
								max = 90;
							else if (maxArea > 200 && maxArea <= 300)
								max = 80;
							else if (maxArea > 150 && maxArea <= 200)
								max = 70;
							else if (maxArea > 130 && maxArea <= 150)
								max = 60;
							else if (maxArea > 110 && maxArea <= 130)
								max = 50;
							else if (maxArea > 90 && maxArea <= 110)
								max = 40;
							else if (maxArea > 70 && maxArea <= 90)
								max = 30;
							else if (maxArea > 50 && maxArea <= 70)
								max = 20;
							else if (maxArea <= 50)
								max = 10;

							seekBar1.setSelectedMaxValue(max);
							areaMax = maxArea + "";
							if (maxArea == 600)
								tv_Area2.setText("不限");
							else
								tv_Area2.setText(areaMax);
						}
						//特点标签
						if(!CheckUtil.isEmpty(tags)){
							// Each tag found goes through the click path. The flags are still
							// false right after initView, so every tag found ends up selected.
							if(tags.contains("five_year")){
								setLabelBg(btn_label1,label1);
								label1=!label1 ? true : false;
							}
							if(tags.contains("sole")){
								setLabelBg(btn_label2,label2);
								label2=!label2 ? true : false;
							}
							if(tags.contains("school")){
								setLabelBg(btn_label3,label3);
								label3=!label3 ? true : false;
							}
						}	
						//金融需求
						if(!CheckUtil.isEmpty(loanServiceName)){
							tv_Need.setText(loanServiceName);
						}else{
							tv_Need.setText("不需要");
						}
						//所需城市
						ArrayList<CityBean> cityBeans=new ArrayList<CityBean>();
		
						CityBean cityBean_bx=new CityBean();
						cityBean_bx.setCityId("0");
						cityBean_bx.setCityName("不限");
						
						// The saved ids are split on commas and matched as whole strings, so id
						// "1" does not match "12".
						String[] areaIds_split = areaIds.split(",");
						List<String> areaids_list=new ArrayList<String>();
						for (String string : areaIds_split) {
							areaids_list.add(string);
						}
						
						// 不限 is selected when the saved list holds "0" or is empty.
						if(!CheckUtil.isEmpty(areaIds)){
							if(areaids_list.contains("0")){
								cityBean_bx.setIsxz(true);
							}else{
								cityBean_bx.setIsxz(false);
							}
						}else{
							cityBean_bx.setIsxz(true);
						}
						
						
						cityBeans.add(cityBean_bx);
						
						List<CityVo> citys = CommonUtil.strToList(
								AppPreference.getCityList(activity), CityVo.class);
		
						String cityId = CheckUtil.isEmpty(UserBiz.getUser(activity)
								.getCityId()) ? "52" : UserBiz.getUser(activity).getCityId();
						for (CityVo cityVo : citys) {
							if (cityId.equals(cityVo.getId() + "")) {
								List<AreaVo> areas = cityVo.getAreas();
								for (int i = 0; i < areas.size(); i++) {
									CityBean cityBean=new CityBean();
									AreaVo areaVo = areas.get(i);
									cityBean.setCityName(areaVo.getArea_name());
									String id = areaVo.getId() + "";
									cityBean.setCityId(id);
									// A district is selected only if its id is in the saved list.
									if(!CheckUtil.isEmpty(areaIds)){
										if(areaids_list.contains(id)){
											cityBean.setIsxz(true);
										}else{
											cityBean.setIsxz(false);
										}
									}else{
										cityBean.setIsxz(false);
									}
									
									cityBeans.add(cityBean);
								}
							}
						}
						// The grid gets a new adapter and the same row-height rule as areaCity,
						// replacing the one built there.
						gvAdapter=new DemandGVAdapter(activity, cityBeans);
						int sum=(int)Math.ceil(cityBeans.size()/4);
						if(cityBeans.size()%4!=0)
							sum +=1;
						sum=sum*getResources().getDimensionPixelOffset(R.dimen.onetag);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_region.getLayoutParams();
						lp.height=sum;
						gv_region.setLayoutParams(lp);
						gv_region.setAdapter(gvAdapter);
						}
					break;
					case -1: {
						setEmptyText("网络异常");
						setContentEmpty(true);
					}
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		// No parameters are sent; the handler above, created on the main thread, receives the
		// result.
		SecondHandHouseDetailMain.request(activity,
				HttpAddressStatic.QUERYBUYHOUSE_INTENT, params, handler);
	}
	/**
	 * Last demand parsed by queryData; only its success case sets it.
	 */
	private PurchaseDemandBean bean;

	/**
	 * 请求 购房意向
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		// Same city fallback as areaCity, so the ids sent belong to the districts listed.
		String cityId = CheckUtil.isEmpty(UserBiz.getUser(activity).getCityId()) ? "52" : UserBiz.getUser(activity).getCityId();
		params.put("cityId", cityId);
		params.put("intent", intention);
		params.put("housingType", type);
		params.put("houseType", housetype);
		params.put("minAmount", totalMin);
		params.put("maxAmount", totalMax);
		params.put("minSquareMetre", areaMin);
		params.put("maxSquareMetre", areaMax);
		
		String houseArea="";
		// areaIds is "0" when every grid entry, 不限 included, is in the adapter's id list;
		// otherwise the selected ids are joined with commas.
		if(gvAdapter!=null){
			List<String> cityIdlist = gvAdapter.getCityIdlist();
			if(cityIdlist.size()==gvAdapter.getCityBeans().size()){
				houseArea="0";
			}else if(!cityIdlist.isEmpty()){
				for(int i=0;i<cityIdlist.size();i++){
					// Each id is prepended, so the result comes out in reverse order with a
					// trailing comma that the next line strips. For example, ids [3, 7] give "3,"
					// then "7,3," and finally "7,3".
					houseArea=cityIdlist.get(i)+","+houseArea;
				}
				houseArea = houseArea.substring(0, houseArea.length()-1);
			}
		}
		// No selection at all is sent as "0", the 不限 id.
		if(CheckUtil.isEmpty(houseArea.trim())){
			houseArea="0";
		}
		params.put("areaIds", houseArea);
		// Tag codes are joined with commas. With no label set the string stays empty and is sent
		// that way, though submit refuses that case before this runs.
		StringBuffer houseLabel = new StringBuffer();
		if (label1) {
			houseLabel.append("five_year" + ",");
		}
		if (label2) {
			houseLabel.append("sole" + ",");
		}
		if (label3) {
			houseLabel.append("school" + ",");
		}
		String str_label = houseLabel.toString();
		if (str_label.contains(",")) {
			str_label = str_label.substring(0, str_label.length() - 1);
		}
		params.put("tags", str_label);
		// An empty code goes out as "-1", the value onActivityResult also stores.
		if(!CheckUtil.isEmpty(financeServiceType)){
			params.put("loanService", financeServiceType);
		}else{
			params.put("loanService", "-1");
		}
		MyLog.d("MyLog", "---参数---" + params);
		RequestClient.request(activity, HttpAddressStatic.BUYHOUSE_INTENT, params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				// When isResStrError does not flag the reply, it is parsed. An ok result opens the
				// success screen and finishes the host, so the form is not shown again; otherwise
				// the server's detail is shown.
				if(!CheckUtil.isResStrError(activity, responseString)){
					BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
					if (baseObj.isOk()) {
						Intent i = new Intent(activity, PDSuccessActivity.class);
						startActivity(i);
						activity.finish();
					} else{
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(activity, "网络异常!!");
			}
		});
	}

	/**
	 * 提交
	 */
	private boolean submit() {
		// Returns true only if the user has a broker name or phone and at least one feature label
		// is on; each failure shows its own toast.
		boolean style = true;
		User user = UserBiz.getUser(activity);
			if (CheckUtil.isEmpty(user.getBrokerName())
					&& CheckUtil.isEmpty(user.getBrokerPhone())) {
				style = false;
				ToastUser.showToastShort(activity, "用户姓名和手机号为空");
			} else {
				// The result depends only on whether any label text gets built here.
				StringBuffer houseLabel = new StringBuffer();
				if (label1) {
					houseLabel.append("满五年" + ",");
				}
				if (label2) {
					houseLabel.append("唯一住房" + ",");
				}
				if (label3) {
					houseLabel.append("学区房" + ",");
				}
				String str_label = houseLabel.toString();
				if (str_label.length() <= 0) {
					{
						style = false;
						ToastUser.showToastShort(activity, "标签必选一个");
					}
				} else {
					str_label = str_label.substring(0,
							str_label.length() - 1);
				}
			}
		return style;
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 200, the financing picker, is handled; any other result
		// leaves the choice as it was.
		switch (resultCode) {
		case android.app.Activity.RESULT_OK:
			switch (requestCode) {
			case 200: {
				FinancialServicesBean item = (FinancialServicesBean) data.getSerializableExtra("loanService");
				// An item whose flag is set supplies the code that requestData sends and the name
				// shown in the row.
				if(item!=null&&item.isFlag()){
					financeServiceType = item.getProductCode();
					tv_Need.setText(item.getProductName());
				}else{
					// A null item, or one the user has just unselected, means "no service
					// needed", which is sent as "-1".
					financeServiceType = "-1";
					tv_Need.setText("不需要");
				}
			}break;
			}
		}
	}

}
