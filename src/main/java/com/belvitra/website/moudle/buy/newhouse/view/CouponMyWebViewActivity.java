/*
 * Hosts a WebView for a payment page. onCreate reads the title and payUrl extras, installs the
 * page and chrome clients, turns on JavaScript and DOM storage and registers the logoutObject
 * bridge, all before loading the page, so every hook is in place for the first load. The page
 * client keeps link navigation inside the view and shows a failure title on load errors. The
 * chrome client draws JavaScript alerts as the app's own dialog and drives the progress bar, and
 * Back walks the WebView's history before leaving.
 */
package com.belvitra.website.moudle.buy.newhouse.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.widget.DialogManager;

/**
 * Web payment page for coupons and group buys, opened when the wallet balance is not enough.
 * Extras: "title" (the title bar text) and "payUrl" (the page to load).
 */
public class CouponMyWebViewActivity extends BaseFragmentActivity {
	/**
	 * Progress value the WebView reports once a page has fully loaded.
	 */
	private static final int PROGRESS_MAX = 100;
	private WebView webView;
	private ProgressBar pageProgressView;
	/**
	 * The alert dialog on screen, or null once its button has closed it. A second alert replaces
	 * the reference.
	 */
	private Dialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String title = getIntent().getStringExtra("title");
		setTitle(title != null ? title : "");
		pageProgressView = (ProgressBar) findViewById(R.id.wbprogress);
		webView = (WebView) findViewById(R.id.webviewview);
		webView.setWebChromeClient(mWebChromeClient);
		webView.setWebViewClient(mWebViewClient);
		initWebViewSettings();
		initJSInterface();
		String payUrl = getIntent().getStringExtra("payUrl");
		MyLog.d("MyLog", "支付地址:" + payUrl);
		if (payUrl != null) {
			// A missing payUrl leaves the page blank, with only the title set.
			webView.loadUrl(payUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Lets the page fetch network images from the start of each load.
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The pay flow's redirects stay inside this page.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The title bar is made visible so the failure text is seen even if the layout had it
			// hidden.
			setTitle("加载失败");
			findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
		}
	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			View layout = LayoutInflater.from(CouponMyWebViewActivity.this).inflate(R.layout.update_dialog, null);
			alertDialog = DialogManager.showCustomAlert_map(CouponMyWebViewActivity.this, layout);
			alertDialog.show();
			((TextView) layout.findViewById(R.id.tv_title)).setText(message);
			layout.findViewById(R.id.btn_sub2).setVisibility(View.GONE);
			layout.findViewById(R.id.view_line).setVisibility(View.GONE);
			Button cancel = (Button) layout.findViewById(R.id.cancel);
			cancel.setText("确定");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alertDialog != null) {
						alertDialog.dismiss();
						alertDialog = null;
					}
				}
			});
			// The alert is confirmed at once, so the page's script resumes without waiting for the
			// user. Returning true stops the WebView from showing its own alert box.
			result.confirm();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress >= PROGRESS_MAX) {
				// Resetting to 0 before hiding means the next load starts from an empty bar
				// instead of flashing the full one.
				pageProgressView.setProgress(0);
				pageProgressView.setVisibility(View.GONE);
			} else {
				pageProgressView.setProgress(newProgress);
				pageProgressView.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	};

	/**
	 * The page closes this screen through window.logoutObject.logout().
	 */
	@SuppressLint("JavascriptInterface")
	private void initJSInterface() {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void logout() {
				finish();
			}
		}, "logoutObject");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the pay pages first, then leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
