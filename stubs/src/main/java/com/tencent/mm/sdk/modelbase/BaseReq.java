/*
 * Stands in for com.tencent.mm.sdk.modelbase.BaseReq of the WeChat (Tencent open) SDK (not to be
 * had here): a request the app sends to WeChat, with its transaction id.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	public boolean checkArgs() {
		return true;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("_wxapi_basereq_transaction");
	}
}
