/*
 * Receives callbacks from the WeChat SDK. The activity creates an IWXAPI with the app id and
 * passes each incoming intent to handleIntent, which calls back onReq or onResp. A new intent
 * delivered to the running activity is routed the same way. On a successful response, onResp reads
 * share details held on WebsiteApplication, passes them to NewShareSuccess, clears them and closes
 * the activity.
 */
package com.belvitra.website.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvitra.website.WebsiteApplication;
import com.belvitra.website.moudle.home.NewShareSuccess;
import com.belvitra.website.share.WXCommom;
import com.belvitra.website.tools.MyLog;
import com.belvitra.website.tools.ToastUser;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXCommom.appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // No request type is handled, so incoming requests have no effect.
        switch (req.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        WebsiteApplication appContext = (WebsiteApplication) getApplicationContext();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only when shareStatus is 1002 and the channel is known are the share details
                // recorded (SHARE_RECORD), logged and cleared; the success toast shows for every ERR_OK.
                if (appContext.shareStatus == 1002) {
                    // The channel, business type and id are sent as they are now, before the lines
                    // below clear them.
                    if ("WXHY".equals(appContext.shareChannel) || "PYQ".equals(appContext.shareChannel)) {
                        new NewShareSuccess().requestShareSuccess(this, appContext.shareChannel, appContext.businessType, appContext.businessId);
                    }
                    // These checks read the fields through WebsiteApplication.getInstance() rather
                    // than appContext; the fields are cleared only for the WXHY and PYQ channels,
                    // and any other channel keeps its values.
                    if ("WXHY".equals(WebsiteApplication.getInstance().shareChannel)){
                        MyLog.d("MyLog", "微信：" +
                                        WebsiteApplication.getInstance().businessType + "---" +
                                        WebsiteApplication.getInstance().businessId
                        );
                        WebsiteApplication.getInstance().shareChannel = "";
                        WebsiteApplication.getInstance().businessType = "";
                        WebsiteApplication.getInstance().businessId = "";
                    }else if ("PYQ".equals(WebsiteApplication.getInstance().shareChannel)){
                        MyLog.d("MyLog", "朋友圈：" +
                                        WebsiteApplication.getInstance().businessType + "---" +
                                        WebsiteApplication.getInstance().businessId
                        );
                        WebsiteApplication.getInstance().shareChannel = "";
                        WebsiteApplication.getInstance().businessType = "";
                        WebsiteApplication.getInstance().businessId = "";
                    }
                }
                ToastUser.showToastLong(WXEntryActivity.this, "分享成功");
                finish();
                break;
            // Cancel and auth-denied close the activity without a toast; any other error code
            // leaves it open.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                break;
        }
    }
}
