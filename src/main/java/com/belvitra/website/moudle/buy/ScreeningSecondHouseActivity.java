/*
 * Lets the user pick second-hand-house filters and hands them back to the calling screen as a
 * ScreeningSecondHouseBean. onCreate runs initView, which finds the views, fills the district grid
 * and builds the total-price and floor-area range bars. It then runs onClick, which registers one
 * shared listener and wraps each option group in a Btns list whose entry 0 is the unlimited
 * choice. The shared listener sends taps to setbtnbg, setLabelBg, setClear or requestData, while
 * the bar listeners snap thumbs to steps of 10 and map each step to a tier kept in the totalMin,
 * totalMax, areaMin and areaMax strings. requestData turns the Btns flags, the tier strings and
 * the adapter's chosen districts into the bean, returns it with RESULT_OK and closes the screen.
 */
package com.belvitra.website.moudle.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.bean.ScreeningSecondHouseBean;
import com.belvitra.website.moudle.buy.newhouse.bean.CityBean;
import com.belvitra.website.moudle.buy.purchasedemand.adapter.DemandGVAdapter;
import com.belvitra.website.moudle.buy.purchasedemand.view.RangeSeekBar;
import com.belvitra.website.moudle.buy.secondhandhouse.BuyFragmentSecondContent;
import com.belvitra.website.moudle.city.bean.AreaVo;
import com.belvitra.website.moudle.city.bean.CityVo;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.UserBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房---筛选
 * 
 * */
public class ScreeningSecondHouseActivity extends BaseFragmentActivity {

	/**
	 * Set to this in initView before areaCity and the bar builders run, since they use it as the
	 * Context for preferences and for the RangeSeekBar constructors.
	 */
	private ScreeningSecondHouseActivity activity;

	private Button btn_houseType1, btn_houseType2, btn_houseType3,
			btn_houseType4, btn_houseType5;
	private String houseArea = "";// 选中区域的id
	private String houseAreaName = "";// 传递给下个页面的地区中文名字
	/**
	 * Room-count buttons paired with their selection flags, in layout order; index 0 is the
	 * unlimited option and indexes 1 to 4 are sent as those numbers by requestData. Filled by
	 * onClick, so setbtnbg and requestData need onClick to have run.
	 */
	private ArrayList<ScreeningHouseActivity.Btns> btn_houseType = new ArrayList<ScreeningHouseActivity.Btns>();
	/**
	 * Comma list of chosen room indexes, rebuilt by each requestData call.
	 */
	private String str_housetype = "";

	private Button btn_Type0,btn_Type1, btn_Type2, btn_Type3;
	/**
	 * Property-type buttons with flags; index 0 is unlimited, and 1 to 3 map to residence, villa
	 * and commercial in requestData.
	 */
	private ArrayList<ScreeningHouseActivity.Btns> btn_Type = new ArrayList<ScreeningHouseActivity.Btns>();

	private GridView gv_region;
	/**
	 * Built by areaCity and replaced on every reset; requestData reads the selected district ids
	 * and names from it.
	 */
	private DemandGVAdapter gvAdapter;

	private ViewGroup seekbar_Total, seekbar_Area;
	/**
	 * seekBar spans 0 to 70 for total price and seekBar1 spans 0 to 90 for area; their listeners
	 * keep the thumbs on multiples of 10.
	 */
	private RangeSeekBar<Integer> seekBar, seekBar1;
	private TextView tv_Total1, tv_Total2, tv_Area1, tv_Area2;

	private Button btn_Renovation1, btn_Renovation2, btn_Renovation3,
			btn_Renovation4, btn_Renovation5;
	/**
	 * Decoration buttons with flags; index 0 is unlimited and 1 to 4 map to workblank, simple,
	 * refined and luxury.
	 */
	private ArrayList<ScreeningHouseActivity.Btns> btn_Renovation = new ArrayList<ScreeningHouseActivity.Btns>();

	private Button btn_label1, btn_label2, btn_label3;
	/**
	 * Selection state of the three label buttons, flipped on each tap; setLabelBg is given the
	 * value from before the flip.
	 */
	private boolean label1 = false, label2 = false, label3 = false;

	private Button btn_reset, btn_yes;

	/**
	 * Created once in initView and filled by requestData before it is put in the result intent.
	 */
	private ScreeningSecondHouseBean bean;

	/**
	 * Tier values chosen on the price bar; the defaults are its two ends, and 2000 is shown as 不限.
	 * requestData appends four zeros, so 150 becomes 1500000.
	 */
	private String totalMin = "0";
	private String totalMax = "2000";
	/**
	 * Tier values chosen on the area bar, sent unchanged; 600 is the top tier and is shown as 不限.
	 */
	private String areaMin = "0";
	private String areaMax = "600";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening_second_source);
		setTitle("筛选");

		// initView must come first: onClick dereferences the buttons it finds and builds the Btns
		// lists that the listener and requestData rely on.
		initView();
		onClick();
	}

	private void initView() {
		bean = new ScreeningSecondHouseBean();
		activity = this;
		btn_houseType1 = (Button) findViewById(R.id.btn_houseType1);
		btn_houseType2 = (Button) findViewById(R.id.btn_houseType2);
		btn_houseType3 = (Button) findViewById(R.id.btn_houseType3);
		btn_houseType4 = (Button) findViewById(R.id.btn_houseType4);
		btn_houseType5 = (Button) findViewById(R.id.btn_houseType5);
		
		// The unlimited property-type button has the id btn_Type, with no number, and becomes
		// index 0 of btn_Type.
		btn_Type0 = (Button)findViewById(R.id.btn_Type);
		btn_Type1 = (Button) findViewById(R.id.btn_Type1);
		btn_Type2 = (Button) findViewById(R.id.btn_Type2);
		btn_Type3 = (Button) findViewById(R.id.btn_Type3);
		btn_Renovation1 = (Button) findViewById(R.id.btn_Renovation1);
		btn_Renovation2 = (Button) findViewById(R.id.btn_Renovation2);
		btn_Renovation3 = (Button) findViewById(R.id.btn_Renovation3);
		btn_Renovation4 = (Button) findViewById(R.id.btn_Renovation4);
		btn_Renovation5 = (Button) findViewById(R.id.btn_Renovation5);

		btn_label1 = (Button) findViewById(R.id.btn_label1);
		btn_label2 = (Button) findViewById(R.id.btn_label2);
		btn_label3 = (Button) findViewById(R.id.btn_label3);

		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_reset = (Button) findViewById(R.id.btn_reset);

		gv_region = (GridView) findViewById(R.id.gv_region);
		// Needs gv_region and activity already set; it overwrites the grid's layout height from
		// the number of districts.
		areaCity();

		seekbar_Total = (ViewGroup) findViewById(R.id.seekbar_Total);
		tv_Total1 = (TextView) findViewById(R.id.tv_Total1);
		tv_Total2 = (TextView) findViewById(R.id.tv_Total2);
		// The text views are found before the bar is built because its listener writes the chosen
		// tiers into them.
		seekbarTotal();

		seekbar_Area = (ViewGroup) findViewById(R.id.seekbar_Area);
		tv_Area1 = (TextView) findViewById(R.id.tv_Area1);
		tv_Area2 = (TextView) findViewById(R.id.tv_Area2);
		seekbarArea();

	}

	private void onClick() {
		btn_houseType1.setOnClickListener(OnClick);
		btn_houseType2.setOnClickListener(OnClick);
		btn_houseType3.setOnClickListener(OnClick);
		btn_houseType4.setOnClickListener(OnClick);
		btn_houseType5.setOnClickListener(OnClick);

		// Entry order must match the indexes used in the listener switch and in requestData. The
		// first entry starts selected and the rest do not, so a fresh screen means unlimited in
		// this group.
		btn_houseType.add(new ScreeningHouseActivity.Btns(btn_houseType1, true));
		btn_houseType.add(new ScreeningHouseActivity.Btns(btn_houseType2, false));
		btn_houseType.add(new ScreeningHouseActivity.Btns(btn_houseType3, false));
		btn_houseType.add(new ScreeningHouseActivity.Btns(btn_houseType4, false));
		btn_houseType.add(new ScreeningHouseActivity.Btns(btn_houseType5, false));

		
		btn_Type0.setOnClickListener(OnClick);
		btn_Type1.setOnClickListener(OnClick);
		btn_Type2.setOnClickListener(OnClick);
		btn_Type3.setOnClickListener(OnClick);

		btn_Type.add(new ScreeningHouseActivity.Btns(btn_Type0, true));
		btn_Type.add(new ScreeningHouseActivity.Btns(btn_Type1, false));
		btn_Type.add(new ScreeningHouseActivity.Btns(btn_Type2, false));
		btn_Type.add(new ScreeningHouseActivity.Btns(btn_Type3, false));

		btn_Renovation1.setOnClickListener(OnClick);
		btn_Renovation2.setOnClickListener(OnClick);
		btn_Renovation3.setOnClickListener(OnClick);
		btn_Renovation4.setOnClickListener(OnClick);
		btn_Renovation5.setOnClickListener(OnClick);

		btn_Renovation.add(new ScreeningHouseActivity.Btns(btn_Renovation1, true));
		btn_Renovation.add(new ScreeningHouseActivity.Btns(btn_Renovation2, false));
		btn_Renovation.add(new ScreeningHouseActivity.Btns(btn_Renovation3, false));
		btn_Renovation.add(new ScreeningHouseActivity.Btns(btn_Renovation4, false));
		btn_Renovation.add(new ScreeningHouseActivity.Btns(btn_Renovation5, false));

		btn_label1.setOnClickListener(OnClick);
		btn_label2.setOnClickListener(OnClick);
		btn_label3.setOnClickListener(OnClick);

		btn_yes.setOnClickListener(OnClick);
		btn_reset.setOnClickListener(OnClick);

	}

	/**
	 * Single listener for every button on the screen, dispatching on view id; each option button
	 * passes its own index in its Btns list.
	 */
	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_houseType1:
				setbtnbg(btn_houseType, 0);
				break;

			case R.id.btn_houseType2:
				setbtnbg(btn_houseType, 1);
				break;

			case R.id.btn_houseType3:
				setbtnbg(btn_houseType, 2);
				break;

			case R.id.btn_houseType4:
				setbtnbg(btn_houseType, 3);
				break;

			case R.id.btn_houseType5:
				setbtnbg(btn_houseType, 4);
				break;

			case R.id.btn_Type:
				setbtnbg(btn_Type, 0);
				break;
			case R.id.btn_Type1:
				setbtnbg(btn_Type, 1);
				break;

			case R.id.btn_Type2:
				setbtnbg(btn_Type, 2);
				break;

			case R.id.btn_Type3:
				setbtnbg(btn_Type, 3);
				break;

			case R.id.btn_Renovation1:
				setbtnbg(btn_Renovation, 0);
				break;

			case R.id.btn_Renovation2:
				setbtnbg(btn_Renovation, 1);
				break;

			case R.id.btn_Renovation3:
				setbtnbg(btn_Renovation, 2);
				break;

			case R.id.btn_Renovation4:
				setbtnbg(btn_Renovation, 3);
				break;

			case R.id.btn_Renovation5:
				setbtnbg(btn_Renovation, 4);
				break;

			case R.id.btn_label1:
				// The flag passed is the state before the tap, so a selected label is drawn normal
				// and an unselected one highlighted, after which the flag flips.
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

			case R.id.btn_reset:
				setClear();
				break;

			case R.id.btn_yes:
				// After requestData has filled the bean and set it on the result intent, these
				// setters blank its filter fields on that same object; the area name is left as
				// set.
				requestData();
				// 全部重置
				bean.setDecorate("");
				bean.setType("");
				bean.setHousetype("");
				bean.setTotalMin("");
				bean.setTotalMax("");
				bean.setAreaMin("");
				bean.setAreaMax("");
				bean.setHouseArea("");
				break;

			}
		}
	};

	// 总价 seekbar
	private void seekbarTotal() {
		// Standalone constructor for RangeSeekBar
		seekBar = new RangeSeekBar<Integer>(0, 70, activity);
		// The listener's Min and Max fields hold the last snapped thumb positions and are shared
		// by both callbacks. notifyWhileDraggingChanged is the only one that writes them, and both
		// callbacks compare against them to tell whether a thumb moved up or down.
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			int Min = 0;
			int Max = 0;

			// Maps bar positions to price tiers: 0→0, 10→100, 20→150, 30→200, 40→300, 50→500,
			// 60→1000, 70→2000. A position between two marks takes the upper or the lower tier
			// depending on the direction it moved from the stored value.
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {

				int min = minValue;
				int max = maxValue;
				// For example, Min 10 and min 14 mean the thumb moved up, so totalMin becomes 150,
				// while Min 20 and min 14 give 100. A value exactly on a mark above 0 matches none
				// of these ranges and leaves totalMin as it was.
				if (Min != min) {
					if (minValue == 0) {
						totalMin = "0";
					} else if (minValue > 0 && minValue < 10) {
						if (Min < min) {
							totalMin = "100";
						} else {
							totalMin = "0";
						}
						// When the max thumb sits on the mark just above this band, the minimum
						// keeps the lower tier so the two ends do not report the same value.
						if (max == 10) {
							if (min <= max) {
								totalMin = "0";
							}
						}
					} else if (minValue > 10 && minValue < 20) {
						if (Min < min) {
							totalMin = "150";
						} else {
							totalMin = "100";
						}
						if (max == 20) {
							if (min <= max) {
								totalMin = "100";
							}
						}
					} else if (minValue > 20 && minValue < 30) {
						if (Min < min) {
							totalMin = "200";
						} else {
							totalMin = "150";
						}
						if (max == 30) {
							if (min <= max) {
								totalMin = "150";
							}
						}
					} else if (minValue > 30 && minValue < 40) {
						if (Min < min) {
							totalMin = "300";
						} else {
							totalMin = "200";
						}
						if (max == 40) {
							if (min <= max) {
								totalMin = "200";
							}
						}
					} else if (minValue > 40 && minValue < 50) {
						if (Min < min) {
							totalMin = "500";
						} else {
							totalMin = "300";
						}
						if (max == 50) {
							if (min <= max) {
								totalMin = "300";
							}
						}
					} else if (minValue > 50 && minValue < 60) {
						if (Min < min) {
							totalMin = "1000";
						} else {
							totalMin = "500";
						}
						if (max == 60) {
							if (min <= max) {
								totalMin = "500";
							}
						}
					} else if (minValue > 60) {
						totalMin = "1000";
					}
				}

				// Mirror of the minimum: moving down (Max above max) picks the lower tier and
				// moving up picks the higher one. For example, Max 40 and max 45 give 500, while
				// Max 50 and max 45 give 300.
				if (Max != max) {
					if (maxValue >= 60) {
						if (Max > max) {
							totalMax = "1000";
						} else {
							totalMax = "2000";
						}
						// When the min thumb rests on this band's lower mark, the upper tier is
						// kept so the range does not close.
						if (min == 60) {
							if (min <= max) {
								totalMax = "2000";
							}
						}
					} else if (maxValue >= 50 && maxValue < 60) {
						if (Max > max) {
							totalMax = "500";
						} else {
							totalMax = "1000";
						}
						if (min == 50) {
							if (min <= max) {
								totalMax = "1000";
							}
						}
					} else if (maxValue >= 40 && maxValue < 50) {
						if (Max > max) {
							totalMax = "300";
						} else {
							totalMax = "500";
						}
						if (min == 40) {
							if (min <= max) {
								totalMax = "500";
							}
						}
					} else if (maxValue >= 30 && maxValue < 40) {
						if (Max > max) {
							totalMax = "200";
						} else {
							totalMax = "300";
						}

						if (min == 30) {
							if (min <= max) {
								totalMax = "300";
							}
						}

					} else if (maxValue >= 20 && maxValue < 30) {
						if (Max > max) {
							totalMax = "150";
						} else {
							totalMax = "200";
						}
						if (min == 20) {
							if (min <= max) {
								totalMax = "200";
							}
						}
					} else if (maxValue >= 10 && maxValue < 20) {
						if (Max > max) {
							totalMax = "100";
						} else {
							totalMax = "150";
						}
						if (min == 10) {
							if (min <= max) {
								totalMax = "150";
							}
						}
					} else if (maxValue < 10) {
						totalMax = "100";
					}

				}

				// The top tier 2000 is displayed as 不限 rather than as a number; the strings
				// themselves are what requestData sends.
				tv_Total1.setText(totalMin);
				if("2000".equals(totalMax)){
					tv_Total2.setText("不限");
				}else{
					tv_Total2.setText(totalMax);
				}
				
				MyLog.d("MyLog", totalMin + "-------------" + totalMax);

			}

			// Snaps each moved thumb to a multiple of 10 in the drag direction and writes it back
			// to the bar. For example, with last Min 10, dragging to 13 gives 20; coming back to
			// 13 from 20 gives 10.
			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {

				int min = minValue;
				int max = maxValue;

				if (Min != min) {
					if (min > 0 && min <= 10) {
						if (Min < min) {
							min = 10;
						} else {
							min = 0;
						}
						// If the snap would put the min thumb on the max thumb, the lower mark is
						// taken instead.
						if (min == max) {
							min = 0;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 10 && min <= 20) {
						if (Min < min) {
							min = 20;
						} else {
							min = 10;
						}
						if (min == max) {
							min = 10;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 20 && min <= 30) {
						if (Min < min) {
							min = 30;
						} else {
							min = 20;
						}
						if (min == max) {
							min = 20;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 30 && min <= 40) {
						if (Min < min) {
							min = 40;
						} else {
							min = 30;
						}
						if (min == max) {
							min = 30;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 40 && min <= 50) {
						if (Min < min) {
							min = 50;
						} else {
							min = 40;
						}
						if (min == max) {
							min = 40;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 50 && min <= 60) {
						if (Min < min) {
							min = 60;
						} else {
							min = 50;
						}
						if (min == max) {
							min = 50;
						}
						seekBar.setSelectedMinValue(min);
					} else if (min > 60) {
						min = 60;
						seekBar.setSelectedMinValue(min);
					}
				}
				// Stored after snapping, so the next callback compares against the snapped
				// position, not the raw drag value.
				Min = min;

				if (Max != max) {
					// The max thumb uses the same snapping with the direction test reversed:
					// moving down takes the lower mark. If that lands on the min thumb, the upper
					// mark is taken.
					if (max >= 60) {
						if (Max > max) {
							max = 60;
						} else {
							max = 70;
						}
						if (min == max) {
							max = 70;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max >= 50 && max < 60) {
						if (Max > max) {
							max = 50;
						} else {
							max = 60;
						}
						if (min == max) {
							max = 60;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max >= 40 && max < 50) {
						if (Max > max) {
							max = 40;
						} else {
							max = 50;
						}
						if (min == max) {
							max = 50;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max >= 30 && max < 40) {
						if (Max > max) {
							max = 30;
						} else {
							max = 40;
						}
						if (min == max) {
							max = 40;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max >= 20 && max < 30) {
						if (Max > max) {
							max = 20;
						} else {
							max = 30;
						}
						if (min == max) {
							max = 30;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max >= 10 && max < 20) {
						if (Max > max) {
							max = 10;
						} else {
							max = 20;
						}
						if (min == max) {
							max = 20;
						}
						seekBar.setSelectedMaxValue(max);
					} else if (max < 10) {
						if (Max > max) {
							max = 10;
						} else {
							max = 20;
						}
						if (min == max) {
							max = 20;
						}
						seekBar.setSelectedMaxValue(max);
					}
				}
				// Kept for the direction test of the next callback.
				Max = max;

			}
		});

		// Add to layout
		seekbar_Total.addView(seekBar);
	}

	// 面积 seekbar
	private void seekbarArea() {
		// Standalone constructor for RangeSeekBar
		seekBar1 = new RangeSeekBar<Integer>(0, 90, activity);
		// Same scheme as the price bar, but with nine steps of 10 up to 90; this listener also
		// shares its Min and Max between both callbacks.
		seekBar1.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			int Min = 0;
			int Max = 0;

			// Area tiers by position: 0→0, 10→50, 20→70, 30→90, 40→110, 50→130, 60→150, 70→200,
			// 80→300, 90→600. Between marks the direction against the stored Min or Max picks the
			// tier; for example, Min 30 and min 36 give 110.
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {

				int min = minValue;
				int max = maxValue;

				if (Min != min) {
					if (minValue == 0) {
						areaMin = "0";
					} else if (minValue > 0 && minValue < 10) {
						if (Min < min) {
							areaMin = "50";
						} else {
							areaMin = "0";
						}
						if (max == 10) {
							if (min <= max) {
								areaMin = "0";
							}
						}
					} else if (minValue > 10 && minValue < 20) {
						if (Min < min) {
							areaMin = "70";
						} else {
							areaMin = "50";
						}
						if (max == 20) {
							if (min <= max) {
								areaMin = "50";
							}
						}
					} else if (minValue > 20 && minValue < 30) {
						if (Min < min) {
							areaMin = "90";
						} else {
							areaMin = "70";
						}
						if (max == 30) {
							if (min <= max) {
								areaMin = "70";
							}
						}
					} else if (minValue > 30 && minValue < 40) {
						if (Min < min) {
							areaMin = "110";
						} else {
							areaMin = "90";
						}
						if (max == 40) {
							if (min <= max) {
								areaMin = "90";
							}
						}
					} else if (minValue > 40 && minValue < 50) {
						if (Min < min) {
							areaMin = "130";
						} else {
							areaMin = "110";
						}
						if (max == 50) {
							if (min <= max) {
								areaMin = "110";
							}
						}
					} else if (minValue > 50 && minValue < 60) {
						if (Min < min) {
							areaMin = "150";
						} else {
							areaMin = "130";
						}
						if (max == 60) {
							if (min <= max) {
								areaMin = "130";
							}
						}
					} else if (minValue > 60 && minValue < 70) {
						if (Min < min) {
							areaMin = "200";
						} else {
							areaMin = "150";
						}
						if (max == 70) {
							if (min <= max) {
								areaMin = "150";
							}
						}
					} else if (minValue > 70 && minValue < 80) {
						if (Min < min) {
							areaMin = "300";
						} else {
							areaMin = "200";
						}
						if (max == 80) {
							if (min <= max) {
								areaMin = "200";
							}
						}

					} else if (minValue > 80) {
						// Any minimum past 80 takes the 300 tier whatever the direction.
						areaMin = "300";
					}

				}
				if (Max != max) {
					if (maxValue >= 80) {
						if (Max > max) {
							areaMax = "300";
						} else {
							areaMax = "600";
						}
						if (min == 80) {
							if (min <= max) {
								areaMax = "600";
							}
						}
					} else if (maxValue >= 70 && maxValue < 80) {
						if (Max > max) {
							areaMax = "200";
						} else {
							areaMax = "300";
						}
						if (min == 70) {
							if (min <= max) {
								areaMax = "300";
							}
						}
					} else if (maxValue >= 60 && maxValue < 70) {
						if (Max > max) {
							areaMax = "150";
						} else {
							areaMax = "200";
						}
						if (min == 60) {
							if (min <= max) {
								areaMax = "200";
							}
						}
					} else if (maxValue >= 50 && maxValue < 60) {
						if (Max > max) {
							areaMax = "130";
						} else {
							areaMax = "150";
						}
						if (min == 50) {
							if (min <= max) {
								areaMax = "150";
							}
						}
					} else if (maxValue >= 40 && maxValue < 50) {
						if (Max > max) {
							areaMax = "110";
						} else {
							areaMax = "130";
						}
						if (min == 40) {
							if (min <= max) {
								areaMax = "130";
							}
						}
					} else if (maxValue >= 30 && maxValue < 40) {
						if (Max > max) {
							areaMax = "90";
						} else {
							areaMax = "110";
						}

						if (min == 30) {
							if (min <= max) {
								areaMax = "110";
							}
						}

					} else if (maxValue >= 20 && maxValue < 30) {
						if (Max > max) {
							areaMax = "70";
						} else {
							areaMax = "90";
						}
						if (min == 20) {
							if (min <= max) {
								areaMax = "90";
							}
						}
					} else if (maxValue >= 10 && maxValue < 20) {
						if (Max > max) {
							areaMax = "50";
						} else {
							areaMax = "70";
						}
						if (min == 10) {
							if (min <= max) {
								areaMax = "70";
							}
						}
					} else if (maxValue < 10) {
						// Below 10 the maximum tier is 50 whatever the direction.
						areaMax = "50";
					}
				}

				tv_Area1.setText(areaMin);
				// 600 is the area bar's open end and is displayed as 不限.
				if("600".equals(areaMax)){
					tv_Area2.setText("不限");
				}else{
					tv_Area2.setText(areaMax);
				}

			}

			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {

				int min = minValue;
				int max = maxValue;

				if (Min != min) {
					if (min > 0 && min <= 10) {
						if (Min < min) {
							min = 10;
						} else {
							min = 0;
						}
						if (min == max) {
							min = 0;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 10 && min <= 20) {
						if (Min < min) {
							min = 20;
						} else {
							min = 10;
						}
						if (min == max) {
							min = 10;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 20 && min <= 30) {
						if (Min < min) {
							min = 30;
						} else {
							min = 20;
						}
						if (min == max) {
							min = 20;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 30 && min <= 40) {
						if (Min < min) {
							min = 40;
						} else {
							min = 30;
						}
						if (min == max) {
							min = 30;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 40 && min <= 50) {
						if (Min < min) {
							min = 50;
						} else {
							min = 40;
						}
						if (min == max) {
							min = 40;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 50 && min <= 60) {
						if (Min < min) {
							min = 60;
						} else {
							min = 50;
						}
						if (min == max) {
							min = 50;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 60 && min <= 70) {
						if (Min < min) {
							min = 70;
						} else {
							min = 60;
						}
						if (min == max) {
							min = 60;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 70 && min <= 80) {
						if (Min < min) {
							min = 80;
						} else {
							min = 70;
						}
						if (min == max) {
							min = 70;
						}
						seekBar1.setSelectedMinValue(min);
					} else if (min > 80) {
						// Past 80 the min snaps to 80 only when moving up; moving down keeps the
						// raw value, for example 85, and writes it back as it is.
						if (Min < min) {
							min = 80;
						}
						seekBar1.setSelectedMinValue(min);
					}
				}

				Min = min;

				if (Max != max) {
					if (max >= 80) {
						if (Max > max) {
							max = 80;
						} else {
							max = 90;
						}
						if (min == max) {
							max = 90;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 70 && max < 80) {
						if (Max > max) {
							max = 70;
						} else {
							max = 80;
						}
						if (min == max) {
							max = 80;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 60 && max < 70) {
						if (Max > max) {
							max = 60;
						} else {
							max = 70;
						}
						if (min == max) {
							max = 70;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 50 && max < 60) {
						if (Max > max) {
							max = 50;
						} else {
							max = 60;
						}
						if (min == max) {
							max = 60;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 40 && max < 50) {
						if (Max > max) {
							max = 40;
						} else {
							max = 50;
						}
						if (min == max) {
							max = 50;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 30 && max < 40) {
						if (Max > max) {
							max = 30;
						} else {
							max = 40;
						}
						if (min == max) {
							max = 40;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 20 && max < 30) {
						if (Max > max) {
							max = 20;
						} else {
							max = 30;
						}
						if (min == max) {
							max = 30;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max >= 10 && max < 20) {
						if (Max > max) {
							max = 10;
						} else {
							max = 20;
						}
						if (min == max) {
							max = 20;
						}
						seekBar1.setSelectedMaxValue(max);
					} else if (max < 10) {
						// A max below 10 is raised to 10 in every case here, whereas the price bar
						// chooses between 10 and 20.
						max = 10;
						seekBar1.setSelectedMaxValue(max);
					}
				}
				Max = max;
			}
		});

		// Add to layout
		seekbar_Area.addView(seekBar1);
	}

	
	/**
	 * Fills the district grid with a first 不限 entry with id 0, marked with setIsxz(true), followed
	 * by the districts of the user's city from the cached city list. It then sizes the grid so
	 * every row shows. setClear calls it again to start over with a fresh adapter.
	 */
	private void areaCity() {
		ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();

		// 配置 --不限----
		CityBean cityBean_bx = new CityBean();
		cityBean_bx.setCityId("0");
		cityBean_bx.setCityName("不限");
		cityBean_bx.setIsxz(true);
		cityBeans.add(cityBean_bx);

		// The city list is read from the saved preference string and parsed into CityVo objects.
		List<CityVo> citys = CommonUtil.strToList(
				AppPreference.getCityList(activity), CityVo.class);
		String cityId = "";
		// When the user has no city id, 52 is used.
		if (!CheckUtil.isEmpty(UserBiz.getUser(this).getCityId())) {
			cityId = UserBiz.getUser(this).getCityId();
		} else {
			cityId = "52";
		}

		for (CityVo cityVo : citys) {
			// Ids are compared as strings, so the numeric CityVo id is joined onto an empty string
			// first; each matching city adds its districts as unselected entries.
			if (cityId.equals("" + cityVo.getId())) {
				List<AreaVo> areas = cityVo.getAreas();
				for (int i = 0; i < areas.size(); i++) {
					CityBean cityBean = new CityBean();
					AreaVo areaVo = areas.get(i);
					cityBean.setCityName(areaVo.getArea_name());
					cityBean.setCityId(areaVo.getId() + "");// 区域id
					cityBean.setIsxz(false);
					cityBeans.add(cityBean);
				}
			}
		}

		gvAdapter = new DemandGVAdapter(this, cityBeans);
		// 按行数设置高度，每行4个
		int sum = (int) Math.ceil(cityBeans.size() / 4);
		// The division inside Math.ceil is integer division, so it has already rounded down, and
		// this adds the partial row. With 10 entries, 10/4 gives 2 and the remainder is 2, so 3
		// rows.
		if ((cityBeans.size() % 4) != 0) {
			sum += 1;
		}
		// The height is the row count times the onetag dimension in pixels; the cast below needs
		// gv_region's parent to be a LinearLayout.
		sum = sum * getResources().getDimensionPixelOffset(R.dimen.onetag);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_region
				.getLayoutParams();
		lp.height = sum;
		gv_region.setLayoutParams(lp);
		gv_region.setAdapter(gvAdapter);

	}

	/**
	 * Collects every choice into bean, raises the second-hand refresh flag, returns the bean as
	 * the result and closes the screen.
	 */
	private void requestData() {

		StringBuffer decorate = new StringBuffer();
		// Unlimited adds nothing, so a group left on unlimited sends an empty string. Codes carry
		// a trailing comma except the last one in the group: simple and luxury give
		// "simple,luxury", and simple alone gives "simple,".
		if (btn_Renovation.get(0).isSelect)
			decorate.append("");
		if (btn_Renovation.get(1).isSelect)
			decorate.append("workblank,");
		if (btn_Renovation.get(2).isSelect)
			decorate.append("simple,");
		if (btn_Renovation.get(3).isSelect)
			decorate.append("refined,");
		if (btn_Renovation.get(4).isSelect)
			decorate.append("luxury");
		String str_decorate = decorate.toString();

		StringBuffer type = new StringBuffer();
		// Same scheme: residence and villa give "residence,villa,", and commercial alone gives
		// "commercial".
		if (btn_Type.get(0).isSelect)
			type.append("");
		if (btn_Type.get(1).isSelect)
			type.append("residence,");
		if (btn_Type.get(2).isSelect)
			type.append("villa,");
		if (btn_Type.get(3).isSelect)
			type.append("commercial");
		String str_type = type.toString();

		StringBuffer housetype = new StringBuffer();
		// Index 0 is skipped, and each chosen room button sends its index; buttons 2 and 4 give
		// "2,4,".
		for (int i = 0; i < btn_houseType.size(); i++) {
			if (i > 0) {
				if (btn_houseType.get(i).isSelect) {
					housetype.append(i + ",");
				}
			}
		}
		str_housetype = housetype.toString();
		if (!CheckUtil.isEmpty(str_housetype)) {
			// The substring spans the whole string, so the value is kept as built, trailing comma
			// included.
			str_housetype = str_housetype.substring(0, str_housetype.length());
		}

		if (gvAdapter != null) {
			// Each id is put in front of whatever houseArea holds, followed by a comma, so the
			// order reverses. Ids [3, 7] with an empty start give "3," and then "7,3,", and
			// dropping the last character leaves "7,3".
			List<String> cityIdlist = gvAdapter.getCityIdlist();
			if (!cityIdlist.isEmpty()) {
				for (int i = 0; i < cityIdlist.size(); i++) {
					houseArea = cityIdlist.get(i) + "," + houseArea;
				}
				houseArea = houseArea.substring(0, houseArea.length() - 1);
			}
		}
		// With no district chosen, the area is sent as 0, the same id the 不限 entry carries.
		if (CheckUtil.isEmpty(houseArea.trim())) {
			houseArea = "0";
		}

		if (gvAdapter != null) {
			// Names from getXzlist are joined the same way, reversed and without the final comma;
			// with none chosen the name stays empty.
			List<String> AreaNamelist = gvAdapter.getXzlist();
			if (!AreaNamelist.isEmpty()) {
				for (int i = 0; i < AreaNamelist.size(); i++) {
					houseAreaName = AreaNamelist.get(i) + "," + houseAreaName;
				}
				houseAreaName = houseAreaName.substring(0, houseAreaName.length() - 1);
			}
		}
		if (CheckUtil.isEmpty(houseAreaName.trim())) {
			houseAreaName = "";
		}

		bean.setDecorate(str_decorate);
		bean.setType(str_type);
		bean.setHousetype(str_housetype);
		// Price tiers get four zeros appended as text, so "100" is sent as "1000000"; area tiers
		// go as they are.
		bean.setTotalMin(totalMin + "0000");
		bean.setTotalMax(totalMax + "0000");
		bean.setAreaMin(areaMin);
		bean.setAreaMax(areaMax);
		bean.setHouseArea(houseArea);
		bean.setHouseAreaName(houseAreaName);

		// The static SecondHouseRefresh flag on BuyFragmentSecondContent is raised before the
		// result is set.
		BuyFragmentSecondContent.SecondHouseRefresh = true;
		Intent intent = new Intent();
		// The caller reads the bean under the key screeningSCDBean, and the screen is closed
		// through AppManager.
		intent.putExtra("screeningSCDBean", bean);
		setResult(RESULT_OK, intent);
		AppManager.getInstance().finishActivity(this);
	}

	// 方法，改变标签的背景原色
	private void setLabelBg(Button btn_label, boolean label) {
		// label is the state before the tap: true means the label was selected and is now drawn
		// normal, and false means it is now highlighted in orange.
		if (label) {// 正常
			btn_label.setBackgroundResource(R.drawable.btn_label_normal);
			btn_label.setTextColor(getResources().getColor(R.color.text_02));
		} else {// 选中
			btn_label.setBackgroundResource(R.drawable.btn_label_click);
			btn_label.setTextColor(getResources().getColor(R.color.orange));
		}

	}

	// 改变选中项的背景颜色
	private void setbtnbg(ArrayList<ScreeningHouseActivity.Btns> list,
			int posotion) {
		// Position 0 chooses unlimited: the first button is highlighted, and every other button is
		// drawn normal with its flag cleared. The first button's own isSelect flag is not changed
		// here.
		if (posotion == 0) {
			list.get(0).getBtn_name()
					.setBackgroundResource(R.drawable.btn_label_click);
			list.get(0).getBtn_name()
					.setTextColor(getResources().getColor(R.color.orange));
			for (int j = 0; j < list.size(); j++) {
				if (j > 0) {
					list.get(j)
							.getBtn_name()
							.setBackgroundResource(R.drawable.btn_label_normal);
					list.get(j)
							.getBtn_name()
							.setTextColor(
									getResources().getColor(R.color.text_02));
					list.get(j).setSelect(false);
				}
			}
		} else {
			// Any other position first clears unlimited, then toggles just the tapped button, so
			// several options in a group can be on together. For example, tapping 2 and then 3
			// leaves both on; tapping both again leaves none and sends the group back to
			// unlimited.
			list.get(0).setSelect(false);
			list.get(0)
					.getBtn_name()
					.setBackgroundResource(R.drawable.btn_label_normal);
			list.get(0)
					.getBtn_name()
					.setTextColor(getResources().getColor(R.color.text_02));

			for (int i = 0; i < list.size(); i++) {
				if (posotion == i) {
					list.get(i).setSelect(!list.get(i).isSelect);
					if (list.get(i).isSelect) {
						list.get(i)
								.getBtn_name()
								.setBackgroundResource(
										R.drawable.btn_label_click);
						list.get(i)
								.getBtn_name()
								.setTextColor(
										getResources()
												.getColor(R.color.orange));
					} else {
						list.get(i)
								.getBtn_name()
								.setBackgroundResource(
										R.drawable.btn_label_normal);
						list.get(i)
								.getBtn_name()
								.setTextColor(
										getResources().getColor(R.color.text_02));
					}
				}
			}

			int sum = 0;
			// Counts the chosen options after index 0 to see whether the group is now empty.
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					if (list.get(i).isSelect) {
						sum++;
					}
				}
			}
			if (sum == 0) {
				// Calls with position 0 take the first branch and never come back here, so this
				// cannot recurse without end. Only this group goes back to "all".
				setbtnbg(list, 0);
			}
		}

	}

	/**
	 * Returns every control to its starting state: all three groups go back to unlimited, both
	 * bars to their default tiers, district ids and names are cleared and the grid is rebuilt, and
	 * the labels become unselected.
	 */
	private void setClear() {

		setbtnbg(btn_houseType, 0);
		setbtnbg(btn_Type, 0);
		setbtnbg(btn_Renovation, 0);

		// The text, the tier string and the thumb are reset together so the display matches what
		// requestData would send.
		tv_Total1.setText("0");
		totalMin = "0";
		seekBar.setSelectedMinValue(0);

		tv_Total2.setText("不限");
		totalMax = "2000";
		seekBar.setSelectedMaxValue(2000);

		tv_Area1.setText("0");
		areaMin = "0";
		seekBar1.setSelectedMinValue(0);

		tv_Area2.setText("不限");
		areaMax = "600";
		seekBar1.setSelectedMaxValue(600);
		
		// Both strings are cleared before areaCity because requestData prepends to them; areaCity
		// then builds a new adapter in which the 不限 entry is the only one marked.
		houseArea = "";
		houseAreaName = "";
		areaCity();
		
		// Passing true paints the labels as normal, and the flags go back to unselected with them.
		setLabelBg(btn_label1, true);
		setLabelBg(btn_label2, true);
		setLabelBg(btn_label3, true);
		label1 = label2 = label3 = false;

	}

}
