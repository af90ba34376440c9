/*
 * Shows the detail page of one second-hand house. A factory stores the house id, and the view is
 * inflated early and handed to the progress base class once the activity exists. A request keyed
 * by that id then fills the page through a helper object. Replies arrive as Message objects on a
 * Handler whose what code is -1 on network failure, 0 on a server refusal and 1 on success. After
 * a load, two header icons share one click listener that toggles the favourite or opens sharing;
 * favourite changes set static refresh flags on list screens.
 */
package com.belvitra.website.moudle.buy.secondhandhouse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.moudle.base.BaseProgressFragment;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.base.ProgressFragment;
import com.belvitra.website.moudle.buy.secondhandhouse.bean.SecondHandHouseDetailBean;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.me.collect.SecondhandHouseFragment;
import com.belvitra.website.share.ShareCommon;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class SecondhandDetailFragment extends BaseProgressFragment {
	private View view;
	private SecondhandDetailActivity activity;
	/**
	 * Helper that binds the detail layout and holds the header icons and isCollect, where "1"
	 * means collected, as the click handler reads it.
	 */
	private SecondHandHouseDetailMain main;
	private SecondHandHouseDetailBean detailBean;
	private String houseId;
	

	
	
	public SecondHandHouseDetailBean getDetailBean() {
		return detailBean;
	}

	/**
	 * houseId is set as a plain field, not in arguments, so only instances made here carry it;
	 * every request below sends it as housesId.
	 */
	public static SecondhandDetailFragment newInstance(String houseId) {
		SecondhandDetailFragment main = new SecondhandDetailFragment();
		main.houseId = houseId;
		return main;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and kept; the base class builds its own container, and this
		// view becomes its content in onActivityCreated.
		view = inflater.inflate(R.layout.activity_secondhandhouse_detail, null); 
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must follow super.onActivityCreated, once the base container exists.
		setContentView(view);
		setEmptyText("暂无数据");

		// initView must run first, because obtainData's handler reads activity and main, which
		// initView assigns.
		initView();
		obtainData();
	}
	
	private void initView(){
		activity = (SecondhandDetailActivity) getActivity();
		main = new SecondHandHouseDetailMain(activity,houseId);
		main.initView(view);

		// Retrying from the failure view repeats the whole load.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			
			@Override
			public void onClick() {
				obtainData();
			}
		});
	}
	
	private void obtainData() {

		// Content stays hidden behind the progress state until the handler answers.
		setContentShown(false);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				setContentShown(true);
				setContentEmpty(false);

				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A null payload is replaced by an empty response so the cases below can read it.
				if(baseObj == null)
					baseObj = new BaseResponse();
				switch (what) {
				// Network failure shows the activity's rl_layout and the empty view with an error
				// text.
				case -1:
					activity.rl_layout.setVisibility(View.VISIBLE);
					
					setEmptyText("网络异常");
					setContentEmpty(true);
					break;
				// On a refusal the empty view appears only when the response carries a detail
				// message; otherwise only rl_layout is shown.
				case 0:
					activity.rl_layout.setVisibility(View.VISIBLE);
					
					if (baseObj.getDetail() != null) {
						setContentEmpty(true);
						setEmptyText("网络异常");
					}
					break;
				// On success rl_layout is hidden, the data string is parsed into detailBean and
				// the page is filled. The icons get this fragment's listener only here, after a
				// successful load.
				case 1:
					activity.rl_layout.setVisibility(View.GONE);
					
					String dataStr = baseObj.data;
					detailBean = CommonUtil.strToBean(dataStr,SecondHandHouseDetailBean.class);
					
					//设置页面数据
					main.setData(detailBean);
					
					main.iv_rightback1.setOnClickListener(OnClick);
					main.iv_rightback2.setOnClickListener(OnClick);
					
					break;
				default:
					break;
				}

			}
		};

		RequestParams params = new RequestParams();
		params.put("housesId", houseId);
		SecondHandHouseDetailMain.request(activity, HttpAddressStatic.SCDHOUSEDETAIL, params, handler);


	}
	
	
	/**
	 * Shared listener for the two header icons, dispatched by view id.
	 */
	View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_rightback1:
				MobclickAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_shoucang");
				TCAgent.onEvent(activity, "haowuapp_ershoufangxiangqing_shoucang");
				// Users who are not logged in are sent to the login screen instead of toggling.
				if(UserBiz.getUser(activity).isLoginFlag())
				{
					// isCollect "1" means already collected, so the tap removes it; any other
					// value, null included, adds it.
					if("1".equals(main.isCollect))
					{
						NoCollect();
					}else{
						YesCollect();
					}
				}
				else
				{
					Intent intent3 = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent3);
				}
				break;
			case R.id.iv_rightback2:
				MobclickAgent.onEvent(getActivity(), "haowuapp_ershoufangxiangqing_fenxiang");
				TCAgent.onEvent(getActivity(), "haowuapp_ershoufangxiangqing_fenxiang");
				String userID = UserBiz.getUser(activity).getBrokerId();
				
				
				// Records the house id and business type "1" on the application singleton before
				// the share dialog opens.
				WebsiteApplication.getInstance().businessId = detailBean.getHousesId();
				WebsiteApplication.getInstance().businessType = "1";
				// Example: url p.html, house 42 and broker 7 give p.html?houseId=42&refereeID=7.
				String shareUrl = detailBean.getScdhousesUrl() + "?houseId=" + detailBean.getHousesId() + "&refereeID=" + userID;

				
				// The first entry of the comma-separated picture list is the share image. When the
				// split yields nothing, as it does for ",", an empty image is passed instead.
				String[] picUrls = detailBean.getPicUrl().split(",");
				if (picUrls.length > 0) {
					MyLog.d("MyLog", picUrls[0]);
					ShareCommon.share(activity, "买" + detailBean.getVillageName() + "就上好屋中国!",
							"海量学区房、超低佣金尽在好屋，这些好事您还能错过嘛！",
							picUrls[0], shareUrl, true,
							1002);
				} else {
					ShareCommon.share(activity, "买" + detailBean.getVillageName() + "就上好屋中国!",
							"海量学区房、超低佣金尽在好屋，这些好事您还能错过嘛！",
							"", shareUrl, true,
							1002);
				}
				
				break;
			}
		}
	};
	
	/**
	 * Adds the house to favourites. On success the icon switches to the collected drawable,
	 * isCollect becomes "1" and the buy list is flagged to refresh.
	 */
	public void YesCollect() {
		Handler collectHouseHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case -1:
					ToastUser.showToastShort(activity, "网络异常,收藏失败");
					break;
				case 0:
					// On a refusal the server's detail text becomes the toast.
					ToastUser.showToastShort(activity, baseObj.getDetail());
					break;
				case 1:
					main.iv_rightback1.setImageResource(R.drawable.top_collect2);
					main.isCollect = "1";
					BuyFragmentSecondContent.SecondHouseRefresh = true;
					ToastUser.showToastShort(activity, "收藏成功");
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("housesId", houseId);
		MyLog.d("MyLog", "收藏:"+houseId);
		
		SecondHandHouseDetailMain.request(activity, HttpAddressStatic.YES_COLLECT, params, collectHouseHandler);
	}
	
	/**
	 * Reverse of YesCollect; success also flags the favourites list to refresh, since the house
	 * leaves it.
	 */
	public void NoCollect() {
		Handler collectHouseHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case -1:
					ToastUser.showToastShort(activity, "网络异常,取消收藏失败");
					break;
				case 0:
					ToastUser.showToastShort(activity, baseObj.getDetail());
					break;
				case 1:
					main.iv_rightback1.setImageResource(R.drawable.top_collect1);
					main.isCollect = "0";
					SecondhandHouseFragment.scdhouseRefresh = true;
					BuyFragmentSecondContent.SecondHouseRefresh = true;
					ToastUser.showToastShort(activity, "取消收藏成功");
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("housesId", houseId);
		MyLog.d("MyLog", "取消收藏:"+houseId);
		
		SecondHandHouseDetailMain.request(activity, HttpAddressStatic.NO_COLLECT, params, collectHouseHandler);
	}
	

	/**
	 * Passes results to the social SDK's SSO handler for this request code so share logins can
	 * finish; request codes with no handler are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    /**使用SSO授权必须添加如下代码 */
	    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	
	
}
