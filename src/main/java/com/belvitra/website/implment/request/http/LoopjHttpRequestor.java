/*
 * Sends app requests through one shared asynchronous HTTP client and screens every successful
 * reply for session or version status codes. request stamps the caller's RequestParams with the
 * user key, platform and version code. It then routes them to post, or to get when no params were
 * given; both re-sign the params in makeEncrypt before sending. Each successful body first passes
 * through processRelogin, which can log the user out and open the login screen or start a forced
 * update check, and only then reaches the caller's callback. The update response and its dialog
 * are kept in static fields shared by every request.
 */
package com.belvitra.website.implment.request.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.website.R;
import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.implment.encrypt.Encrypt;
import com.belvitra.website.implment.request.IRequestor;
import com.belvitra.website.implment.request.callback.IBaseResponseCallback;
import com.belvitra.website.moudle.loginAndRegister.LoginActivity;
import com.belvitra.website.moudle.setting.SettingActivity;
import com.belvitra.website.moudle.welcomeOrGuide.WelcomeActivity;
import com.belvitra.website.tools.AppManager;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.UserBiz;
import com.belvitra.website.widget.DialogManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoopjHttpRequestor implements IRequestor {

	/**
	 * Static, so every instance and every call share one client and its settings, including the
	 * timeout set in get.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void request(final Context mContext, String url, Serializable params,
			IBaseResponseCallback responseCallback) {

		// Read once up front; an empty key is simply not sent, so requests without a logged-in key
		// still go out.
		String key = UserBiz.getUser(mContext).getKey();
		// Non-null RequestParams always go as POST. A null params becomes a GET carrying only the
		// added fields. Any other Serializable type sends nothing and calls no callback method.
		if (params != null && params instanceof RequestParams) {
			if (!CheckUtil.isEmpty(key)) {
				((RequestParams) params).put("key", key);
			}
			((RequestParams) params).put("os", "android");
			((RequestParams) params).put("versionCode", CommonUtil.getVersionCode(mContext) + "");
			post(mContext, url, (RequestParams) params, responseCallback);
		} else if (params == null || params instanceof RequestParams) {
			// 保证url上的参数再次带上，上面的是post，下面的是get
			if (params == null) {
				// Created here so the key, os and versionCode fields and the digest can still be
				// attached to a GET.
				params = new RequestParams();
			}
			if(!CheckUtil.isEmpty(key)&&params!=null){
				
			((RequestParams) params).put("key", key);
			}
			((RequestParams) params).put("os", "android");
			((RequestParams) params).put("versionCode", CommonUtil.getVersionCode(mContext) + "");

			get(mContext, url, (RequestParams) params, responseCallback);
		}
	}

	private void post(final Context mContext, final String url, final RequestParams params,
			final IBaseResponseCallback responseCallback) {

		// Runs after request has added key, os and versionCode, so those fields are covered by the
		// digest.
		makeEncrypt(params);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				responseCallback.onStart();
				MyLog.d(mContext.getClass().getSimpleName() + "====>OnStart--url", url);
				MyLog.d(mContext.getClass().getSimpleName() + "====>OnStart--params", params
						.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Runs before the caller's onSuccess, so any logout or update check has already
				// started when the caller handles the body.
				processRelogin(mContext, responseBody);
				responseCallback.onSuccess(responseBody);
				try {

					MyLog.d(mContext.getClass().getSimpleName() + "====>onFailure", new String(
							responseBody, "UTF-8"));
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				responseCallback.onFailure(statusCode, error, headers, responseBody);
				try {
					MyLog.d(mContext.getClass().getSimpleName() + "====>onFailure", new String(
							responseBody, "UTF-8"));
				} catch (Exception e) {
				}
			}

			@Override
			public void onFinish() {
				responseCallback.onFinish();
			}

		});

	}

	private void get(final Context mContext, final String url, final RequestParams params,
			final IBaseResponseCallback responseCallback) {

		makeEncrypt(params);
		// Set on the shared static client, so this timeout also stays in force for later POSTs.
		client.setTimeout(WebsiteApplication.TIMEOUT);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				responseCallback.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 这个地方拦截用户被踢出后必须要进行登陆，跳转不到登陆页面，现在在这里统一拦截
				processRelogin(mContext, responseBody);
				responseCallback.onSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				responseCallback.onFailure(statusCode, error, headers, responseBody);
			}

			@Override
			public void onFinish() {
				responseCallback.onFinish();
			}
		});
	}

	/**
	 * Removes any digest left from an earlier signing so it is not signed into itself. Then drops
	 * entries whose key or value is empty, signs the rest, and stores the result under digest.
	 */
	private void makeEncrypt(RequestParams params) {
		if (params.has("digest")) {
			params.remove("digest");
		}
		Set<Map.Entry<String, String>> entries = params.stringEntrySet();
		for (Map.Entry<String, String> entry : entries) {
			String key = entry.getKey();
			String value = entry.getValue();
			boolean keyValid = CheckUtil.isEmpty(key) ? false : true;
			boolean valueValid = CheckUtil.isEmpty(value) ? false : true;
			//只要任何一个失效就删除,
			if (!keyValid || !valueValid) {
				params.remove(key);
			}
		}
		// Keys and values go into one unordered set, so equal strings collapse: {a=1, b=1} yields
		// the three items a, 1 and b. Swapping values between keys, as in {a=1, b=2} versus {a=2,
		// b=1}, gives the same set.
		HashSet<String> set = new HashSet<String>();
		for (Map.Entry<String, String> entry : params.stringEntrySet()) {
			set.add(entry.getKey());
			set.add(entry.getValue());
		}
		Encrypt encrypt = new Encrypt(set);
		String signatrue = encrypt.getSignature();
		params.put("digest", signatrue);
	}
	
	/**
	 * Last update response that reported an update; showDiaLog reads its version and umengDownload
	 * downloads from it.
	 */
	private static UpdateResponse response;
	/**
	 * Non-null while the forced-update dialog is open; checked so that several replies with status
	 * -99 or -77 open only one update dialog.
	 */
	private static Dialog dialog = null;

	/**
	 * Expects a UTF-8 JSON body with an integer status. A body that is not JSON, or that lacks
	 * status, throws JSONException, which is caught; no action is taken and the body is still
	 * logged.
	 */
	private static void processRelogin(Context mContext, byte[] responseBody) {

		String responseString = "";

		try {
			responseString = new String(responseBody, "UTF-8");
			JSONObject reader = new JSONObject(responseString);
			int status = reader.getInt("status");
			switch (status) {
			// 如果是-99就是用户被踢出了，就要拿注册了的应用上下文做intent，去登陆
			case -99:
				UserBiz.logout(mContext.getApplicationContext());
				Intent intent = new Intent(mContext.getApplicationContext(), LoginActivity.class);
				// Needed when mContext is not an activity, since starting an activity from a
				// non-activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;

			case -77:
				// The welcome and settings screens are excluded, so a -77 reply received there
				// triggers no update check.
				if (!(mContext instanceof WelcomeActivity) && !(mContext instanceof SettingActivity)) {
					checkUpdate(mContext);
				}
				break;

			default:
				break;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.d(mContext.getClass().getSimpleName() + "====>onSuccess", responseString);

	}
	
	private static void checkUpdate(final Context mContext){
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		// Automatic popup is turned off above, so the only prompt the user sees is the dialog
		// built in showDiaLog.
		UmengUpdateAgent.update(mContext);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse response) {
				switch (updateStatus) {
				case 0: // has update
					// Only status 0 acts; the response is kept for the version text and for the
					// later download.
					LoopjHttpRequestor.response = response;
					if (dialog == null) {
						showDiaLog(mContext);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * The download listener methods are empty, so progress and the result are not shown to the
	 * user.
	 */
	private static void umengDownload(final Context mContext) {
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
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

		// Uses the response stored by checkUpdate before the dialog offering this download was
		// shown.
		UmengUpdateAgent.startDownload(mContext, LoopjHttpRequestor.response);
	}
	
	
	/**
	 * Builds an update dialog with two choices: leave the app, or download the new version.
	 */
	private static void showDiaLog(final Context mcontext) {
		final View view = LayoutInflater.from(mcontext).inflate(R.layout.update_dialog, null);
		dialog = DialogManager.showDialog(mcontext, view);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button btn_sub2 = (Button) view.findViewById(R.id.btn_sub2);
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.setText("抱歉，由于应用 V" + LoopjHttpRequestor.response.version + " 重大改版，您必须升级应用才能正常使用");
		cancel.setText("退出应用");
		btn_sub2.setText("立即更新");

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Clearing the static field lets a later -77 reply open the dialog again.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				AppManager.getInstance().AppExit(mcontext);
			}
		});

		btn_sub2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				umengDownload(mcontext);
			}
		});

	}

}
