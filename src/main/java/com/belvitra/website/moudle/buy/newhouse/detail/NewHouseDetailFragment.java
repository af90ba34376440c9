/*
 * Shows the detail screen of one new-house listing. onActivityCreated calls obtainData, which
 * posts houseId to the detail endpoint. A Handler receives the reply on the main thread, parses it
 * into mNewHouseDetailDetailBean, fills the views held by NewHouseDetailView in
 * setHouseDetailData, and passes the bean to the host activity. onClick sends taps to collect or
 * uncollect requests, or opens the share, map, coupon, group-buy, project-list, web-detail and
 * appointment screens, most of which read the loaded bean. isCollection is set both by each load
 * and by each successful collect toggle, and it decides which toggle request the next tap sends.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.RequestHelper;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.buy.FreeAppointmentActivity;
import com.belvitra.website.moudle.buy.adapter.HouseTypeAdapter;
import com.belvitra.website.moudle.buy.map.GaodeMapActivity;
import com.belvitra.website.moudle.buy.newhouse.CouponDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.PurchaseDetailActivity;
import com.belvitra.website.moudle.buy.newhouse.PurchaseListActivity;
import com.belvitra.website.moudle.buy.newhouse.adapter.DealInformationAdapter;
import com.belvitra.website.moudle.buy.newhouse.adapter.NewHouseDetailAdapter;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.moudle.home.ShareActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.collect.NewhouseFragment;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房房源详情
 */
public class NewHouseDetailFragment extends ProgressFragment implements
		View.OnClickListener {
	/**
	 * Holds the instance most recently built by newInstance; nothing else in this class reads it.
	 */
	private static NewHouseDetailFragment fragment;
	/**
	 * Title-bar icons whose clicks are handled in onClick; the collect icon shows top_collect2
	 * when collected and top_collect1 when not.
	 */
	private ImageView iv_right_collect;
	private ImageView img_right_share;
	private ImageView img_back;
	
	/**
	 * Rebuilt on every load whose floor-plan list is non-empty.
	 */
	private HouseTypeAdapter hxAdapter;
	/**
	 * Host activity, cast in initView; it receives the loaded bean through setBean and starts most
	 * of the follow-on screens.
	 */
	private NewHouseDetailActivity activity;
	/**
	 * Built around this fragment and bound to root; holds the views that setHouseDetailData fills.
	 */
	private NewHouseDetailView mNewHouseDetailView;
	/**
	 * Kept between loads so that a reload can call removeFragments on the old adapter before a new
	 * one replaces it.
	 */
	private NewHouseDetailAdapter viewPagerAdapter;

	/**
	 * Null until the first successful load and replaced on each later one; the collect and share
	 * clicks check it before use.
	 */
	private NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean;
	/**
	 * 是否收藏
	 */
	private String isCollection;

	/**
	 * Read from the arguments in onCreateView and sent as the key of every detail request.
	 */
	public String houseId;

	/**
	 * Owned by this fragment and shared with dealAdapter; it is refilled in place with clear and
	 * addAll, so the adapter keeps seeing the same list object.
	 */
	private ArrayList<NewHouseDetailBean.DealRecorder> dealRecorder = new ArrayList<NewHouseDetailBean.DealRecorder>();

	/**
	 * Created only when the detail reports a deal count that is neither "0" nor "".
	 */
	private DealInformationAdapter dealAdapter;
	
	public static NewHouseDetailFragment newInstance(String houseId) {
		// The newest instance is also kept in the static field. houseId goes into the arguments,
		// which the system hands back to a fragment it recreates.
		fragment = new NewHouseDetailFragment();
		Bundle args = new Bundle();
		args.putString("houseId", houseId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Inflated in onCreateView and handed to the base class as its content in onActivityCreated.
	 */
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments carrying houseId, as newInstance sets them.
		houseId = getArguments().getString("houseId");
		// Inflated without a parent, so the layout is not attached here; setContentView later
		// places it inside the base class's own view.
		root = inflater.inflate(R.layout.fragment_newhouse_detail, null);
		initView(root);
		// Returns the base class's view rather than root, which is given to it afterwards through
		// setContentView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come after super.onActivityCreated, because the base class's view has to exist
		// before content is set into it.
		setContentView(root);
		setEmptyText("暂无数据");
		// The failure view's retry runs the same request again.
		setFailViewOnClick(new failViewOnClick() {
			@Override
			public void onClick() {
				obtainData();
			}
		});
		obtainData();
	}

	/**
	 * The caller passes root, so v and the root field are the same view here.
	 */
	private void initView(View v) {
		activity = (NewHouseDetailActivity) getActivity();
		mNewHouseDetailView = new NewHouseDetailView(this);
		mNewHouseDetailView.initView(root);
		iv_right_collect = (ImageView) v.findViewById(R.id.iv_right_collect);
		img_right_share = (ImageView) v.findViewById(R.id.img_right_share);
		img_right_share.setOnClickListener(this);
		iv_right_collect.setOnClickListener(this);
		img_back = (ImageView) v.findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	/**
	 * 收藏房源
	 */
	@SuppressLint("HandlerLeak")
	private void collectNewHouse() {
		// Created on the main thread, because onClick calls this method; RequestHelper reports the
		// result as a message whose what is -1 for a network failure and 1 for success, and any
		// other value is ignored without a toast.
		Handler collectHouseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {
				case -1:
					ToastUser.showToastShort(getActivity(), "网络异常,收藏失败");
					break;
				case 1:
					// Updating isCollection makes the next tap on the icon send the cancel
					// request.
					iv_right_collect.setImageResource(R.drawable.top_collect2);
					isCollection = "1";
					ToastUser.showToastShort(getActivity(), "收藏成功");
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		// Keyed by the houseId inside the loaded bean, so this runs only after onClick has checked
		// that the bean is non-null.
		params.put("houseId", mNewHouseDetailDetailBean.getHouseId());
		MyLog.d("MyLog", "收藏:" + mNewHouseDetailDetailBean.getProjectId());
		RequestHelper.request(getActivity(), HttpAddressStatic.NEWHOUSECOLLECTION,
				params, collectHouseHandler);
	}

	/**
	 * 取消收藏房源
	 */
	@SuppressLint("HandlerLeak")
	private void cancelCollectNewHouse() {
		// Uses the same message codes as collectNewHouse: -1 for a network failure and 1 for
		// success.
		Handler cancelCollectHouseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {
				case -1:
					ToastUser.showToastShort(getActivity(), "网络异常,收藏失败");
					break;
				case 1:
					iv_right_collect.setImageResource(R.drawable.top_collect1);
					isCollection = "0";
					// Only the cancel path sets this static flag on NewhouseFragment; the collect
					// path leaves it alone.
					NewhouseFragment.newhouseRefresh = true;
					ToastUser.showToastShort(getActivity(), "取消成功");
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("houseId", mNewHouseDetailDetailBean.getHouseId());
		RequestHelper.request(getActivity(),
				HttpAddressStatic.NEWHOUSENOCOLLECTION, params,
				cancelCollectHouseHandler);
	}

	/**
	 * 请求网络获取数据
	 */
	@SuppressLint("HandlerLeak")
	private void obtainData() {
		// Shows the progress state until the handler receives a reply.
		setContentShown(false);
		MyLog.d("=======你进来了3======>");
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Every reply leaves the progress state and clears the empty state first; each
				// case below then decides what is shown.
				setContentShown(true);
				setContentEmpty(false);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A missing message object is replaced by an empty response, so the calls on it in
				// cases 0 and 1 still have an object to use.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				switch (what) {
				case -1:
					setContentEmpty(true);
					setEmptyText("网络异常");
					break;
				// In case 0 the server's detail text becomes the empty-view message; when that
				// text is null, the content is shown unchanged.
				case 0:
					if (baseObj.getDetail() != null) {
						setContentEmpty(true);
						setEmptyText(baseObj.getDetail());
					}
					break;
				case 1:
					// 成功
					String dataStr = baseObj.data;
					System.out.println("dataStr: "+dataStr);
					// Parsed from the raw data string into the detail bean; setHouseDetailData
					// reads it right after, before the activity receives it.
					mNewHouseDetailDetailBean = CommonUtil.strToBean(dataStr,
							NewHouseDetailBean.NewHouseDetailDetailBean.class);
					setHouseDetailData();
					// 把获取到的房源信息传到activity
					activity.setBean(mNewHouseDetailDetailBean);
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		// houseId comes from the arguments set by newInstance.
		params.put("houseId", houseId);
		RequestHelper.request(getActivity(), HttpAddressStatic.NEWHOUSE_DETAIL,
				params, handler);
	}

	@SuppressWarnings("deprecation")
	private void setHouseDetailData() {
		// A list of 5 pictures, for example, gives the counter text 共5张; a null list leaves the
		// counter unchanged.
		ArrayList<String> houseImageBeans = mNewHouseDetailDetailBean
				.getHousePic();
		if (houseImageBeans != null) {
			mNewHouseDetailView.count_btn.setText("共" + houseImageBeans.size()
					+ "张");
		}
		// On a reload, the old pager's fragments are removed before a new adapter replaces it.
		if (viewPagerAdapter != null) {
			viewPagerAdapter.removeFragments();
		}
		try {
			// Built on the host activity's support fragment manager, so the pager pages are
			// fragments of the activity rather than child fragments of this one.
			viewPagerAdapter = new NewHouseDetailAdapter(
					getActivity().getSupportFragmentManager(),
					mNewHouseDetailDetailBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNewHouseDetailView.viewPager.setAdapter(viewPagerAdapter);
		try {
			// The indicator is bound after the adapter is set, so it reads the new page count.
			mNewHouseDetailView.indicator
					.setViewPager(mNewHouseDetailView.viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNewHouseDetailView.new_house_name
				.setText(mNewHouseDetailDetailBean.getHouseName());
		// Only salesStatus "2" shows new_house_message; any other value, null included, hides it.
		if ("2".equals(mNewHouseDetailDetailBean.getSalesStatus())) {
			mNewHouseDetailView.new_house_message.setVisibility(View.VISIBLE);
		} else {
			mNewHouseDetailView.new_house_message.setVisibility(View.GONE);
		}
		// isCollect "1" marks the house as collected; any other value, null included, marks it as
		// not collected.
		if ("1".equals(mNewHouseDetailDetailBean.getIsCollect())) {
			iv_right_collect.setImageResource(R.drawable.top_collect2);
			isCollection = "1";
		} else {
			iv_right_collect.setImageResource(R.drawable.top_collect1);
			isCollection = "0";
		}
		// A price of "0" shows 暂无报价 and hides the unit with INVISIBLE, which keeps its space; any
		// other value is formatted by CheckUtil.addComma.
		if ("0".equals(mNewHouseDetailDetailBean.getAveragePrice())) {
			mNewHouseDetailView.new_house_value.setText("暂无报价");
			mNewHouseDetailView.tv_value_company.setVisibility(View.INVISIBLE);
		} else {
			mNewHouseDetailView.tv_value_company.setVisibility(View.VISIBLE);
			mNewHouseDetailView.new_house_value.setText(CheckUtil
					.addComma(mNewHouseDetailDetailBean.getAveragePrice()));
		}
		// Only an exact "" shows 待定; a null date is passed to setText as it is.
		if ("".equals(mNewHouseDetailDetailBean.getOpendateTime())) {
			mNewHouseDetailView.new_house_kprq.setText("待定");
		} else {
			mNewHouseDetailView.new_house_kprq
					.setText(mNewHouseDetailDetailBean.getOpendateTime());
		}
		if ("".equals(mNewHouseDetailDetailBean.getDeliverDate())) {
			mNewHouseDetailView.new_house_jfrq.setText("待定");
		} else {
			mNewHouseDetailView.new_house_jfrq
					.setText(mNewHouseDetailDetailBean.getDeliverDate());
		}
		// Uses CheckUtil.isEmpty rather than comparing with "", and hides the separator line
		// together with the block.
		if (CheckUtil.isEmpty(mNewHouseDetailDetailBean.getHouseFavourable())) {
			mNewHouseDetailView.ll_housefavourable.setVisibility(View.GONE);
			mNewHouseDetailView.tese_line.setVisibility(View.GONE);// 隐藏线条
		} else {
			mNewHouseDetailView.tese_line.setVisibility(View.VISIBLE);// 显示线条
			mNewHouseDetailView.ll_housefavourable.setVisibility(View.VISIBLE);
			mNewHouseDetailView.new_house_characteristic
					.setText(mNewHouseDetailDetailBean.getHouseFavourable());
		}
		// The map icon gets its listener only when an address is present.
		if (CheckUtil.isEmpty(mNewHouseDetailDetailBean.getHouseAddress())) {
			mNewHouseDetailView.rl_address.setVisibility(View.GONE);
			mNewHouseDetailView.address_line.setVisibility(View.GONE);

		} else {
			mNewHouseDetailView.address_line.setVisibility(View.VISIBLE);
			mNewHouseDetailView.rl_address.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_detail_address
					.setText(mNewHouseDetailDetailBean.getHouseAddress());
			mNewHouseDetailView.iv_detail_address.setOnClickListener(this);
		}

		// 优惠金额为0或不参加团购时隐藏对应文字
		if (!"0".equals(mNewHouseDetailDetailBean.getPreferentialPrice())
				&& !"0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
			// Both texts are set in this block and again in the next one; the two blocks differ
			// only in whether they test preferentialPrice or commission, and in which labels they
			// hide. For example, with isGroupBuy "1", preferentialPrice "0" and commission "500",
			// this block hides tv_delineate1, 3 and 5, and the next one sets both texts.
			mNewHouseDetailView.tv_delineate1.setText(mNewHouseDetailDetailBean
					.getPreferentialPrice());
			mNewHouseDetailView.tv_delineate2.setText(mNewHouseDetailDetailBean
					.getCommission());
			mNewHouseDetailView.btn_new_house_share.setOnClickListener(this);
		} else {
			mNewHouseDetailView.tv_delineate1.setVisibility(View.GONE);
			mNewHouseDetailView.tv_delineate3.setVisibility(View.GONE);
			mNewHouseDetailView.tv_delineate5.setVisibility(View.GONE);
			// The share button gets its listener in every branch, so it responds whatever the
			// amounts are.
			mNewHouseDetailView.btn_new_house_share.setOnClickListener(this);

		}
		if (!"0".equals(mNewHouseDetailDetailBean.getCommission())
				&& !"0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
			mNewHouseDetailView.tv_delineate1.setText(mNewHouseDetailDetailBean
					.getPreferentialPrice());
			mNewHouseDetailView.tv_delineate2.setText(mNewHouseDetailDetailBean
					.getCommission());
			mNewHouseDetailView.btn_new_house_share.setOnClickListener(this);
		} else {
			mNewHouseDetailView.tv_delineate2.setVisibility(View.GONE);
			mNewHouseDetailView.tv_delineate6.setVisibility(View.GONE);
			mNewHouseDetailView.tv_delineate8.setVisibility(View.GONE);
			mNewHouseDetailView.btn_new_house_share.setOnClickListener(this);
		}
		// 不参加团购或既无抵现比例又无优惠金额时隐藏优惠券
		if ("0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
			mNewHouseDetailView.rl_coupon.setVisibility(View.GONE);
			mNewHouseDetailView.belvitra_line.setVisibility(View.GONE);
		} else {
			// With group buying on, the coupon row is hidden only when both houseVouPersent and
			// preferentialPrice are "0".
			if ("0".equals(mNewHouseDetailDetailBean.getHouseVouPersent())
					&& "0".equals(mNewHouseDetailDetailBean
							.getPreferentialPrice())) {
				mNewHouseDetailView.rl_coupon.setVisibility(View.GONE);
				mNewHouseDetailView.belvitra_line.setVisibility(View.GONE);
			} else {
				mNewHouseDetailView.rl_coupon.setVisibility(View.VISIBLE);
				mNewHouseDetailView.belvitra_line.setVisibility(View.VISIBLE);
				// The coupon price is formatted by CheckUtil.FormatmoneyTwo and prefixed with ¥.
				mNewHouseDetailView.tv_delineate_price
						.setText("¥"
								+ CheckUtil
										.FormatmoneyTwo(mNewHouseDetailDetailBean
												.getHouseVouPrice()));
				// A percent of "0" shows the discount amount instead; for example, persent "0"
				// with price "2000" shows 2000元, while persent "5" shows 5%.
				if ("0".equals(mNewHouseDetailDetailBean.getHouseVouPersent())) {
					mNewHouseDetailView.tv_delineate_price1.setText(mNewHouseDetailDetailBean
							.getPreferentialPrice()
							+ "元");
				} else {
					mNewHouseDetailView.tv_delineate_price1.setText(mNewHouseDetailDetailBean
							.getHouseVouPersent()
							+ "%");
				}
				mNewHouseDetailView.rl_coupon.setOnClickListener(this);
			}
		}

		// The records entry is shown only when projectId is not "", there are at least two project
		// types, and isGroupBuy is not "0"; a size of 1 hides it.
		int size = mNewHouseDetailDetailBean.getProjectTypeSize();
		if (!mNewHouseDetailDetailBean.getProjectId().equals("") && size > 1
				&& !"0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
			mNewHouseDetailView.follow_up_records.setVisibility(View.VISIBLE);
			mNewHouseDetailView.all_line.setVisibility(View.VISIBLE);
			mNewHouseDetailView.follow_up_records.setOnClickListener(this);
		} else {
			mNewHouseDetailView.follow_up_records.setVisibility(View.GONE);
			mNewHouseDetailView.all_line.setVisibility(View.GONE);
		}

		// projectTypeId
		if (mNewHouseDetailDetailBean.getProjectTypeId().equals("")
				|| "0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
			// The group-buy row is hidden when projectTypeId is "" or isGroupBuy is "0"; otherwise
			// tapping it opens PurchaseDetailActivity with that projectTypeId.
			mNewHouseDetailView.rl_purchase.setVisibility(View.GONE);
			mNewHouseDetailView.tuangou_line.setVisibility(View.GONE);
		} else {
			mNewHouseDetailView.rl_purchase.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tuangou_line.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_purchase_name
					.setText(mNewHouseDetailDetailBean.getDiscountInfo());
			mNewHouseDetailView.tv_purchase_delineate.setText("适用产品："
					+ mNewHouseDetailDetailBean.getProductName());
			mNewHouseDetailView.rl_purchase.setOnClickListener(this);
		}
		// The web detail entry gets its listener on every load, whatever the bean's flags are.
		mNewHouseDetailView.rl_newhouse_detail.setOnClickListener(this);

		// The deal section is hidden when the total count is "0" or ""; otherwise it shows the
		// total and monthly counts.
		if (mNewHouseDetailDetailBean.getDealRecordTotalNum().equals("0")
				|| mNewHouseDetailDetailBean.getDealRecordTotalNum().equals("")) {
			mNewHouseDetailView.ll_deal.setVisibility(View.GONE);
		} else {
			mNewHouseDetailView.tv_all_deal
					.setText(mNewHouseDetailDetailBean.getDealRecordTotalNum());
			mNewHouseDetailView.tv_month_deal
					.setText(mNewHouseDetailDetailBean.getDealRecordMonthNum());
			// Wraps the shared dealRecorder list, which is refilled below.
			dealAdapter = new DealInformationAdapter(activity, dealRecorder);
			mNewHouseDetailView.deal_information.setAdapter(dealAdapter);
		}
		// The appointment button is wired on every load; its login and booking checks happen in
		// onClick.
		mNewHouseDetailView.btn_report_ready.setOnClickListener(this);

		// Records are copied into the shared list only when the bean has at least one record; an
		// empty or null list leaves the previous records in place.
		ArrayList<NewHouseDetailBean.DealRecorder> deallsit = mNewHouseDetailDetailBean.getDealRecorder();
		if (deallsit != null && deallsit.size() > 0) {
			dealRecorder.clear();
			dealRecorder.addAll(deallsit);
			// If the list view has no adapter yet, dealAdapter is attached; otherwise a change
			// notice refreshes the rows from the refilled list.
			if (mNewHouseDetailView.deal_information.getAdapter() == null) {
				mNewHouseDetailView.deal_information.setAdapter(dealAdapter);
			} else {
				dealAdapter.notifyDataSetChanged();
			}
		}
		
		//判断主力户型是否显示；
		ArrayList<NewHouseDetailBean.HouseTypeBean> houseTypeBeans = mNewHouseDetailDetailBean.getPicHx();
		// The heading appears only when the floor-plan list is non-null and non-empty.
		if(houseTypeBeans !=null && houseTypeBeans.size() >0){
			mNewHouseDetailView.tv_main_housetype.setVisibility(View.VISIBLE);
		}else {
			mNewHouseDetailView.tv_main_housetype.setVisibility(View.GONE);
		}

		if (mNewHouseDetailDetailBean.getPicHx().size() == 0) {
			mNewHouseDetailView.ll_hx.setVisibility(View.GONE);
		} else {
			mNewHouseDetailView.ll_hx.setVisibility(View.VISIBLE);
			List<NewHouseDetailBean.HouseTypeBean> mainHouseType = mNewHouseDetailDetailBean
					.getPicHx();
			// A new HouseTypeAdapter over the floor-plan list and the bean is built each time and
			// attached to ll_main_housetype.
			hxAdapter = new HouseTypeAdapter(mainHouseType, getActivity(),
					mNewHouseDetailDetailBean);
			mNewHouseDetailView.ll_main_housetype.setAdapter(hxAdapter);
			hxAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; each id gets its listener either in initView or in
		// setHouseDetailData, and most cases log the same event name to both analytics agents.
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().finishActivity(getActivity());
			break;
		case R.id.iv_detail_address:
			MobclickAgent.onEvent(getActivity(), "haowuapp_loupanxiangqing_dizhi");
			TCAgent.onEvent(getActivity(), "haowuapp_loupanxiangqing_dizhi");
			// The map opens only when both latitude and longitude are non-empty; it also receives
			// houseType "1" and the house name.
			if (!CheckUtil.isEmpty(mNewHouseDetailDetailBean.getHouseLat())
					&& !CheckUtil.isEmpty(mNewHouseDetailDetailBean
							.getHouseLon())) {
				Intent intent = new Intent(activity, GaodeMapActivity.class);
				intent.putExtra("latitude",
						mNewHouseDetailDetailBean.getHouseLat());
				intent.putExtra("longitude",
						mNewHouseDetailDetailBean.getHouseLon());
				intent.putExtra("houseType", "1");
				intent.putExtra("houseName",
						mNewHouseDetailDetailBean.getHouseName());
				activity.startActivity(intent);
			}
			break;
		case R.id.iv_right_collect:
			// Until a detail has loaded there is no house to collect or share.
			if (mNewHouseDetailDetailBean == null) {
				break;
			}
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_shoucang");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_shoucang");
			// After a load isCollection is "0" or "1"; "1" sends the cancel request, and any other
			// value sends the collect request.
			if ("1".equals(isCollection)) {
				cancelCollectNewHouse();
			} else {
				collectNewHouse();
			}
			MyLog.d("MyLog", "是否已收藏:" + isCollection);
			break;
		case R.id.img_right_share:
			if (mNewHouseDetailDetailBean == null) {
				break;
			}
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_fenxiang");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_fenxiang");
			// The whole bean goes to ShareActivity as an extra, together with shareType "0".
			Intent i = new Intent(activity, ShareActivity.class);
			i.putExtra("NewhouseBean", mNewHouseDetailDetailBean);
			i.putExtra("shareType", "0");
			activity.startActivity(i);
			break;
		case R.id.btn_new_house_share:
			// Does the same as the share icon but without the null check; its listener is attached
			// only in setHouseDetailData, which runs after the bean is set.
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_tuijianpengyoumaifang");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_tuijianpengyoumaifang");
			Intent intent = new Intent(activity, ShareActivity.class);
			intent.putExtra("NewhouseBean", mNewHouseDetailDetailBean);
			intent.putExtra("shareType", "0");
			activity.startActivity(intent);
			break;
		case R.id.rl_coupon:
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_haowuquan");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_haowuquan");
			// The coupon screen is keyed by the project's id.
			Intent coupon = new Intent(activity, CouponDetailActivity.class);
			coupon.putExtra("projectId",
					mNewHouseDetailDetailBean.getProjectId());
			activity.startActivity(coupon);
			break;
		case R.id.rl_purchase:
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_tuangou");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_tuangou");
			Intent purchase = new Intent(activity, PurchaseDetailActivity.class);
			purchase.putExtra("projectTypeId",
					mNewHouseDetailDetailBean.getProjectTypeId());
			activity.startActivity(purchase);
			break;
		case R.id.follow_up_records:
			// The list screen receives the project id plus the voucher percent and the discount
			// amount, which are the same two values that decide the coupon row's text above.
			Intent purchaselist = new Intent(activity, PurchaseListActivity.class);
			purchaselist.putExtra("projectId",
					mNewHouseDetailDetailBean.getProjectId());
			purchaselist.putExtra("vouPersent",
					mNewHouseDetailDetailBean.getHouseVouPersent());
			purchaselist.putExtra("preferentialPrice",
					mNewHouseDetailDetailBean.getPreferentialPrice());
			activity.startActivity(purchaselist);
			break;
		case R.id.rl_newhouse_detail:
			MobclickAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_loupanxiangqing");
			TCAgent.onEvent(getActivity(),
					"haowuapp_xinfangxiangqing_loupanxiangqing");
			// Started from the fragment itself rather than the host activity, with a fixed title
			// and the bean's detail URL.
			Intent i2 = new Intent(activity, HouseDetailMyWebViewActivity.class);
			i2.putExtra("title", "楼盘详情");
			i2.putExtra("houseDetailUrl", mNewHouseDetailDetailBean.getHouseDetailUrl());
			startActivity(i2);
			break;
		case R.id.btn_report_ready:
			MobclickAgent.onEvent(activity,"haowuapp_xinfangxiangqing_mianfeiyuyuekanfang");
			TCAgent.onEvent(activity,"haowuapp_xinfangxiangqing_mianfeiyuyuekanfang");
			// A logged-in user whose isAppointment is "0" opens the booking screen for this house;
			// any other value shows a toast saying the booking already exists, and a user who is
			// not logged in is sent to LoginActivity.
			if (UserBiz.getUser(getActivity()).isLoginFlag()) {
				if ("0".equals(mNewHouseDetailDetailBean.getIsAppointment())) {
					Intent intent1 = new Intent(activity,FreeAppointmentActivity.class);
					intent1.putExtra("houseId",mNewHouseDetailDetailBean.getHouseId());
					intent1.putExtra("type", "new");
					activity.startActivity(intent1);
				} else {
					ToastUser.showToastShort(activity, "您已预约过，不需要重复预约");
				}
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(activity, LoginActivity.class);
				activity.startActivity(intent2);
			}
			break;
		}
	}

}
