/*
 * Shows one web page inside the app. The address comes from the intent's action string rather than
 * an extra, and a null or empty action loads nothing. Links open in the same WebView and the
 * progress bar hides when loading reaches 100. Back steps through the page history first, and
 * onDestroy releases the WebView.
 */
package com.belvitra.website.moudle.buy.newhouse.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvitra.website.R;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.tools.MyLog;

/**
 * 网页：loads the address given as the intent's action, with the "title" extra in the title bar
 * (用户协议, 金融产品详情...).
 */
public class MyWebViewActivity extends BaseFragmentActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		String title = getIntent().getStringExtra("title");
		setTitle(title == null ? "" : title);
		progressBar = (ProgressBar) findViewById(R.id.pb_web);
		webView = (WebView) findViewById(R.id.wv_web);
		initWebView();
		String url = getIntent().getAction();
		MyLog.d("MyWebViewActivity", "url:" + url);
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Loading the address here and returning true keeps every link inside this view instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Visibility is set on every update, so a new load shows the bar again after the
				// previous one hid it.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
