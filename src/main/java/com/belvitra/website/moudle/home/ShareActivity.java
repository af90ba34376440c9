/*
 * Shows the "recommend a friend to buy a house" screen and, when the share button is tapped,
 * builds a title, text, image and link and passes them to ShareCommon.share. A non-empty
 * "shareType" extra selects house-specific sharing built from the serialized "NewhouseBean"
 * detail. Without that extra, a general app link is shared. onCreate reads both extras before
 * initView, because initView fills the reward labels and share text from them. onActivityResult
 * passes SSO authorization results back to the Umeng social service.
 */
package com.belvitra.website.moudle.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.buy.newhouse.bean.NewHouseDetailBean;
import com.belvitra.website.share.ShareCommon;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.UserBiz;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class ShareActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String shareType = "";
	private String shareUrl = "";
	private String title = "";
	private String shareContent = "";
	private String imageUrl = "";
	/**
	 * Taken from the "NewhouseBean" extra and null when the extra is missing; house-specific mode
	 * expects it to be set.
	 */
	private NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean;

	private ImageView img_back;
	private TextView tv_title;
	private TextView share_url;
	private Button btn_share_ok;
	private TextView money1;
	private TextView money2;
	private TextView tv_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// The back arrow and the share button both use this activity as their listener, and
		// onClick tells them apart by view id.
		findViewById(R.id.img_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		money1 = (TextView) findViewById(R.id.share_money1);
		money2 = (TextView) findViewById(R.id.share_money2);
		tv_share = (TextView) findViewById(R.id.tv_share);
		
		tv_title.setText("推荐朋友买房");
		// The extras must be read here, before initView, because initView uses shareType and the
		// bean.
		shareType = getIntent().getStringExtra("shareType");
		mNewHouseDetailDetailBean = (NewHouseDetailBean.NewHouseDetailDetailBean) getIntent()
				.getSerializableExtra("NewhouseBean");

		initView();
	}

	private void initView() {
		share_url = (TextView) findViewById(R.id.share_url);
		btn_share_ok = (Button) findViewById(R.id.btn_share_ok);
		btn_share_ok.setOnClickListener(this);
		share_url.setText("");

		if (mNewHouseDetailDetailBean != null) {

			// A "0" amount or a "0" group-buy flag shows the generic label. For example, price
			// "5000" with group-buy "1" gives "最高5000元".
			if ("0".equals(mNewHouseDetailDetailBean.getPreferentialPrice())
					|| "0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
				money1.setText("高额");
			} else {
				money1.setText("最高"
						+ mNewHouseDetailDetailBean.getPreferentialPrice()
						+ "元");
			}
			if ("0".equals(mNewHouseDetailDetailBean.getCommission())
					|| "0".equals(mNewHouseDetailDetailBean.getIsGroupBuy())) {
				money2.setText("高额");
			} else {
				money2.setText("最高"
						+ mNewHouseDetailDetailBean.getCommission() + "元");
			}

		}

		// The house-specific text reads the house name from the bean, so this branch relies on the
		// bean being present whenever shareType is set.
		if (!CheckUtil.isEmpty(shareType)) {
			tv_share.setText("买" + mNewHouseDetailDetailBean.getHouseName()
					+ "上好屋,你买房我送钱");
		} else {
			tv_share.setText("买房吧兄弟! 情比金坚，好屋舔砖！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;

		case R.id.btn_share_ok:

			// The same event id is recorded with both analytics services.
			MobclickAgent.onEvent(ShareActivity.this, "haowuapp_tuijianpengyoumaifang_fenxianggeipengyou");
	    	TCAgent.onEvent(ShareActivity.this, "haowuapp_tuijianpengyoumaifang_fenxianggeipengyou");
	    	
			// The broker id is added to the shared link as the recommender or referee.
			String userID = UserBiz.getUser(this).getBrokerId();
			if (!CheckUtil.isEmpty(shareType)) {

				ArrayList<String> housePic = mNewHouseDetailDetailBean
						.getHousePic();
				// With no house pictures, the launcher icon name is used; otherwise the first
				// picture is used.
				if (housePic == null || housePic.size() == 0) {
					imageUrl = "ic_launcher.png";
				} else {
					imageUrl = mNewHouseDetailDetailBean.getHousePic().get(0);
				}
				// 分享
				shareUrl = mNewHouseDetailDetailBean.getShareDetailUrl();
				// The query is appended only when the detail URL does not already carry "houseId".
				// For example, house 88 and broker 7 give the base URL plus
				// "?houseId=88&recommendBrokerId=7".
				if (!shareUrl.contains("houseId")) {
					shareUrl = mNewHouseDetailDetailBean.getShareDetailUrl()
							+ "?houseId="
							+ mNewHouseDetailDetailBean.getHouseId()
							+ "&recommendBrokerId=" + userID;
				}
				// The business type and id are stored on the application instance before the share
				// starts.
				WebsiteApplication.getInstance().businessType = shareType;
				WebsiteApplication.getInstance().businessId = mNewHouseDetailDetailBean
						.getHouseId();
				title = "买" + mNewHouseDetailDetailBean.getHouseName()
						+ "就上好屋中国！";
				shareContent = "买" + mNewHouseDetailDetailBean.getHouseName()
						+ "上好屋,你买房我送钱" + "_" + shareUrl;

			} else {
				// General sharing uses business type "2" with an empty business id.
				WebsiteApplication.getInstance().businessType = "2";
				WebsiteApplication.getInstance().businessId = "";
				title = "上好屋买房，省心便宜有保障！";
				imageUrl = "ic_launcher.png";
				// The refereeID parameter is added only when a broker id is known.
				if (!CheckUtil.isEmpty(userID)) {
					shareUrl = "http://share.example/app/house/myByHouse?refereeID="
							+ userID;
				} else {
					shareUrl = "http://share.example/app/house/myByHouse";
				}
				// The share text is always built as the message, "_", then the link.
				shareContent = "买房吧兄弟! 情比金坚 好屋舔砖" + "_" + shareUrl;
			}

			ShareCommon.share(this, title, shareContent, imageUrl, shareUrl,
					false, 1002);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将SSO授权结果交给友盟处理
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
