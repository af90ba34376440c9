/*
 * Parses the withdraw-check response. getData turns data into IsBindBankCardMode on its first call
 * and caches it, which exposes one state code.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

/**
 * 是否可以提现（bank/bindCreditCardValidate.do）：data.state 103 未绑定银行卡，101 未设置提现密码
 */
public class IsBindBankCardBean extends BaseResponse {

	private static final long serialVersionUID = 7385262118803934011L;

	private IsBindBankCardMode mMode = null;

	/**
	 * Parses data on first use and keeps the result. Returns null while data is empty.
	 */
	public IsBindBankCardMode getData() {
		// Empty data leaves the cache null, so getData returns null and tries again on the next
		// call.
		if (mMode == null && !CheckUtil.isEmpty(this.data)) {
			mMode = CommonUtil.strToBean(this.data, IsBindBankCardMode.class);
		}
		return mMode;
	}

	public static class IsBindBankCardMode extends BaseBean {
		private static final long serialVersionUID = -2791930563417716542L;
		private String state;// 状态码

		public String getState() {
			// A missing state reads as "", which matches neither 103 nor 101.
			return CheckUtil.isEmpty(state) ? "" : state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
