/*
 * Shows a page in a WebView whose address is taken from the launching Intent's action, titled from
 * the "title" extra. The page can call into Java through two bridges: logoutObject closes the
 * screen, and jsObj opens a dialog for picking a picture from the camera or from storage. The
 * picked image goes through ImageUtil's crop flow in onActivityResult and is uploaded with
 * UpLoadImg. The resulting URL and key are then handed to the page's photo() function. Page alerts
 * appear in a custom dialog, load progress drives a progress bar, and the back key walks the
 * WebView history before finishing.
 */
package com.belvitra.website.moudle.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.upload.UpLoadImg;
import com.belvitra.website.implment.upload.UploadResponse;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.ImageUtil;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * WebView的
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AdvertisementWebViewActivity extends BaseFragmentActivity {

	/** webview */
	private WebView webView;
	/** 进度条 */
	private ProgressBar pageProgressView;
	/**
	 * Picture-source dialog built by showAlert; each call replaces it, and onClickListener
	 * dismisses it.
	 */
	private Dialog dialog;

	/**
	 * Dialog built by onJsAlert; set back to null when its button dismisses it.
	 */
	private Dialog dialog2 = null;

	/**
	 * Set to true in onUserLeaveHint and onPause, but only when hidtitle is true.
	 */
	boolean isHint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String url = null;

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		} else {
			setTitle("");
		}

		pageProgressView = (ProgressBar) findViewById(R.id.wbprogress);
		webView = (WebView) findViewById(R.id.webviewview);
		lly_webview = (LinearLayout) findViewById(R.id.lly_webview);
		// 取得url参数
		Intent myIntent = getIntent();
		// The page address must be put on the Intent with setAction, because this screen reads no
		// URL extra.
		url = myIntent.getAction();

		// The clients are attached before loadUrl, so the first page already reports progress and
		// routes its links through mWebViewClient.
		webView.setWebChromeClient(mWebChromeClient);
		webView.setWebViewClient(mWebViewClient);

		initWebViewSettings(webView);

		// 设置返回键处理
		setNaviMethod();
		// 加载用户指定url
		webView.loadUrl(url);
		initJSInterface(); // 响应js中的logoutObject对象
		initJSInterface_photo();

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.delete1);
	}

	
	

	private boolean hidtitle;

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		if (hidtitle) {
			isHint = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for the camera or gallery also pauses it, and isOnclickShowAlert is
		// true at that point, so that pause does not set isHint.
		if (hidtitle && !isOnclickShowAlert) {
			isHint = true;
		}
	}

	/**
	 * 设置进度条
	 * 
	 * @param newProgress
	 */
	public void setMyProgress(int newProgress) {
		// A value of 100 or more resets and hides the bar, so the next load starts from empty. For
		// example, 45 shows the bar at 45, and 100 hides it.
		if (newProgress >= PROGRESS_MAX) {
			pageProgressView.setProgress(0);
			pageProgressView.setVisibility(View.GONE);
		} else {
			pageProgressView.setProgress(newProgress);
			pageProgressView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化WebView内容
	 */
	@SuppressLint("NewApi")
	protected void initWebViewSettings(WebView webView) {
		webView.setScrollbarFadingEnabled(false);
		// 启用滚动bar
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setMapTrackballToArrowKeys(true);

		// 允许网页插件
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 启用定位
		webView.getSettings().setGeolocationEnabled(true);
		// 启用脚本支持
		webView.getSettings().setJavaScriptEnabled(true);
		// 开启javascript脚本打开窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置Web数据库支持
		webView.getSettings().setDomStorageEnabled(true);
		// 权限用户交互
		webView.getSettings().setNeedInitialFocus(true);
		// 设置变比例
		webView.getSettings().setBuiltInZoomControls(true);
		// 支持多窗口处理
		webView.getSettings().setSupportMultipleWindows(true);
		// 设置页面内容为高质量加载
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 页面宽度适配屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设定user-agent
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Below API 11 the FROYO_USERAGENT string is sent; from API 11 on, HONEYCOMB_USERAGENT
			// is sent.
			webView.getSettings().setUserAgentString(FROYO_USERAGENT);
		} else {
			webView.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
		}

		// 是否支持双指缩放
		boolean supportsMultiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		// setDisplayZoomControls exists only from API 11. The on-screen zoom buttons are shown
		// only when the device lacks multitouch, where pinch zoom is not available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.getSettings().setDisplayZoomControls(!supportsMultiTouch);

		// 取得焦点
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setClickable(true);
		webView.setLongClickable(true);
	}

	// 摄像头的view
	private void showAlert() {
		View view = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		// The dialog is kept in a field so that onClickListener can close it after any choice.
		dialog = DialogManager.showAlert(this, view);

		TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The camera and gallery choices start activities with request codes BYCAMERA and
			// BYSDCARD, which onActivityResult matches later.
			switch (v.getId()) {
			case R.id.tv_first:
				ImageUtil.initSnapPhoto(AdvertisementWebViewActivity.this, ImageUtil.BYCAMERA);
				break;
			case R.id.tv_second:
				ImageUtil.initSnapPhoto(AdvertisementWebViewActivity.this, ImageUtil.BYSDCARD);
				break;
			case R.id.tv_cancel:
				dialog.dismiss();
				break;

			default:
				break;
			}

			// Runs after every choice, so the dialog also closes after camera or gallery; for
			// cancel it has already been dismissed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Kept in a field so the UI-thread runnable in onSuccess can read the upload result.
	 */
	UploadResponse uploadRespons;

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// A camera result is first sent to a square 1:1 crop; the crop's own result arrives later
		// with BYCROP.
		if (requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK) {
			ImageUtil.startActionCrop(AdvertisementWebViewActivity.this, 1, 1);
		}
		// After the camera too: on a host without a crop screen the picture is ready at once.
		if ((requestcode == ImageUtil.BYSDCARD || requestcode == ImageUtil.BYCROP || requestcode == ImageUtil.BYCAMERA) && resultcode == RESULT_OK) {
			if (data != null && data.getDataString() != null && data.getDataString().startsWith("content://")) {
				if (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists()) {
					ImageUtil.origUri = Uri.parse(data.getDataString());
					ImageUtil.startActionCrop(AdvertisementWebViewActivity.this, 1, 1);
				}
			}
			// The upload starts only once ImageUtil.protraitFile exists on disk. ImageUtil's
			// static fields are the state shared by picking, cropping and this step.
			if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
				UpLoadImg.uploadImage(this, ImageUtil.protraitPath, new UpLoadImg.IUploadListener() {

					@Override
					public void onSuccess(UploadResponse uploadResponse) {
						uploadRespons = uploadResponse;
						// The WebView must be driven from the UI thread, so the script call is
						// posted there.
						AdvertisementWebViewActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								isOnclickShowAlert = false;

								String urlKey = uploadRespons.getFileKeyUrl();
								// The trimmed key gets the image prefix to form a full URL, while
								// the untrimmed key is passed as the second argument.
								String url = HttpAddressStatic.getImagePrefix(urlKey.trim());

								// Loading a javascript: URL calls the page's global photo(url,
								// key). Both values are placed between single quotes exactly as
								// they are.
								webView.loadUrl("javascript: photo('" + url + "','" + urlKey + "')");

							}
						});
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure() {
						// On failure only a toast is shown; isOnclickShowAlert stays true, since
						// only onSuccess clears it.
						ToastUser.showToastLong(AdvertisementWebViewActivity.this, "上传失败");
					}
				});
			}
		}
		// Every result, including the photo ones, is also offered to the Umeng SSO handler
		// registered for that request code, if there is one.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestcode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestcode, resultcode, data);
		}
	}

	/**
	 * 返回上一页
	 */
	private void setNaviMethod() {
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled. Back with history goes back and consumes the key.
				// Back without history finishes the screen but returns false, so the event still
				// propagates.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
						finish();
					}
				}
				return false;
			}
		});
	}
	/**
	 * JS(Javascript) 和Android(Java)是可以互相调用的 在js中，调用window.logoutObject.logout();
	 * 就可以调用java中的logout方法了 android api大于17 此处需为js添加@js标记
	 */
	@SuppressLint("JavascriptInterface")
	public void initJSInterface() {
		// Exposed to scripts as window.logoutObject; logout() simply finishes this activity.
		webView.addJavascriptInterface(new Object() {
			// JS调用 必须被@JavascriptInterface修饰,不然4.2以上JS不能调用此方法
			@JavascriptInterface
			public void logout() {
				finish();
			}
		}, "logoutObject");
	}
	/**
	 * 响应js中的jsObj对象，弹出选择图片的对话框
	 */
	@SuppressLint("JavascriptInterface")
	public void initJSInterface_photo() {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void photo() {
				// Set before the dialog opens so that the pause caused by the camera or gallery
				// does not mark isHint; it is cleared only after a successful upload.
				isOnclickShowAlert = true;
				// Called on the web view's bridge thread; the dialog is built on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlert();
					}
				});
			}
		}, "jsObj");
	}

	// webview的
	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Network images are unblocked at both the start and the end of every page load.
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean values = true;
			// A "tel:" link dials; other non-http links are left to the WebView.
			if (url.startsWith("tel:")) {
				// Only the part after the first colon is dialed. For example, "tel:10086" splits
				// into ["tel","10086"] and dials tel:10086; returning true keeps the WebView from
				// loading it.
				if(url.contains(":") && url.split(":").length>=2){
					//用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.split(":")[1]));  
					startActivity(intent);
				}
			} else if (!url.startsWith("http")) {
				values = false;
			} else {
				// Both http and https match the "http" prefix; they load in this same view, and
				// true tells the WebView the request was handled.
				view.loadUrl(url);
			}
			return values;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// On a load error the title bar is forced visible with a failure title.
			setTitle("加载失败");
			findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);

		}

	};
	// 控制进度条的
	private static final int PROGRESS_MAX = 100;

	// js alert
	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			LayoutInflater factory = LayoutInflater.from(AdvertisementWebViewActivity.this);
			final View v2 = factory.inflate(R.layout.update_dialog, null);
			// A new dialog is created for each alert; if another alert arrives before the first is
			// closed, dialog2 is overwritten with the newer one.
			dialog2 = DialogManager.showCustomAlert_map(AdvertisementWebViewActivity.this, v2);
			dialog2.show();
			Button cancel = (Button) v2.findViewById(R.id.cancel);
			Button btn_sub2 = (Button) v2.findViewById(R.id.btn_sub2);

			TextView tv_title = (TextView) v2.findViewById(R.id.tv_title);
			tv_title.setText(message);
			btn_sub2.setVisibility(View.GONE);
			v2.findViewById(R.id.view_line).setVisibility(View.GONE);

			cancel.setText("确定");

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog2 != null) {
						dialog2.dismiss();
						dialog2 = null;
					}
				}
			});

			// The alert is confirmed at once, so the script resumes without waiting for the
			// button; the dialog only displays the message.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress is forwarded to setMyProgress, which hides the bar at 100.
			setMyProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

	};
	/**
	 * Parent container of the WebView; onDestroy detaches the view from it before destroying it.
	 */
	private LinearLayout lly_webview;
	/** Chrome内核版本URL_AGENT */
	private static final String HONEYCOMB_USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";
	/** 2.2版本URL_AGENT */
	private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

	/** js 是否弹出提示框 */
	boolean isOnclickShowAlert = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The WebView is detached from its parent and its children are removed before destroy()
		// releases it.
		if (webView!=null) {
			lly_webview.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
