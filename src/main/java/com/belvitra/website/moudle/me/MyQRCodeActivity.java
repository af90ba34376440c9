/*
 * Fetches the current user's QR data from the server, draws it as a QR code bitmap with a logo
 * centred on it, and lets the user share an invite text built from that data. onCreate reads the
 * user's broker id, and initView starts requestQRCode. An ok reply stores myCode and calls
 * setData, which sets the visibility of the extra content, picks a bitmap width and calls
 * setLogoQRCode once a logo bitmap is in logoBmp. The share button works only after myCode is set,
 * and onActivityResult passes results on to the social SDK's sign-in handler.
 */
package com.belvitra.website.moudle.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.belvitra.website.R;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.me.bean.MyQRCode;
import com.belvitra.website.share.ShareCommon;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.EncodingHandler;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.http.Header;

public class MyQRCodeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView iv_qr_image, img_back, img_qr_share;
	private TextView tv_content;
	private LinearLayout ll_content, ll_content2;
	private Bitmap logoBmp;
	/**
	 * Title passed to ShareCommon.share with every share.
	 */
	private String title = "宜居之家，您的专属购房专家！";
	private String userID;
	private String shareContent;
	private MyQRCode myCode;
	private String shareUrl, isShowContent;
	/**
	 * Default side length in pixels of the QR bitmap. setData shrinks or enlarges it according to
	 * screenWidth.
	 */
	private int QRCodeWidth = 600;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The broker id is both the id sent with the QR request and the invite code in the share
		// text.
		userID = UserBiz.getUser(this).getBrokerId();
		setContentView(R.layout.activity_myqr_code);
		initView();

	}

	private void initView() {
		iv_qr_image = (ImageView) findViewById(R.id.iv_qr_image);
		img_back = (ImageView) findViewById(R.id.qr_img_back);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content2 = (LinearLayout) findViewById(R.id.ll_content2);

		img_back.setOnClickListener(this);
		img_qr_share = (ImageView) findViewById(R.id.img_qr_share);
		img_qr_share.setOnClickListener(this);
		requestQRCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qr_img_back:
			// Closing goes through AppManager so that its tracking of open activities stays
			// consistent.
			AppManager.getInstance().finishActivity(this);
			break;
		case R.id.img_qr_share:
			MobclickAgent.onEvent(MyQRCodeActivity.this,
					"haowuapp_wodeerweima_fenxiang");
			TCAgent.onEvent(MyQRCodeActivity.this,
					"haowuapp_wodeerweima_fenxiang");
			if (myCode == null) {// 二维码还未取到
				break;
			}
			shareUrl = myCode.getSharePath();
			// When isShowContent is "1", the text adds the red-packet reward clause, matching the
			// extra content setData shows in that case. In every case the share URL follows an
			// underscore at the end.
			if("1".equals(isShowContent)){
				shareContent = "使用我的宜居之家邀请码" + userID
						+ "注册成为宜居之家会员，可获高额买房优惠，也可获得红包奖励！_" + shareUrl;
			}else{
				shareContent = "使用我的宜居之家邀请码" + userID + "注册成为宜居之家会员，可获高额买房优惠！_"
						+ shareUrl;
			}
			ShareCommon.share(MyQRCodeActivity.this, title, shareContent,
					"ic_launcher.png", shareUrl, false,
					1001);
			break;
		default:
			break;
		}
	}

	// 获取二维码内容
	private void requestQRCode() {
		// Sends the user's id as the only parameter. A failed request just shows a retry toast and
		// leaves myCode null.
		RequestParams rp = new RequestParams();
		rp.put("id", userID);
		RequestClient.request(this,
				"http://api.example/customer-app-web/twoDimensionCode/myTwoDimensionCode.do", rp,
				new ITextResponseCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String responseString) {
						BaseResponse strToBean = CommonUtil.strToBean(responseString,
								BaseResponse.class);
						if (strToBean.isOk()) {
							myCode = CommonUtil.strToBean(strToBean.data,
									MyQRCode.class);
							setData();
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastShort(MyQRCodeActivity.this, "请求超时，请重试");
						return;
					}
				});
	}

	private void setData() {
		try {
			String contentString = myCode.getSharePath();// 二维码内容
			// Stored in a field because the share button reads it later to choose the share text.
			isShowContent = myCode.getIsShowContent();
			if("1".equals(isShowContent)){
				tv_content.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.VISIBLE);
				ll_content2.setVisibility(View.VISIBLE);
			}else{
				tv_content.setVisibility(View.GONE);
				ll_content.setVisibility(View.GONE);
				ll_content2.setVisibility(View.GONE);
			}
			// 根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小
			if (!contentString.equals("")) {
				// For example, screenWidth 540 gives 400, 720 keeps 600 and 1080 gives 800.
				if (screenWidth <= 540) {
					QRCodeWidth = 400;
				}
				if (screenWidth >= 1080) {
					QRCodeWidth = 800;
				}

				final Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
						contentString, QRCodeWidth);
				// 获取figure图片
				ImageSize imageSize = new ImageSize(100, 100);
				// With an empty url, the launcher icon is decoded as the logo and drawn at once.
				// Otherwise the logo is loaded at 100x100, and the icon is used if loading fails.
				String url = "";
				if (url == null || url.equals("")) {
					logoBmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
					setLogoQRCode(qrCodeBitmap);
				} else {
					ImageLoader.getInstance().loadImage(
							url,
							imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(final String imageUri,
										final View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									logoBmp = loadedImage;
									setLogoQRCode(qrCodeBitmap);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view,
											failReason);
									logoBmp = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.ic_launcher);
									setLogoQRCode(qrCodeBitmap);
								}
							});
				}
			} else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	public void setLogoQRCode(Bitmap qrCodeBitmap) {
		// Draws onto a new bitmap of the same size and config, so that the encoder's bitmap is
		// left unchanged.
		Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(),
				qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
		// Centres the logo. For example, a 600x600 QR code with a 144x144 logo puts the logo's
		// top-left corner at 300 - 72 = 228 on both axes.
		canvas.drawBitmap(logoBmp, qrCodeBitmap.getWidth() / 2
				- logoBmp.getWidth() / 2, qrCodeBitmap.getHeight() / 2
				- logoBmp.getHeight() / 2, null);

		iv_qr_image.setImageBitmap(bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finds the sign-in handler for this request code and, if there is one, hands it the
		// result so that a share needing sign-in through another app can complete.
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
