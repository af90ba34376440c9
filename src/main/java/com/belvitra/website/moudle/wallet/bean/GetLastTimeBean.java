/*
 * Parses the last-withdrawal response. getData turns the data string into GetLastTimeMode once and
 * caches it, which gives the last time and, when present, the card that was used.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

/**
 * 上次提现（withdraw/getLastApplayTime.do）：data.time 为 yyyy-MM-dd HH:mm，data.bean 为上次用的银行卡
 */
public class GetLastTimeBean extends BaseResponse {

	private static final long serialVersionUID = 1870421606223934513L;

	/**
	 * Cache for the parsed result, null while data is empty.
	 */
	private GetLastTimeMode mMode = null;

	/**
	 * Parses data on first use and keeps the result. Returns null while data is empty.
	 */
	public GetLastTimeMode getData() {
		// The parse runs only when nothing is cached and data is non-empty, so an empty answer is
		// retried on the next call.
		if (mMode == null && !CheckUtil.isEmpty(this.data)) {
			mMode = CommonUtil.strToBean(this.data, GetLastTimeMode.class);
		}
		return mMode;
	}

	public static class GetLastTimeMode extends BaseBean {
		private static final long serialVersionUID = 6024357102960385219L;
		private String time;// 上次提现时间
		private GetLastMode bean;// 上次提现的银行卡，可为null

		public String getTime() {
			// A missing time reads as "", so an empty check tells that no earlier time was sent.
			return CheckUtil.isEmpty(time) ? "" : time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public GetLastMode getBean() {
			// Returned as parsed, so callers must handle null.
			return bean;
		}

		public void setBean(GetLastMode bean) {
			this.bean = bean;
		}
	}

	/**
	 * The card of the last withdrawal; each getter turns an empty field into "".
	 */
	public static class GetLastMode extends BaseBean {
		private static final long serialVersionUID = -4373036005217788712L;
		private String bankId;// 银行卡ID
		private String bankName;// 银行名称
		private String cardNo;// 卡号

		public String getBankId() {
			return CheckUtil.isEmpty(bankId) ? "" : bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		public String getBankName() {
			return CheckUtil.isEmpty(bankName) ? "" : bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardNo() {
			return CheckUtil.isEmpty(cardNo) ? "" : cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
	}
}
