/*
 * Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat (Tencent open) SDK (not to
 * be had here). No WeChat app is reached: the IWXAPI it makes answers each request it sends as
 * WeChat does once the user has sent the message, by starting the app's
 * <package>.wxapi.WXEntryActivity with the answer (errCode ERR_OK, the request's transaction) in
 * the intent's extras, which handleIntent reads back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	/**
	 * checkSignature is ignored in this stub; in the SDK it makes the API check the signature of
	 * the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	private static final class StandInApi implements IWXAPI {
		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId != null) {
				this.appId = appId;
			}
			return this.appId != null;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Requests of any other type are refused here, where the SDK would pass them on to
			// WeChat, a login request for one.
			if (req == null || !req.checkArgs() || req.getType() != SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = req.transaction;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			// what was shared comes back with the answer, as the message WeChat showed
			WXMediaMessage message = ((SendMessageToWX.Req) req).message;
			extras.putInt("_wxapi_sendmessagetowx_req_scene", ((SendMessageToWX.Req) req).scene);
			extras.putString("_wxobject_title", message.title);
			extras.putString("_wxobject_description", message.description);
			extras.putByteArray("_wxobject_thumbdata", message.thumbData);
			if (message.mediaObject instanceof WXWebpageObject) {
				extras.putString("_wxwebpageobject_webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
			}
			final Intent intent = new Intent();
			String pkg = context.getPackageName();
			intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("WXAPI", "no wxapi.WXEntryActivity in the app", e);
					}
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || intent.getExtras() == null) {
				return false;
			}
			Bundle extras = intent.getExtras();
			if (extras.getInt("_wxapi_command_type", 0) == SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
				handler.onResp(new SendMessageToWX.Resp(extras));
				return true;
			}
			return false;
		}
	}
}
