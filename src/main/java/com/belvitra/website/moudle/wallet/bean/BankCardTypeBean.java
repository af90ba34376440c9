/*
 * Parses the bank-list response. getData turns the base response's data string into
 * BankCardTypeData on first use and caches it, and banks compare by bankId.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;

/**
 * 银行列表（bank/getBankList.do）
 */
public class BankCardTypeBean extends BaseResponse {

	private static final long serialVersionUID = 2546196425063934215L;

	/**
	 * Null until a non-empty data string has been parsed.
	 */
	private BankCardTypeData mData = null;

	/**
	 * Parses data on first use and keeps the result. Returns null while data is empty.
	 */
	public BankCardTypeData getData() {
		// Empty data caches nothing, so the next call retries the parse.
		if (mData == null && !CheckUtil.isEmpty(this.data)) {
			mData = CommonUtil.strToBean(this.data, BankCardTypeData.class);
		}
		return mData;
	}

	public static class BankCardTypeData extends BaseBean {
		private static final long serialVersionUID = -7744190366129651874L;
		private ArrayList<BankCardTypeMode> listBean;

		/**
		 * Never null: a missing list reads as an empty one.
		 */
		public ArrayList<BankCardTypeMode> getListBean() {
			// Returns a fresh empty list on each call while none is stored, so additions to it are
			// discarded.
			return listBean == null ? new ArrayList<BankCardTypeMode>() : listBean;
		}

		public void setListBean(ArrayList<BankCardTypeMode> listBean) {
			this.listBean = listBean;
		}
	}

	/**
	 * 一家银行。Two banks are equal when their bankId is.
	 */
	public static class BankCardTypeMode extends BaseBean {
		private static final long serialVersionUID = 3176535408411625770L;
		private String name;// 银行名称
		private String bankId;// 银行ID

		public String getName() {
			return CheckUtil.isEmpty(name) ? "" : name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBankId() {
			return CheckUtil.isEmpty(bankId) ? "" : bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof BankCardTypeMode)) return false;
			// Both ids come from getBankId, which returns "" when a value is empty, so banks that
			// lack an id are equal to each other.
			return getBankId().equals(((BankCardTypeMode) o).getBankId());
		}

		@Override
		public int hashCode() {
			// Matches equals, so equal banks share a hash.
			return getBankId().hashCode();
		}
	}
}
