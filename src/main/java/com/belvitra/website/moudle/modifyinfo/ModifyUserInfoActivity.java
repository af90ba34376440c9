/*
 * Shows the signed-in user's profile (name, gender, masked phone, avatar) from UserBiz and lets
 * each field be changed. The name is edited in ModifyNameActivity and re-read from storage when it
 * returns with code 66. Gender and the photo source are both picked in one shared alert dialog
 * that tells its two uses apart by button text. An avatar goes through camera or gallery, a crop,
 * a file upload, and then an UPDATEPIC request. The sexValue field carries the chosen gender from
 * the dialog to the request and its response, and a full-screen popup confirms logout.
 */
package com.belvitra.website.moudle.modifyinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.implment.upload.UpLoadImg;
import com.belvitra.website.implment.upload.UploadResponse;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.moudle.loginAndRegister.bean.User;
import com.belvitra.website.moudle.me.MeFragment;
import com.belvitra.website.moudle.me.MyQRCodeActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.ImageDisplayer;
import com.belvitra.website.tools.ImageUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.ToastUser;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class ModifyUserInfoActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Holds this activity so the anonymous listeners and network callbacks can pass it as the
	 * Context.
	 */
	private ModifyUserInfoActivity instance;
	
	private ImageDisplayer displayer ;
	private ImageView iv_head ;
	private TextView   tv_name;
	private TextView tv_gender ;
	private TextView  tv_phone ;
	private Dialog dialog ;
	/**
	 * Gender code, 0 or 1, set by the dialog listener just before requestForModifySex. It is read
	 * twice: when the request parameters are built, and again when the response arrives and the
	 * value is saved.
	 */
	private int sexValue ;
	
	/**
	 * Logout confirmation, built once in initPopWindow; its cancel and btn_sub2 buttons report to
	 * this activity's onClick.
	 */
	private PopupWindow popupWindow;
	private View popView;
	
	/**
	 * Loading dialog for the gender request only; the avatar request keeps its own dialog inside
	 * its callback.
	 */
	private DialogFragment mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = this;
		
		setContentView(R.layout.activity_user_info);
		setTitle("个人资料");
		
		initView();
		initListener();
		// Order matters: initDate fills the views found by initView, and setHead needs both
		// iv_head and the displayer created in initDate.
		initDate();
	}
	
	private void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		View view_name   = findViewById(R.id.view_name);
		View view_gender = findViewById(R.id.view_gender);
		View view_phone  = findViewById(R.id.view_phone);
		
		View view_update = findViewById(R.id.view_update);
		
		View view_mycode = findViewById(R.id.view_mycode);
		
		// Every row reuses one layout with a "title" and a "content" child, so each row's text
		// views are looked up inside that row.
		tv_name = (TextView) view_name.findViewById(R.id.content);
		tv_gender = (TextView) view_gender.findViewById(R.id.content) ;
		tv_phone = (TextView) view_phone.findViewById(R.id.content);
		// The phone row is display-only: it gets no click listener and its compound drawables are
		// removed.
		tv_phone.setCompoundDrawables(null, null, null, null);
		
		tv_name.setTextColor(getResources().getColor( R.color.text_05));
		tv_gender.setTextColor(getResources().getColor( R.color.text_05));
		tv_phone.setTextColor(getResources().getColor( R.color.text_05));
		
		view_name.setOnClickListener(this);
		view_gender.setOnClickListener(this);
		view_update.setOnClickListener(this);
		view_mycode.setOnClickListener(this);
		
		setTextColoc((TextView) view_name.findViewById(R.id.title), getResources().getString(R.string.name_text)); 
		setTextColoc((TextView) view_gender.findViewById(R.id.title), getResources().getString(R.string.sex)); 
		setTextColoc((TextView) view_phone.findViewById(R.id.title), getResources().getString(R.string.phone_text)); 
		setTextColoc((TextView) view_update.findViewById(R.id.title), getResources().getString(R.string.update_pass)); 
		setTextColoc((TextView) view_mycode.findViewById(R.id.title), getResources().getString(R.string.code_text)); 
	}

	private void initListener() {
		findViewById(R.id.head_rtl).setOnClickListener(this);
		findViewById(R.id.edit_login).setOnClickListener(this);
	}
	
	private void initDate() {
		displayer = new ImageDisplayer() ;
		// Name and gender are shown from the stored user; the phone number is passed through
		// CheckUtil.hideNumber before display.
		tv_name.setText(UserBiz.getUser(instance).getBrokerName());
		tv_gender.setText(UserBiz.getUser(instance).getSexName());
		tv_phone.setText(CheckUtil.hideNumber(UserBiz.getUser(instance).getBrokerPhone()));
		setHead() ;
		
		initPopWindow();
	}
	
	private void initPopWindow() {
		popView = LayoutInflater.from(this).inflate(R.layout.update_pop, null);  
		popView.findViewById(R.id.cancel).setOnClickListener(this) ;
		popView.findViewById(R.id.btn_sub2).setOnClickListener(this) ;
		((TextView)popView.findViewById(R.id.tv_title)).setText("要退出当前账号吗？");
		
		// The popup covers the whole window. A background drawable is
		// set so that outside touches and the back key can dismiss it.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));  
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Writes a row's label text and gives it the text_03 colour, unlike the text_05 values.
	 */
	private void setTextColoc(TextView t,String text) {
		
		t.setText(text);
		t.setTextColor(getResources().getColor(R.color.text_03));
	}
	
	@Override
	public void onClick(View v) {
		// Receives clicks from the profile rows, the header avatar, the logout entry and both
		// popup buttons, all registered with this.
		switch (v.getId()) {
		
		case R.id.cancel:
			popupWindow.dismiss() ;
			break;
		
		case R.id.head_rtl:
			showAlert(1);
			break;
		case R.id.view_name:
			Intent intent = new Intent(instance,ModifyNameActivity.class) ;
			intent.putExtra("brokerName", tv_name.getText().toString()) ;
			// Request code 66 pairs with the check in onActivityResult, which refreshes the name
			// only when both the request and result codes are 66.
			startActivityForResult(intent,66);
			break;
			
		case R.id.view_gender:
			showAlert(2);
			break;

		case R.id.view_update:
			startActivity( new Intent(instance,ModifyPwdActivity.class));
			break;
		
		case R.id.view_mycode:
			MobclickAgent.onEvent(this, "haowuapp_gerenziliao_wodeerweima");
			TCAgent.onEvent(this, "haowuapp_gerenziliao_wodeerweima");
			Intent i = new Intent(mActivity,MyQRCodeActivity.class) ;
			startActivity(i) ;
			break;
			
		case R.id.edit_login:
			showPop();
			break;
			
		case R.id.btn_sub2:
			
			//注销极光推送绑定关系
			JPushInterface.setAliasAndTags(instance, "", null);
			
			// Clears the saved login state and the in-memory login flag before UserBiz.logout and
			// closing the activity stack.
			AppPreference.saveUserMess(instance, false) ;
			
			UserBiz.getUser(instance).setLoginFlag(false) ;
			
			UserBiz.logout(getApplicationContext());
			
			// 清空堆栈
			AppManager.getInstance().finishAllActivity(MainActivity.class);
			
			popupWindow.dismiss() ;
			
			break;
			
		default:
			break;
		}
	}

	private void showPop() {
		popupWindow.showAtLocation((View) findViewById(R.id.parent),
                 Gravity.CENTER, 0, 0);
	}

	/**
	 * Type 1 fills the dialog with camera/gallery choices; any other type fills it with the two
	 * genders. The listener later checks button text, not type, to know which use it is serving.
	 */
	private void showAlert(final int type) {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		
		dialog = DialogManager.showAlert(instance, contentView);
		
		TextView tv_first = (TextView) contentView.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) contentView.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		
		if(type==1 ) {
			
			tv_first.setText(getResources().getString(R.string.camera_text));
			
			tv_second.setText(getResources().getString(R.string.sacard_text));
			
		}else {
			
			// Highlights the button matching the gender currently shown; if the label matches
			// neither string, nothing is highlighted.
			if(tv_gender.getText().toString().equals(getResources().getString(R.string.man))) {
				tv_first.setTextColor(getResources().getColor(R.color.text_06));
			}else if (tv_gender.getText().toString().equals(getResources().getString(R.string.women))){
				tv_second.setTextColor(getResources().getColor(R.color.text_06));
			}
			
			tv_first.setText(getResources().getString(R.string.man));
			
			tv_second.setText(getResources().getString(R.string.women));
		
		}
		
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}

	/**
	 * Shared by both uses of the alert dialog. A first button showing the camera text means photo
	 * mode; otherwise the first and second buttons choose gender 0 and 1.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_first:
				
				if(((TextView)v).getText().equals(getResources().getString(R.string.camera_text))) {
					//拍照
					ImageUtil.initSnapPhoto(instance, ImageUtil.BYCAMERA);
				}else {
					// No request is sent when the stored sex already equals "0". A null sex counts
					// as different. Example: stored "1", tap first → sexValue 0 and a request is
					// sent.
					if( UserBiz.getUser(instance).getSex()!=null && UserBiz.getUser(instance).getSex().equals("0")) {
						
					}else {
						sexValue = 0 ;
						requestForModifySex() ;
					}
					
				}
				break;
				
			case R.id.tv_second:
				if(((TextView)v).getText().equals(getResources().getString(R.string.sacard_text))) {
					//打开相册
					ImageUtil.initSnapPhoto(instance, ImageUtil.BYSDCARD);
					
				}else {
					if( UserBiz.getUser(instance).getSex()!=null && UserBiz.getUser(instance).getSex().equals("1")) {
						
					}else {
						sexValue = 1 ;
						requestForModifySex() ;
					}
					
				}
				break;
				
			}
			
			// Runs for every button, including tv_cancel, which has no case of its own.
			dialog.dismiss();
		}
	};
    
	/**
	 * Posts the chosen sexValue to UPDATESEX. If the response parses and isOk, the value is
	 * written into the stored user and the label is refreshed through getSexName. If it parses but
	 * is not ok, the server's detail text is toasted; if it does not parse, nothing is shown.
	 */
	private void requestForModifySex() {

		RequestClient.request(instance, HttpAddressStatic.UPDATESEX,
				getRequestParams(), new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						
						BaseResponse obj = CommonUtil
								.strToBean(responseString, BaseResponse.class);
						if (obj != null && obj.isOk()) {
							ToastUser.showToastShort(instance, "保存成功");
							
							User user = UserBiz.getUser(instance) ;
							// Stored as the string "0" or "1", the same form the dialog listener
							// compares against.
							user.setSex(sexValue+"") ;
							UserBiz.saveUser(instance, user) ;
							
							tv_gender.setText(UserBiz.getUser(instance).getSexName());
						} else if (obj != null) {
							ToastUser.showToastShort(instance, obj.getDetail());
						}

					}

					@Override
					public void onStart() {

						mDialog = DialogManager.showLoadingDialog(instance,
								"正在修改性别", true);
					}

					@Override
					public void onFinish() {
						
						// The null check covers a finish callback that arrives without onStart
						// having set the dialog.
						if(mDialog!=null) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}
				});

	}
	
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("sexValue", sexValue);
		return params;
	}
	
	/**
	 * Handles three flows: a returned name edit (code 66), a camera shot, and gallery or crop
	 * results that lead to the avatar upload.
	 */
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		if(requestcode == 66 && resultcode == 66) {
			tv_name.setText(UserBiz.getUser(this).getBrokerName());
			
			// If MainActivity is still open, the fragment tagged "4" is cast to MeFragment and
			// told to refresh its name.
			MainActivity mainActivity = (MainActivity) AppManager.getInstance()
					.getActivityByClass(MainActivity.class);
			if (mainActivity != null) {
				MeFragment meFragment = (MeFragment) mainActivity
						.getSupportFragmentManager().findFragmentByTag("4");
				meFragment.setName();
			}
			
		}
		// A camera shot is always cropped 1:1 before anything is uploaded.
		if(requestcode == ImageUtil.BYCAMERA && resultcode == RESULT_OK) {
			ImageUtil.startActionCrop(this,1,1);
		}
		
		if((requestcode == ImageUtil.BYSDCARD || requestcode == ImageUtil.BYCROP) && resultcode == RESULT_OK) {
			
			if (data != null && data.getDataString() != null&& data.getDataString().startsWith("content://")) {
				if (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists()) {
					ImageUtil.origUri = Uri.parse(data.getDataString());
					ImageUtil.startActionCrop(this, 1, 1);
				}
			}
			// The upload runs only once the portrait file exists, so a pick that only launched a
			// crop uploads nothing yet.
			if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
				UpLoadImg.uploadImage(this, ImageUtil.protraitPath, iListener);
			}
			
		}
	}
	
	/**
	 * Second step of the avatar change: the key from the file upload is sent as picId. On success,
	 * picUrl becomes the stored avatar, iv_head reloads, and MeFragment in MainActivity is
	 * refreshed.
	 */
	private void requestForUploadHead(final String picKey,final String picUrl) {
		RequestParams params = new RequestParams();
		params.put("picId", picKey);

		RequestClient.request(instance, HttpAddressStatic.UPDATEPIC, params,
				new ITextResponseCallback() {
					// This callback-local field shadows the activity's mDialog, so this loading
					// dialog is shown and dismissed apart from the gender one.
					DialogFragment mDialog;

					@Override
					public void onSuccess(String responseString) {
						BaseResponse obj = CommonUtil.strToBean(responseString,BaseResponse.class);
						if (obj != null && obj.isOk()) {
							ToastUser.showToastShort(instance, "修改成功");
							
							User user = UserBiz.getUser(instance);
							user.setBrokerPic(picUrl);
							UserBiz.saveUser(instance, user);
							
							setHead();

							MainActivity mainActivity = (MainActivity) AppManager
									.getInstance().getActivityByClass(
											MainActivity.class);
							if (mainActivity != null) {
								MeFragment meFragment = (MeFragment) mainActivity
										.getSupportFragmentManager()
										.findFragmentByTag("4");
								meFragment.setHead();
							}
							
						} else if (obj != null) {
							ToastUser.showToastShort(instance,
									obj.getDetail());
						}
					}
					
					@Override
					public void onStart() {
						mDialog = DialogManager.showLoadingDialog(instance,
								"正在上传图片", false);
					}

					@Override
					public void onFinish() {
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastNetError(instance);
					}
				});
	}
	
	/**
	 * Loads the stored brokerPic into iv_head, with default_avatar2 as the fallback image.
	 */
	public void setHead() {
		displayer.normalLoad(instance, iv_head, UserBiz.getUser(instance).getBrokerPic(),
				360, R.drawable.default_avatar2);
	}
	
	/**
	 * Only onSuccess acts. It hands the uploaded file key and URL to requestForUploadHead, then
	 * clears the cropped photo; the other callbacks do nothing.
	 */
	UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(UploadResponse uploadResponse) {
			requestForUploadHead(uploadResponse.getFileKeyUrl(), uploadResponse.getPicUrl());
			ImageUtil.clearCropPhoto();
		}

		@Override
		public void onFailure() {
		}

		@Override
		public void onFinish() {
		}

		
	};
}
