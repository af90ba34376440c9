/*
 * Settings screen with four rows: update check, share, feedback and about. An update check first
 * asks the app's own server whether a new version is needed and whether it is forced. If so it
 * hands over to the Umeng update agent, whose result shows a full-screen popup or a toast. The
 * flags isUpdate (forced update) and isClickable (a guard against repeated checks) are shared by
 * the click handler, both callbacks, the popup and the back key. The popup either starts the Umeng
 * download or is dismissed, and dismissing exits the app when the update is forced.
 */
package com.belvitra.website.moudle.setting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.share.ShareCommon;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseFragmentActivity  implements View.OnClickListener{
	
	/**
	 * Lets the anonymous callbacks reach the activity; set first in onCreate.
	 */
	private SettingActivity instance;	
	private View popView;//弹出框view
	private UpdateResponse response;
	private PopupWindow popupWindow;
	private TextView tv_title;
	
	private String title="股市大跌,安居赈灾,补你钱！";
	private String content="股市大跌,安居赈灾,补你钱！_http://m.homeapp.example/app/";
	private String imageUrl="";
	private String shareUrl="http://m.homeapp.example/app/";
	/**
	 * True when the server marked the update as forced; this changes the popup's texts, makes its
	 * cancel button exit the app and stops the back key from closing it.
	 */
	private Boolean isUpdate = false;//判断是否需要更新标识
	/**
	 * Set false when a check starts and back to true when the check ends with a toast, an error or
	 * a popup button, so taps during a running check are ignored.
	 */
	private Boolean isClickable = true;//防止重复点击标识
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_setting);
		setTitle("设置");
		initView();
		initPopWindow();
	}
	
	private void initView(){
		View  view_bbgx=findViewById(R.id.view_bbgx);
		View  view_fx=findViewById(R.id.view_fx);
		View  view_fkyj=findViewById(R.id.view_fkyj);
		View  view_gywm=findViewById(R.id.view_gywm);
		view_bbgx.setOnClickListener(this);
		view_fx.setOnClickListener(this);
		view_fkyj.setOnClickListener(this);
		view_gywm.setOnClickListener(this);
		((TextView)view_bbgx.findViewById(R.id.title)).setText("版本更新");
		((TextView)view_fx.findViewById(R.id.title)).setText("告诉朋友");
		((TextView)view_fkyj.findViewById(R.id.title)).setText("意见反馈");
		((TextView)view_gywm.findViewById(R.id.title)).setText("关于我们");
	}
	
	
	/**
	 * The popup is built once and reused, with its texts filled in showPop. It is not focusable,
	 * so the back key goes to onKeyDown instead of the popup.
	 */
	private void initPopWindow(){
		popView = LayoutInflater.from(this).inflate(R.layout.update_pop, null);
		tv_title = (TextView)popView.findViewById(R.id.tv_title);
		popView.findViewById(R.id.cancel).setOnClickListener(this);
		popView.findViewById(R.id.btn_sub2).setOnClickListener(this);
		popupWindow = new PopupWindow(popView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0)); 
		popupWindow.setFocusable(false); 
		popupWindow.setOutsideTouchable(false); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			isClickable = true;
			popupWindow.dismiss();
			// For a forced update, declining closes the whole app instead of just the popup.
			if(isUpdate){
				AppManager.getInstance().AppExit(this);					
			}
			break;
		case R.id.view_bbgx:
			if(isClickable){
				isClickable = false;
				httpForUpdate();
			}
			break;
		case R.id.view_fx:
			ShareCommon.share(instance, title, content, imageUrl, shareUrl, false, 1001);
			break;
		case R.id.view_fkyj:
			startActivity(new Intent(instance, FeedbackActivity.class));
			break;
		case R.id.view_gywm:
			startActivity(new Intent(instance, AboutActivity.class));
			break;
		case R.id.btn_sub2:
			isClickable = true;
			popupWindow.dismiss();
			umengDownload();
			break;
		default:
			break;
		}
	}
	
	private void httpForUpdate() {		
		RequestParams params = new RequestParams();	
		RequestClient.request(SettingActivity.this, HttpAddressStatic.IS_NEED_UPDATE, params,  new ITextResponseCallback() {
			// The loading dialog appears as soon as the callback object is built, before the
			// request is sent; onFinish dismisses it again.
			DialogFragment dialog = DialogManager.showLoadingDialog(instance, "正在检测...", true);
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(String responseString) {
				BaseObj baseResponseObj = CommonUtil.strToBean(responseString, BaseObj.class);			
				if(baseResponseObj != null && baseResponseObj.isOk()){					
					try {
						// The data field is read as a string and parsed a second time for isNeed
						// and isforce; a missing key throws JSONException, which re-enables the
						// button.
						String data = new JSONObject(responseString).getString("data");
						String isNeed = new JSONObject(data).getString("isNeed");
						String isforce = new JSONObject(data).getString("isforce");
						// Only "Y" in any case counts as yes; for example isNeed "y" with isforce
						// "N" leads to a non-forced Umeng check.
						if("Y".equalsIgnoreCase(isNeed)){
							if("Y".equalsIgnoreCase(isforce)){
								checkUpdate(true,dialog);
							}else {
								checkUpdate(false,dialog);
							}							
						}else {
							isClickable = true;
							ToastUser.showToastShort(instance,"您已经是最新版本啦!");							
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isClickable = true;
						ToastUser.showToastShort(instance, "获取版本信息失败");
					}					 	
				}else{	
					if (dialog != null) {
						dialog.dismiss();
					}			
					isClickable = true;
					// A null baseResponseObj means parsing failed, so a generic message replaces
					// the server's detail.
					Toast.makeText(instance, baseResponseObj == null ? "获取版本信息失败" : baseResponseObj.getDetail(), Toast.LENGTH_SHORT).show();
				} 
			}
			
			@Override
			public void onFailure(int statusCode, Throwable throwable,
					Header[] headers, String responseString) {
				isClickable = true;
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUser.showToastShort(SettingActivity.this,"获取版本信息失败");
			}
			
			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}	
		});	
	}
	
	private void showPop() {
		if (isUpdate) {
			((Button) popView.findViewById(R.id.cancel)).setText("退出应用");
			((Button) popView.findViewById(R.id.btn_sub2)).setText("立即更新");
			// response is stored in onUpdateReturned just before showPop is called, so version
			// comes from the latest Umeng result.
			tv_title.setText("抱歉，由于应用 V"+response.version+" 重大改版，您必须升级应用才能正常使用");
		} else {
			((Button) popView.findViewById(R.id.cancel)).setText("暂不更新");
			((Button) popView.findViewById(R.id.btn_sub2)).setText("立即更新");
			tv_title.setText("已有最新版本 V"+response.version+" 是否现在更新？");
		}
		
		popupWindow.showAtLocation((View) this.findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	};
	
	/**
	 * 友盟的版本更新检测
	 */
	private void checkUpdate(Boolean isUpdate,final DialogFragment dialog) {
		// The forced flag is kept in the field because showPop, the cancel button and onKeyDown
		// read it later.
		this.isUpdate = isUpdate;		
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateCheckConfig(false);
        // Auto popup and Wi-Fi-only mode are turned off, so the outcome is handled by the listener
        // registered below.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false); 
        UmengUpdateAgent.update(instance);		
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {           	
                 // The dialog from the server check is dismissed here whatever the status is.
                 if(dialog!=null){
                	 dialog.dismiss(); 
                 }
                 switch (updateStatus) {
                 case 0: // has update              	
                	// Only this branch opens the popup, and its buttons then reset isClickable.
                	response = updateInfo;
                	showPop();                	
                     break;
                 case 1: // has no update
                	isClickable = true;
                     ToastUser.showToastShort(instance,"您已经是最新版本啦!");                 
                     break;
                 case 2: // none wifi                   
                     break;
                 case 3: // time out
                	isClickable = true;
                     ToastUser.showToastShort(instance, "检测超时");
                     break;
                 default:
                     break;
                 }
            }
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen only when no popup is showing. With a non-forced popup it
		// closes the popup instead, and with a forced one nothing happens. Back is always
		// consumed, so the base handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!popupWindow.isShowing()) {
				AppManager.getInstance().finishActivity(instance);
			}		
			if (!isUpdate) {
				isClickable = true;
				popupWindow.dismiss();		
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 友盟下载app
	 */
	private void umengDownload(){
		// The download callbacks do nothing; startDownload uses response, so this must run only
		// after onUpdateReturned has stored one.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener(){
			@Override
			public void OnDownloadStart() {
				
			}
			@Override
			public void OnDownloadUpdate(int progress) {
				
			}
			@Override
			public void OnDownloadEnd(int result, String file) {
				
			}			
		});
		 UmengUpdateAgent.startDownload(instance, response);
	}
	
}
