/*
 * Builds a personal-center screen whose header shows either the stored user's avatar, name and
 * masked phone or a login prompt, with rows that each open another screen. onCreateView inflates
 * the layout, routes every row and header view to the single onClick, and creates the image
 * loader. onResume and onHiddenChanged then repaint the header from UserBiz's stored user and,
 * when logged in, call requestNews to fill the balance, ticket and per-row count labels.
 * Navigation mostly goes through startIntent, which maps an integer code to an activity and sends
 * guests to LoginActivity instead. Most taps also log one event name to two analytics agents.
 */
package com.belvitra.website.moudle.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.buy.purchasedemand.PurchaseDemandActivity;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.bean.NewsBean;
import com.belvitra.website.moudle.me.collect.MyCollectActivity;
import com.belvitra.website.moudle.me.myorder.MyOrderActivity;
import com.belvitra.website.moudle.mess.MassageActivity;
import com.belvitra.website.moudle.modifyinfo.ModifyUserInfoActivity;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.moudle.wallet.WalletMainActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Public and static, so it is reachable without a fragment instance; each onCreateView
	 * overwrites it with the newly inflated marker view.
	 */
	public static View view_mess;
	private View view;
	private ImageView iv_head;
	/**
	 * The *_size labels are the right-hand count text inside the row views; tv_money, tv_hwj and
	 * tv_tjj are hidden whenever the logged-out header is drawn.
	 */
	private TextView tv_name,tv_phone,tv_money,tv_hwj,tv_tjj,fbzy_size,ykjl_size,sczy_size,tx_size;
	private ImageDisplayer displayer;
	/**
	 * Holds the dialog from showAlert so that onClickListener can dismiss it.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initListener uses the iv_head and tv_phone fields that initView sets, and
		// initDate creates the displayer that setHead needs in onResume.
		view = inflater.inflate(R.layout.fragment_me, null);
		initView();
		initListener();
		initDate();
		return view;
	}

	private void initView() {
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		view_mess = view.findViewById(R.id.view_mess);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_hwj = (TextView) view.findViewById(R.id.tv_hwj);
		tv_tjj = (TextView) view.findViewById(R.id.tv_tjj);
		// Row views stay local because only their click listeners and child labels are kept.
		View view_wddd = view.findViewById(R.id.view_wddd);
		View view_gfyx = view.findViewById(R.id.view_gfyx);
		View view_fbzy = view.findViewById(R.id.view_fbzy);
		View view_ykjl = view.findViewById(R.id.view_ykjl);
		View view_sczy = view.findViewById(R.id.view_sczy);
		View view_tx = view.findViewById(R.id.view_tx);
		View view_sz = view.findViewById(R.id.view_sz);
		
		view_wddd.setOnClickListener(this);
		view_gfyx.setOnClickListener(this);
		view_fbzy.setOnClickListener(this);
		view_ykjl.setOnClickListener(this);
		view_sczy.setOnClickListener(this);
		view_tx.setOnClickListener(this);
		view_sz.setOnClickListener(this);
		
		// Every row layout reuses the ids content and title, so these lookups must be scoped to
		// the row view rather than the root view.
		fbzy_size = (TextView) view_fbzy.findViewById(R.id.content);
		ykjl_size = (TextView) view_ykjl.findViewById(R.id.content);
		sczy_size = (TextView) view_sczy.findViewById(R.id.content);
		tx_size = (TextView) view_tx.findViewById(R.id.content);
		
		setDrawables((TextView) view_wddd.findViewById(R.id.title),
				R.drawable.personal_center11,
				getResources().getString(R.string.wddd_text));
		setDrawables((TextView) view_gfyx.findViewById(R.id.title),
				R.drawable.personal_center4,
				getResources().getString(R.string.gfyx_text));
		setDrawables((TextView) view_fbzy.findViewById(R.id.title),
				R.drawable.personal_center5,
				getResources().getString(R.string.fbzy_text));
		setDrawables((TextView) view_ykjl.findViewById(R.id.title),
				R.drawable.personal_center6,
				getResources().getString(R.string.ykjl_text));
		setDrawables((TextView) view_sczy.findViewById(R.id.title),
				R.drawable.personal_center7,
				getResources().getString(R.string.sczy_text));
		setDrawables((TextView) view_tx.findViewById(R.id.title),
				R.drawable.personal_center8,
				getResources().getString(R.string.tx_text));
		setDrawables((TextView) view_sz.findViewById(R.id.title),
				R.drawable.personal_center9,
				getResources().getString(R.string.sz_text));
	}
	@Override
	public void onResume() {
		super.onResume();
		// The header is rebuilt only when the shown name differs from the stored name, so resuming
		// with the same user skips reloading the avatar. After a name change elsewhere the texts
		// differ and everything is redrawn.
		if(isLogin(false)){
			if(  !tv_name.getText().toString().equals(UserBiz.getUser(getActivity()).getBrokerName()) ){
				setHead();
				setName();
				// The phone is masked by CheckUtil.hideNumber, and the color, zero padding and
				// transparent background undo the button look applied in the logged-out branch
				// below.
				tv_phone.setText(CheckUtil.hideNumber(UserBiz.getUser(getActivity()).getBrokerPhone()));
				tv_phone.setTextColor(getResources().getColor(R.color.text_04));
				tv_phone.setPadding(0,0,0,0);
				tv_phone.setBackgroundResource(android.R.color.transparent);
			}
		}
		// Counters are fetched again on every resume while logged in, and the marker follows the
		// flag stored in AppPreference.
		if(isLogin(false)){
			requestNews();
			if(AppPreference.getUserMess(getActivity())){
				view_mess.setVisibility(View.VISIBLE);
			}else{
				view_mess.setVisibility(View.GONE);
			}
		}else{
			// tv_phone's text doubles as the state flag: the reset runs only when it does not yet
			// show the login text, so it runs once after logout rather than on every resume.
			if(!tv_phone.getText().toString().equals(getResources().getString(R.string.me_login))){
				iv_head.setImageResource(R.drawable.default_avatar);
				tv_name.setText(getResources().getString(R.string.me_title));
				tv_phone.setText(getResources().getString(R.string.me_login));
				tv_phone.setTextColor(getResources().getColor(R.color.orange));
				tv_phone.setBackgroundResource(R.drawable.btn_white2);
				// Turns tv_phone into a button with 20dp horizontal and 8dp vertical padding,
				// converted to pixels by dip2px.
				tv_phone.setPadding(CommonUtil.dip2px(getActivity(), 20),
						CommonUtil.dip2px(getActivity(), 8),
						CommonUtil.dip2px(getActivity(), 20),
						CommonUtil.dip2px(getActivity(), 8));
				tv_money.setVisibility(View.GONE);
				tv_hwj.setVisibility(View.GONE);
				tv_tjj.setVisibility(View.GONE);
				view_mess.setVisibility(View.GONE);
				// Clearing the counts keeps a previous user's numbers from showing while logged
				// out.
				fbzy_size.setText("");
				ykjl_size.setText("");
				sczy_size.setText("");
				tx_size.setText("");
			}
		}
	}
	//设置图标
	private void setDrawables(TextView textView,int src,String content){
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
		// its minimum width and height first.
		Drawable img_off = getResources().getDrawable(src);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		textView.setCompoundDrawables(img_off, null, null, null);
		textView.setText(content);
	}
	
	private void initListener() {
		iv_head.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		view.findViewById(R.id.iv_mess).setOnClickListener(this);
		view.findViewById(R.id.iv_info).setOnClickListener(this);
		view.findViewById(R.id.rl_modify).setOnClickListener(this);
		view.findViewById(R.id.qb_linear).setOnClickListener(this);
		view.findViewById(R.id.hwj_linear).setOnClickListener(this);
		view.findViewById(R.id.tjj_linear).setOnClickListener(this);
		view.findViewById(R.id.fwrx_rtl).setOnClickListener(this);
	}

	private void initDate() {
		displayer = new ImageDisplayer();
	}
	/**
	 * 警告框
	 */
	private void showAlert() {
		// Both dialog buttons share onClickListener, which tells them apart by id and by text.
		View contentView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_alert2, null);
		TextView tv_exhaled = (TextView) contentView
				.findViewById(R.id.tv_exhaled);
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		// onClickListener dials only when this button's text equals R.string.call, so the two must
		// stay in sync.
		tv_exhaled.setText(getResources().getText(R.string.call));
		tv_exhaled.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
		dialog = DialogManager.showAlert(getActivity(), contentView);
	}
	/**
	 * 警告框监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_exhaled:
				// Only the confirm button whose text matches dials. Cancel and any other view fall
				// through to the dismiss below. ACTION_CALL places the call directly, which
				// requires the CALL_PHONE permission.
				if (((TextView) v).getText().equals(
						getResources().getString(R.string.call))) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + "4000000000"));
					startActivity(intent);
				}
				break;

			}
			// Runs after every click, so either button closes the dialog.
			dialog.dismiss();
		}
	};
	@Override
	@SuppressLint({"ResourceAsColor", "NewApi"})
	public void onClick(View v) {
		// startIntent checks login itself, so in the cases that use it the analytics events below
		// are logged even when a guest is redirected to login.
		switch (v.getId()) {
		case R.id.iv_head:
		case R.id.iv_info:
			startIntent(1);
			break;
		case R.id.iv_mess:
			startIntent(0);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_xinxi");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_xinxi");
			break;
		case R.id.tv_phone:
			// tv_phone acts as a login button only while logged out. It calls AppManager's
			// finishAllActivity with MainActivity.class before starting LoginActivity.
			if(!isLogin(false)){
				AppManager.getInstance().finishAllActivity(MainActivity.class);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.qb_linear:
			startIntent(2);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_qianbao");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_qianbao");
			break;
		case R.id.hwj_linear:
			startIntent(3);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodehaowuquan");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodehaowuquan");
			break;
		case R.id.tjj_linear:
			startIntent(4);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodetuangouquan");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodetuangouquan");
			break;
		case R.id.view_wddd:
			startIntent(9);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodedingdan");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodedingdan");
			break;
		case R.id.view_gfyx:
			startIntent(5);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodegoufangyixiang");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodegoufangyixiang");
			break;
		case R.id.view_fbzy:
			// This row switches MainActivity's static newInstance to page index 2 instead of
			// opening an activity. isLogin(true) sends guests to login.
			if(isLogin(true)){
				MainActivity.newInstance.setCurrentItem(2);
			}
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wofabudefangyuan");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wofabudefangyuan");
			break;
		case R.id.view_ykjl:
			startIntent(6);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodeyuekanjilu");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodeyuekanjilu");
			break;
		case R.id.view_sczy:
			startIntent(7);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_woshoucangdefangyuan");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_woshoucangdefangyuan");
			break;
		case R.id.view_tx:
			startIntent(8);
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_wodetuijian");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_wodetuijian");
			break;
		case R.id.view_sz:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_shezhi");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_shezhi");

			break;
		case R.id.fwrx_rtl:
			// The hotline dialog opens only when CommonUtil.getSIMSTATE returns true, and the
			// event is logged either way.
			if(CommonUtil.getSIMSTATE(getActivity())){
				showAlert();
			}
			MobclickAgent.onEvent(getActivity(), "haowuapp_wode_mianfeifuwurexian");
			TCAgent.onEvent(getActivity(),"haowuapp_wode_mianfeifuwurexian");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Codes 0 to 9 each map to one activity. Any other code leaves intent null and nothing starts.
	 * For example, startIntent(5) opens PurchaseDemandActivity with ispurchase set to yes.
	 * Logged-out users get LoginActivity from isLogin(true) instead.
	 */
	private void startIntent(int position) {
		if(isLogin(true)){
			Intent intent = null;
			switch (position) {
			case 0:
				// 消息
				intent = new Intent(getActivity(), MassageActivity.class);
				break;
			case 1:
				// 个人信息
				intent = new Intent(getActivity(), ModifyUserInfoActivity.class);
				break;
			case 2:
				// 钱包
				intent = new Intent(getActivity(), WalletMainActivity.class);
				break;
			case 3:
				// 我的好屋券
				intent = new Intent(getActivity(), MyHousingSecuritiesActivity.class);
				break;
			case 4:
				// 我的团介券
				intent = new Intent(getActivity(), MyPurchaseCouponsActivity.class);
				break;
			case 5:
				// 购房意向
				intent = new Intent(getActivity(), PurchaseDemandActivity.class);
				intent.putExtra("ispurchase", "yes");
				break;
			case 6:
				// 约看记录
				intent = new Intent(getActivity(), LookAtRecordActivity.class);
				break;
			case 7:
				// 收藏房源
				intent = new Intent(getActivity(), MyCollectActivity.class);
				break;
			case 8:
				// 推荐好屋
				intent = new Intent(getActivity(), MyRecommendActivity.class);
				break;
			case 9:
				// 我的订单
				intent = new Intent(getActivity(), MyOrderActivity.class);
				break;
			}
			if(intent!=null){
				startActivity(intent);
			}
		}
	}

	public	void setHead(){
		// The avatar URL comes from the stored user, with default_avatar passed as the fallback
		// image.
		displayer.normalLoad(getActivity(), iv_head, UserBiz.getUser(getActivity()).getBrokerPic(),360, R.drawable.default_avatar);
	}
	public void setName(){
		tv_name.setText(UserBiz.getUser(getActivity()).getBrokerName());
	}
	/**
	 * With flag true, a logged-out check also opens LoginActivity. The result is still false, so
	 * callers skip their own action.
	 */
	private Boolean isLogin(Boolean flag) {
		if(UserBiz.getUser(getActivity()).isLoginFlag()){
			return true;
		}else if(flag){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		return false;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if(isLogin(false)){
				requestNews();
			}
			if(AppPreference.getUserMess(getActivity())){
				view_mess.setVisibility(View.VISIBLE);
			}else{
				view_mess.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 进行统计数据
	 */
	private void requestNews(){
		// The response is parsed twice: first as a BaseResponse envelope to check status, then its
		// data field is parsed into NewsBean.
		RequestClient.request(getActivity(), HttpAddressStatic.STATISTICALDATA, new RequestParams(), new ITextResponseCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (obj != null && obj.isOk()) {
					try {
						NewsBean bean = CommonUtil.strToBean(new JSONObject(responseString).getString("data").toString(), NewsBean.class);
						// The balance is always shown, even when zero, with the money_text prefix.
						tv_money.setText(getResources().getString(R.string.money_text)+bean.getAmount());
						tv_money.setVisibility(View.VISIBLE);
						// Ticket counts are shown only when getData does not blank them, so "0",
						// "0.0" and "" stay hidden. Their views are only made visible here; they
						// are hidden again only by the logged-out branch of onResume.
						if( !getData(bean.getBelvitraTicketNum()).equals("")  && !getData(bean.getBelvitraTicketNum()).equals("0") ){
							tv_hwj.setText(bean.getBelvitraTicketNum());
							tv_hwj.setVisibility(View.VISIBLE);
						}
						if( !getData(bean.getGrouponTicketNum()).equals("") && !getData(bean.getGrouponTicketNum()).equals("0")){
							tv_tjj.setText(bean.getGrouponTicketNum());
							tv_tjj.setVisibility(View.VISIBLE);
						}
						
						// Zero counts appear as blank rather than 0 because they go through
						// getData.
						fbzy_size.setText(getData(bean.getPublishNum()));
						ykjl_size.setText(getData(bean.getVisitedNum()));
						sczy_size.setText(getData(bean.getCollectNum()));
						tx_size.setText(getData(bean.getRecommendNum()));
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (obj != null) {
					// A parsed but failed response shows the server's detail text. An unparseable
					// reply leaves obj null and shows nothing.
					ToastUser.showToastShort(getActivity(), obj.getDetail());
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(getActivity());
			}
		});
	}
	/**
	 * Maps "0" and "0.0" to an empty string and returns anything else unchanged. For example, "3"
	 * stays "3" and "0.0" becomes "".
	 */
	private String getData(String data){
		return data.equals("0.0")||data.equals("0")?"":data;
	}
}
