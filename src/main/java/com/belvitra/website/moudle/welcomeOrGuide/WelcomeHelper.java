/*
 * Runs the second half of the splash flow: an update query through the Umeng agent with its own
 * popup, then a choice between the guide screen and the main screen, plus two downloads saved to
 * preferences. forceUpdate records in isUpdate whether the update is mandatory, and the popup
 * buttons and the timeout branch read it; a found update is kept in response for showPop and
 * umengDownload. showGuide stores delayMillis, checks the version code on a worker thread and
 * hands the result to handler. The handler either opens GuideActivity or waits delayMillis before
 * opening MainActivity. The context must be the WelcomeActivity, since it is cast to it.
 */
package com.belvitra.website.moudle.welcomeOrGuide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.MainActivity;
import com.belvitra.website.moudle.buy.housesign.CommSign;
import com.belvitra.website.moudle.real.publishAndEdit.bean.SignObj;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.citylist.AllCityListStatic;
import com.belvitra.website.tools.citylist.CooperateCityListStatic;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeHelper {
	private Context mContext = null;
	private PopupWindow popupWindow;
	private View popView;
	private TextView tv_title;
	private UpdateResponse response;
	/**
	 * Wait before opening MainActivity; each showGuide call sets it and setEntranceAnimation reads
	 * it later.
	 */
	private long delayMillis;
	

	
	public WelcomeHelper(Context ctx) {
		mContext = ctx;
		initPopWindow();
	}

	private String size = "0d";
	private Boolean isUpdate = false;
	private Dialog dialog2 = null;
	/**
	 * Full-screen, not focusable and not dismissed by outside touches, so the user can leave it
	 * only through its two buttons.
	 */
	private void initPopWindow() {
		popView = LayoutInflater.from(mContext).inflate(R.layout.update_pop,null);
		tv_title = (TextView) popView.findViewById(R.id.tv_title);
		popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// A mandatory update leaves no way into the app, because cancel exits; otherwise
				// the user goes on after 1000 ms.
				if (isUpdate) {
					AppManager.getInstance().AppExit(mContext);
				}else{
					showGuide(1000);
				}
			}
		});
		popView.findViewById(R.id.btn_sub2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				umengDownload();
			}
		});
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * Relies on response being set, which the has-update branch of forceUpdate does just before
	 * calling this; isUpdate picks the exit-or-update wording over the later-or-update wording.
	 */
	private void showPop() {
		if (isUpdate) {
			((Button) popView.findViewById(R.id.cancel)).setText("退出应用");
			((Button) popView.findViewById(R.id.btn_sub2)).setText("立即更新");
			tv_title.setText("抱歉，由于应用 V"+response.version+" 重大改版，您必须升级应用才能正常使用");
		}else{		
			((Button) popView.findViewById(R.id.cancel)).setText("暂不更新");
			((Button) popView.findViewById(R.id.btn_sub2)).setText("立即更新");
			tv_title.setText("已有最新版本 V"+response.version+" 是否现在更新？");
		}
		
		// The anchor is looked up in the context activity by R.id.parent, so that layout must
		// contain this id.
		popupWindow.showAtLocation(
				(View) ((FragmentActivity) mContext).findViewById(R.id.parent),
				Gravity.CENTER, 0, 0);
	}

	private void umengDownload() {
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			// Built as a field of the listener, so the progress dialog is created when
			// setDownloadListener runs, before startDownload begins.
			ProgressDialog dialog = DialogManager.showProgressDialog(mContext, "正在更新...");
			@Override
			public void OnDownloadStart() {

			}

			@Override
			public void OnDownloadUpdate(int progress) {
				dialog.setProgress(progress);
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				 // Dismissed whatever the result code, so a failed download also just closes the
				 // dialog.
				 dialog.setProgress(100);
				 dialog.dismiss();

			}
		});
		UmengUpdateAgent.startDownload(mContext, response);
	}

	/**
	 * Can run more than once: the timeout retry calls it again with the same flag, which resets
	 * the agent and queries afresh.
	 */
	public void forceUpdate(final Boolean isUpdate) {
		this.isUpdate = isUpdate;
		UmengUpdateAgent.setDefault();	
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Auto popup is off so the agent's own dialog stays hidden and showPop presents the result
		// instead.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 友盟自动更新组件
		UmengUpdateAgent.update(mContext);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					MyLog.d("=======更新====>" + updateInfo.updateLog);
					response = updateInfo;
					showPop();
					break;
				case 1: // has no update
					// When the agent finds nothing, the app goes on after 1000 ms whether or not
					// isUpdate is set.
					showGuide(1000);
					break;
				case 2: // none wifi
					break;
				case 3: // time out
					// For a mandatory update, the timeout dialog's left button retries and its
					// right button exits; an optional update goes straight on with no delay.
					if (isUpdate) {
						View view=LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
						dialog2 =DialogManager.showCustomAlert_map(mContext, view);
						dialog2.show();
						Button cancel = (Button) view.findViewById(R.id.cancel);
						Button btn_sub = (Button) view.findViewById(R.id.btn_sub2);
						TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
						tv_title.setText("获取更新失败，请重试");
						cancel.setText("重试");
						btn_sub.setText("退出应用");
						cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// dialog2 is cleared before the retry so a later timeout builds a
								// fresh dialog.
								if (dialog2 != null) {
									dialog2.dismiss();
									dialog2 = null;
								}
								forceUpdate(isUpdate);
								
							}
						});
						btn_sub.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (dialog2 != null) {
									dialog2.dismiss();
									dialog2 = null;
								}
								AppManager.getInstance().AppExit(mContext);
								
							}
						});
					}else{
						showGuide(0);
					}
					break;
				}
			}
		});
	}

	/**
	 * Returns at once; the version check runs on a new thread, and the decision is made in handler
	 * on the thread that built this helper.
	 */
	public void showGuide(long delayMillis) {
		this.delayMillis = delayMillis;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int recordVcode = AppPreference.getRecordVersion(mContext);
				int currentVcode = CommonUtil.getVersionCode(mContext);
				Message msg = handler.obtainMessage();
				// Example: a recorded code of 5 and a current code of 6 send what 6, so the guide
				// opens and 6 is saved; on the next launch 6 is not greater than 6, so what is -1
				// and the main screen follows after the delay.
				if (currentVcode > recordVcode) {
					msg.what = currentVcode;
				} else {
					msg.what = -1;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Created along with the helper, so it is bound to the looper of the constructing thread, here
	 * the activity's onCreate.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int whatValue = msg.what;
			if (whatValue > 0) {// 安装或升级后首次启动：缺少城市列表时写入内置数据，再进入引导页
				// Built-in lists are written only when the saved ones are empty, so a saved list
				// is never overwritten here.
				String cityList=AppPreference.getCityList(mContext);
				if (CheckUtil.isEmpty(cityList)) {
					CooperateCityListStatic cListStatic=new CooperateCityListStatic();
					String cityListStr=cListStatic.getStaticCityList();
					AppPreference.saveCityList(mContext, cityListStr);
				}
				String allCityList=AppPreference.getAllCityList(mContext);
				if (CheckUtil.isEmpty(allCityList)) {
					AllCityListStatic cListStatic=new AllCityListStatic();
					String cityListStr=cListStatic.getStaticCityList();
					AppPreference.saveAllCityList(mContext, cityListStr);
				}
				
				// Saving the code before leaving makes the guide show once per new version code.
				AppPreference.saveRecordVersion(mContext, whatValue);
				Intent intent = new Intent(mContext, GuideActivity.class);
				mContext.startActivity(intent);
				((WelcomeActivity) mContext).finish();
			} else {// 直接进入应用	
				setEntranceAnimation();
			}
		}
	};

	private void setEntranceAnimation() {
		// Even with a delay of 0, the runnable goes through the message queue instead of running
		// inline.
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				checkShowMain();
			}
		}, delayMillis);
	}

	private void checkShowMain() {
		Intent intent = new Intent(mContext, MainActivity.class);
		mContext.startActivity(intent);
		AppManager.getInstance().finishActivity((WelcomeActivity)mContext);
	}
	

	
	
	public void httpForCityList() {
		RequestParams params = new RequestParams();
		// The version saved by the previous successful response is sent with each request.
		String dateVersion=AppPreference.getCityListDateVersion(mContext);		
		params.put("version", dateVersion);
		RequestClient.request(mContext, HttpAddressStatic.GET_COOPERATE_CITY, params,
				new ITextResponseCallback() {

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String responseString) {
						try {
							JSONObject jsonObject=new JSONObject(responseString);
							int status=jsonObject.getInt("status");
							switch (status) {
							case 0:
								String detail=jsonObject.getString("detail");
								break;
							case 1:
								// Only status 1 with a non-empty data string changes anything: the
								// json text replaces the saved city list and version replaces the
								// saved version; network failures are ignored and parse errors are
								// only printed.
								String dataStr=jsonObject.getString("data");
								if (!CheckUtil.isEmpty(dataStr)) {
									JSONObject dataObject=new JSONObject(dataStr);
									String contentStr=dataObject.getString("json");
									AppPreference.saveCityList(mContext, contentStr);
									String dateVersion=dataObject.getString("version");
									AppPreference.saveCityListDateVersion(mContext, dateVersion);								
								}
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
					}

				});

	}
	
	
	public void httpForsecSign() {
		RequestParams params = new RequestParams();
		RequestClient.request(mContext, HttpAddressStatic.GET_SEC_SIGN, params,
				new ITextResponseCallback() {

					@Override
					public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String responseString) {
						try {
							JSONObject jsonObject=new JSONObject(responseString);
							int status=jsonObject.getInt("status");
							switch (status) {
							case 0:
								String detail=jsonObject.getString("detail");
								break;
							case 1:
								String dataStr=jsonObject.getString("data");
								if (!CheckUtil.isEmpty(dataStr)) {
									 // Each key of data becomes a sign name and its value the
									 // code; values are cast to String, so a non-string value
									 // throws ClassCastException, which the JSONException handler
									 // does not catch.
									 HashMap< String, Object> mMap=  (HashMap<String, Object>) CommonUtil.parseJSON2Map(dataStr);
									 ArrayList<SignObj.SignData> secList = new ArrayList<SignObj.SignData>();
										if (mMap != null && mMap.size() > 0) {
											// secList follows HashMap iteration order, not the
											// order in the response; for an empty map
											// CommSign.saveSecSign is not called.
											Iterator<String> iter = mMap.keySet().iterator();
											while (iter.hasNext()) {
												SignObj.SignData signData = new SignObj.SignData();
												String name = iter.next();
												signData.setName(name);
												String code = (String) mMap.get(name);
												signData.setCode(code);
												secList.add(signData);
											}

											CommSign.saveSecSign(mContext,secList);
										}

								}
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
					}

				});

	}
	
	

	
}
