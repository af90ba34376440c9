/*
 * Base activity that registers each instance with AppManager until onDestroy, records the screen
 * size, and reports resume and pause to two analytics agents. Activity results go to the social
 * SSO handler. It also offers title-bar helpers that set the title, wire the back button and show
 * a right text or image whose clicks reach overridable hooks. It also toggles between a detail
 * view and a retry view.
 */
package com.belvitra.website.moudle.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class BaseFragmentActivity extends FragmentActivity{
	/**
	 * Set to this in onCreate for subclasses that need the activity as a context.
	 */
	protected FragmentActivity mActivity;
	/**
	 * 详情展示的body
	 */
	public View detailView;
	
	/**
	 * 加载失败的view
	 */
	LinearLayout reloadLayout;
	
	TextView failText;
	
	public ImageView backBtn;
	
	/**
	 * Shared by all activities; the defaults hold until the first onCreate, and each later
	 * onCreate overwrites them with the display's pixel size.
	 */
	public static int screenWidth = 720;
	public static int screenHeight = 1280;
	 
	 
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		mActivity = this;
		AppManager.getInstance().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		 screenWidth = dm.widthPixels;   
		 screenHeight = dm.heightPixels; 
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().finishActivity(this);
	}
	/**
	 * detailView, reloadLayout and failText are not assigned here; a subclass must set them before
	 * this or showFailView runs.
	 */
	public void showNormalView(){
		detailView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}
	
	public void reloadLayout(){
		
	}
	/**
	 * The literal "提交成功" hides the back button and any other title shows it. The right area is
	 * always hidden, and a back click runs setLeftOnclick, hides the keyboard, then finishes.
	 */
	public void setTitle(String backTxt) {
		try {
			if ("提交成功".equals(backTxt)) {
				findViewById(R.id.img_back).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.tv_title)).setText(backTxt);
			findViewById(R.id.lly_right).setVisibility(View.GONE);
			
			findViewById(R.id.img_back).setVisibility("提交成功".equals(backTxt) ? View.GONE : View.VISIBLE);
			findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					setLeftOnclick();
					
					Utils.hideKeyBoard(BaseFragmentActivity.this);
					finish();
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void setLeftOnclick() {
		
	}

	/**
	 * null hides both right views and the area; a String or Integer shows the area with text or a
	 * drawable, and a click calls both right hooks, no-argument first.
	 */
	public void setTitle(String backTxt, Object rightName) {
		try {
             if (rightName != null) {
			
			if (rightName instanceof String) {
				TextView tv_right_txt = (TextView) findViewById(R.id.tv_right_txt);
				tv_right_txt.setVisibility(View.VISIBLE);
				setShowRightView();
				tv_right_txt.setText((String) rightName);
				tv_right_txt.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								setRightOnclick();
								setRightOnclick(v);
							}
						});
			}
			if (rightName instanceof Integer) {
				ImageView img_rightImageView = (ImageView) findViewById(R.id.img_right_img);
				img_rightImageView.setVisibility(View.VISIBLE);
				setShowRightView();
				img_rightImageView.setImageResource((Integer) rightName);
				img_rightImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setRightOnclick();
                       setRightOnclick(v);
					}
				});
			}
			
            }else {
            	findViewById(R.id.img_right_img).setVisibility(View.GONE);
				findViewById(R.id.tv_right_txt).setVisibility(View.GONE);
				setHidRightView();
            }
			((TextView) findViewById(R.id.tv_title)).setText(backTxt);
			
			// Unlike setTitle(String), back here calls AppManager.finishActivity and skips
			// setLeftOnclick and the keyboard.
			findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					AppManager.getInstance().finishActivity(BaseFragmentActivity.this);
					
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);//友盟统计
		 TCAgent.onResume(this);
		 
	}
	
	/**
	 * Shows failStr followed by the fixed retry suffix.
	 */
	public void showFailView(String failStr){
		detailView.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		failText.setText(failStr+"，点击重试");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume so each analytics agent gets a pause for every resume.
		MobclickAgent.onPause(this);
		 TCAgent.onPause(this);
	}
	/**
	 * No-op hooks; subclasses may override either, since right-side clicks call both.
	 */
	public void setRightOnclick() {

	}
	public void setRightOnclick(View view ) {

	}
     public void setHidRightView(){
    	 findViewById(R.id.lly_right).setVisibility(View.GONE);
     }
     public void setShowRightView(){
    	 findViewById(R.id.lly_right).setVisibility(View.VISIBLE);
     }
     //SSO授权回调
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	    super.onActivityResult(requestCode, resultCode, data);
    	    /**使用SSO授权必须添加如下代码 */
    	    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    	 // The handler is looked up by requestCode; null means the result is no SSO callback and
    	 // nothing more is done here.
    	 UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
    	    if(ssoHandler != null){
    	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	    }
    	}
}
