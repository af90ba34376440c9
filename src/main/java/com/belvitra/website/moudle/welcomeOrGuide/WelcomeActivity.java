/*
 * Splash screen that, on creation, starts an update check, city-list and sign-list fetches through
 * WelcomeHelper, and a location request. It then leaves the choice of when and where to move on to
 * the helper. The update response either picks a forced or optional update through
 * helper.forceUpdate or sends the helper to showGuide with a delay. JPush is resumed and paused
 * with the activity, and its alias follows the login state.
 */
package com.belvitra.website.moudle.welcomeOrGuide;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.constant.HttpAddressStatic;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.base.BaseFragmentActivity;
import com.belvitra.website.moudle.base.BaseObj;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.tools.location.LocationCommonAmap;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseFragmentActivity {
	private WelcomeHelper helper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The helper is created before any request so the callbacks that use it find it set; it
		// gets this activity as its context and later casts it back to finish it.
		helper = new WelcomeHelper(this);
		httpForUpdate();
		getCityList();
		getSecSign();
		 locate();
	
		
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		initJpush();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * Runs on every resume, so the alias is sent again each time: the broker phone when logged in,
	 * an empty alias otherwise.
	 */
	private void initJpush() {
		JPushInterface.onResume(this);
		if(UserBiz.getUser(this).isLoginFlag()){
			JPushInterface.setAliasAndTags(this, UserBiz.getUser(this).getBrokerPhone(), null, null);
		}else{
			JPushInterface.setAliasAndTags(this, "", null, null);
		}
	}
	private void locate() {
		LocationCommonAmap.location(new LocationCommonAmap.AmapLocationCommonListener() {
			@Override
			public void onReceiveLocation(LocationCommonAmap.MyLocationInfo locationInfo) {
				
			}
		});
	}
	
	private void getCityList(){
		// The worker thread only posts back, so helper.httpForCityList itself starts on the UI
		// thread; getSecSign below works the same way.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						helper.httpForCityList();
					}
				});
			}
		}).start();
	}
	
	
	private void getSecSign(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						helper.httpForsecSign();
					}
				});
			}
		}).start();
	}
	
	private void httpForUpdate() {
		final RequestParams params = new RequestParams();
		RequestClient.request(this, HttpAddressStatic.IS_NEED_UPDATE, params,
				new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						BaseObj baseResponseObj = CommonUtil.strToBean(
								responseString, BaseObj.class);
						// Delays before moving on: 2500 ms when no update is needed, 0 when the
						// response is not ok or cannot be read, and 1500 on network failure.
						if (baseResponseObj != null && baseResponseObj.isOk()) {
							try {
								// data is a nested object read as text and parsed again; a missing
								// isNeed or isforce throws JSONException and falls to
								// showGuide(0).
								String data = new JSONObject(responseString)
										.getString("data");
								String isNeed = new JSONObject(data)
										.getString("isNeed");
								String isforce = new JSONObject(data)
										.getString("isforce");
								// Both flags are compared with "Y" ignoring case: isNeed "y" with
								// isforce "N" gives an optional update, and any isNeed other than
								// Y skips the update.
								if ("Y".equalsIgnoreCase(isNeed)) {
									if ("Y".equalsIgnoreCase(isforce)) {
										helper.forceUpdate(true);
									} else {
										helper.forceUpdate(false);
									}
								} else {
									helper.showGuide(2500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								helper.showGuide(0);
							}
						} else {
							helper.showGuide(0);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers,
							String responseString) {
						helper.showGuide(1500);
					}

					@Override
					public void onFinish() {
					}

				});

	}
	
}
