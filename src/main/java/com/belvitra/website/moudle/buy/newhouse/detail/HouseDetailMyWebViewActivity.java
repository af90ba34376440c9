/*
 * Shows a web page, taken from the "houseDetailUrl" extra, in a WebView with script enabled and
 * links kept inside the view. The page can call logoutObject.logout() to close the screen, or
 * jsObj.photo() to open a camera-or-album chooser. A picked or cropped picture is uploaded through
 * UpLoadImg, and the result goes back to the page through its own photo(image, url) script
 * function. Script alerts appear in a one-button custom dialog, and a progress bar tracks loading.
 * The back key runs the page's goBack() script and closes the activity.
 */
package com.belvitra.website.moudle.buy.newhouse.detail;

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

public class HouseDetailMyWebViewActivity extends BaseFragmentActivity {
	private WebView webView;
	private ProgressBar pageProgressView;
	/**
	 * Progress at or above this value resets the bar to 0 and hides it.
	 */
	private static final int PROGRESS_MAX = 100;
	/**
	 * Read from the "hidtitle" extra; only when it is true are messageId and source read and
	 * isHint set on leaving or pausing.
	 */
	private boolean hidtitle;
	private String messageId = "";
	private String source = "";
	private Dialog dialog;
	UploadResponse uploadRespons;
	private Dialog dialog2 = null;
	/**
	 * Set to true when the user leaves the screen, or when it pauses while no photo chooser is in
	 * progress.
	 */
	boolean isHint = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    	String  title=getIntent().getStringExtra("title");
    	// A missing "title" extra gives an empty title rather than null.
    	if (title!=null) {
			setTitle(title);
		}else {
			setTitle("");
		}
        pageProgressView=(ProgressBar)findViewById(R.id.wbprogress);
        webView =(WebView)findViewById(R.id.webviewview);
        String houseDetailUrl=getIntent().getStringExtra("houseDetailUrl");
        // Both clients are attached before loadUrl, so the first load already reports progress and
        // errors through them.
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(mWebViewClient);
        initWebViewSettings(webView);
        setNaviMethod();
        webView.loadUrl(houseDetailUrl);
        initJSInterface();
        initJSInterface_photo();
        hidtitle = getIntent().getBooleanExtra("hidtitle", false);
        if (hidtitle) {
        	messageId = getIntent().getStringExtra("messageId");
        	source = getIntent().getStringExtra("source");
		}
        
    }
    
    /**
     * 当HOme键按下时调用此方法
     */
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
    	// A pause caused by the camera or album opened from jsObj.photo() does not set isHint,
    	// because isOnclickShowAlert is true until an upload succeeds.
    	if (hidtitle && !isOnclickShowAlert) {
			isHint =true;
		}
    }
	 private WebViewClient mWebViewClient = new WebViewClient() {
	        @Override
	        public void onLoadResource(WebView view, String url) {
	        	super.onLoadResource(view, url);
	        }
	        
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        	view.getSettings().setBlockNetworkImage(false);
	        }

	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	view.getSettings().setBlockNetworkImage(false);
	        }

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	// Every link is loaded in this same WebView, and returning true tells the WebView
	        	// the navigation has been handled here.
	        	view.loadUrl(url);
	            return true;
	        }
	        @Override
	        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
	        	setTitle("加载失败");
	        	// A failed load forces the top title bar into view, so the failure text is visible
	        	// even when the page layout hides it.
	        	findViewById(R.id.toptitlebar).setVisibility(View.VISIBLE);
	        }
	    };
	    /**
	     * Set to true by jsObj.photo(), and cleared on the UI thread only after an upload
	     * succeeds.
	     */
	    boolean isOnclickShowAlert = false;
	    private WebChromeClient mWebChromeClient = new WebChromeClient() {
			@Override
	    	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
	    		LayoutInflater inflater = LayoutInflater.from(HouseDetailMyWebViewActivity.this);
	    		View layout = inflater.inflate(R.layout.update_dialog,null);
				// The alert message becomes the dialog title, and the second button and its
				// divider are hidden, leaving a single button labelled as a confirm.
				dialog2 = DialogManager.showCustomAlert_map(HouseDetailMyWebViewActivity.this, layout);
				dialog2.show();
				Button cancel = (Button) layout.findViewById(R.id.cancel);
				Button btn_sub2 = (Button) layout.findViewById(R.id.btn_sub2);
				TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
				tv_title.setText(message);
				btn_sub2.setVisibility(View.GONE);
				layout.findViewById(R.id.view_line).setVisibility(View.GONE);
				cancel.setText("确定");
				cancel.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog2 is cleared after dismissing; a newer alert replaces the field,
						// so this button closes whichever dialog is stored at tap time.
						if (dialog2 != null) {
							dialog2 .dismiss();
							dialog2 = null;
						}
					}
				});
				// The script is released at once, before the user taps, so page code after alert()
				// keeps running; returning true stops the WebView's own alert from showing.
				result.confirm();
	    		return true;
	    	};
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	        	setMyProgress(newProgress);
	            super.onProgressChanged(view, newProgress);
	        }
	    };
	    public void setMyProgress(int newProgress){
	    	// For example, 45 shows the bar at 45, while 100 resets it to 0 and hides it until the
	    	// next load reports progress.
	    	if(newProgress >= PROGRESS_MAX){
	    		pageProgressView.setProgress(0);
	    		pageProgressView.setVisibility(View.GONE);
	    	}
	    	else{
	    		pageProgressView.setProgress(newProgress);
	    		pageProgressView.setVisibility(View.VISIBLE);
	    	}
	    }
	    
	    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
		protected void initWebViewSettings(WebView webView) {
	    	webView.setScrollbarFadingEnabled(false);
	    	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    	webView.setMapTrackballToArrowKeys(true); // 把轨迹球映射到箭头键。
	    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    	webView.getSettings().setGeolocationEnabled(true);
	    	webView.getSettings().setJavaScriptEnabled(true);
	    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    	webView.getSettings().setDomStorageEnabled(true);
	    	webView.getSettings().setNeedInitialFocus(true);
	    	webView.getSettings().setBuiltInZoomControls(true);//支持缩放,是下面那个的前提。
	    	webView.getSettings().setSupportMultipleWindows(true);

	    	webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	    	// Below HONEYCOMB the page receives the FROYO string, otherwise the HONEYCOMB one;
	    	// either way a fixed string replaces the WebView's default user agent.
	    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    		webView.getSettings().setUserAgentString(FROYO_USERAGENT);
	    	} else {
	    		webView.getSettings().setUserAgentString(HONEYCOMB_USERAGENT);
	    	}
	    	final boolean hasMultiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
			
			webView.getSettings().setLoadWithOverviewMode(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Zoom buttons appear only on devices without multitouch; the API-level guard
				// exists because this setter is not available below HONEYCOMB.
				webView.getSettings().setDisplayZoomControls(!hasMultiTouch);//有多指触摸时隐藏缩放控件
			}
    		webView.setFocusable(true);  // 聚焦
    		webView.setFocusableInTouchMode(true);
    		webView.setClickable(true);
    		webView.setLongClickable(true);
	    }
	    
		private static final String FROYO_USERAGENT = 
		        "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1"; 
		 
		private static final String HONEYCOMB_USERAGENT = 
		        "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Browser/4.0 Mobile Safari/534.30";

	    
	/*********** 调用拍照或者相册的dialog **********/
	    private void showAlert() {
	    	// The three choices share onClickListener, which keeps the created dialog in the
	    	// dialog field so it can dismiss it.
	    	View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
	    	dialog = DialogManager.showAlert(this, contentView);
	    	TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
	    	TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
	    	TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
	    	tv_first.setOnClickListener(onClickListener);
	    	tv_second.setOnClickListener(onClickListener);
	    	tv_cancel.setOnClickListener(onClickListener);
	    }
	    View.OnClickListener onClickListener = new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		// The camera and album choices pass their own request codes to
	    		// ImageUtil.initSnapPhoto, and onActivityResult later tells them apart by those
	    		// codes.
	    		switch (v.getId()) {
	    		case R.id.tv_first:
	    			ImageUtil.initSnapPhoto(HouseDetailMyWebViewActivity.this,ImageUtil.BYCAMERA);
	    			break;
	    		case R.id.tv_second:
	    			ImageUtil.initSnapPhoto(HouseDetailMyWebViewActivity.this,ImageUtil.BYSDCARD);
	    			break;
	    		case R.id.tv_cancel:
	    			dialog.dismiss();
	    			break;
	    		}
	    		// Closes the chooser after the camera or album choice as well; for cancel the
	    		// dialog is already gone, so isShowing is false.
	    		if(dialog != null && dialog.isShowing()){
	    			dialog.dismiss();
	    		}
	    	}
	    };
	    /**
	     * 取照片后做的事
	     */
	    @Override
	    protected void onActivityResult(final int requestcode, int resultcode, final Intent data) {
	    	// A successful camera shot goes straight to a 1:1 crop, whose result comes back under
	    	// BYCROP.
	    	if(requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK){
	    		ImageUtil.startActionCrop(this,1,1);
	    	}
	    	// Because && binds tighter than ||, an album result (BYSDCARD) enters regardless of
	    	// resultcode, but a crop result (BYCROP) enters only with RESULT_OK.
	    	if(requestcode == ImageUtil.BYSDCARD || requestcode == ImageUtil.BYCROP && resultcode == RESULT_OK){
	    		if(data!=null){
	    			if( data.getDataString() != null &&  data.getDataString().startsWith("content://")){
	    				if(ImageUtil.protraitFile==null || !ImageUtil.protraitFile.exists()){
	    					ImageUtil.origUri=Uri.parse(data.getDataString());                                                   
	    					ImageUtil.startActionCrop(this,1,1);
	    				}

	    			}
	    		}
	    		// Only an existing crop file is uploaded, sending ImageUtil.protraitPath.
	    		if(ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()){
	    			UpLoadImg.uploadImage(this, ImageUtil.protraitPath,new UpLoadImg.IUploadListener() {
	    				@Override
	    				public void onStart() {
	    				}
	    				@Override
	    				public void onSuccess(UploadResponse uploadResponse) {
	    					uploadRespons=uploadResponse;
	    					// The page call is posted to the UI thread, where calls on the WebView
	    					// must be made.
	    					runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isOnclickShowAlert = false;
									String photo = uploadRespons.getFileKeyUrl();
			    					// The key is trimmed only for building the prefixed image
			    					// address; the page receives photo('<prefixed image>',
			    					// '<untrimmed key>').
			    					String image = HttpAddressStatic.getImagePrefix(photo.trim());
			    					webView.loadUrl("javascript: photo('" + image +  "','" + photo + "')");
								}
							});
	    					
	    				}
	    				@Override
	    				public void onFinish() {
	    				}
	    				@Override
	    				public void onFailure() {
	    					// On failure only a toast is shown, and isOnclickShowAlert stays true.
	    					ToastUser.showToastLong(HouseDetailMyWebViewActivity.this,"上传失败");
	    				}
	    			});
	    		}
	    	}
	    }
	    /**
	     * 可否回退
	     */
		private void setNaviMethod(){
			// A back key press on the WebView steps back through its history when it can, and
			// consumes the event; otherwise false lets the key pass on.
			webView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (webView.canGoBack() == true) {
								webView.goBack();
								return true;
							}
						}
					}
					return false;
				}
			});
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// onKeyDown runs on the UI thread, so runOnUiThread executes the goBack() script
			// immediately, before finish() closes the activity.
			if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript: goBack()");
					}
				});
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		 
		/**
		 * 返回
		 */
		@SuppressLint("JavascriptInterface")
		public void initJSInterface() {
			// Exposed to page scripts as "logoutObject"; logout() closes this activity.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface	
				public void logout() {
					finish();
				}
			}, "logoutObject");
		}
		
		/**
		 * 调用相机拍照或者相册选择照片
		 */
		@SuppressLint("JavascriptInterface")
		public void initJSInterface_photo() {
			// Exposed to page scripts as "jsObj". photo() marks the chooser as in progress before
			// posting it, so the pause caused by the camera or album does not set isHint.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface	
				public void photo() {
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
}
