/*
 * Parses the wallet response. balance is a top-level field read directly, while the record list
 * sits in the data string and is parsed into WalletData on the first getData call and cached.
 * Records compare by recordId, so a list can spot one it already holds.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;

/**
 * 钱包余额和收支列表（wallets/dealList.do）：balance 在顶层，data 里是 listBean
 */
public class WalletBean extends BaseResponse {

	private static final long serialVersionUID = 4416020843211770613L;

	/**
	 * Set on this object directly, not through the data string.
	 */
	private String balance;// 钱包余额

	/**
	 * Cache for the parsed data, null until a non-empty data string is parsed.
	 */
	private WalletData mWalletData = null;

	/**
	 * An empty balance reads as "0", so the caller's parseDouble gives 0.
	 */
	public String getBalance() {
		return CheckUtil.isEmpty(balance) ? "0" : balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Parses data on first use and keeps the result. Returns null while data is empty.
	 */
	public WalletData getData() {
		// Empty data caches nothing, so the next call retries, and a parsed result is reused even
		// if data changes later.
		if (mWalletData == null && !CheckUtil.isEmpty(this.data)) {
			mWalletData = CommonUtil.strToBean(this.data, WalletData.class);
		}
		return mWalletData;
	}

	public static class WalletData extends BaseBean {
		private static final long serialVersionUID = -1758238406457611230L;
		private ArrayList<WalletListContent> listBean;

		/**
		 * Never null: a missing list reads as an empty one.
		 */
		public ArrayList<WalletListContent> getListBean() {
			// Returns a new empty list that is not stored when none was parsed, so items added to
			// it are lost.
			return listBean == null ? new ArrayList<WalletListContent>() : listBean;
		}

		public void setListBean(ArrayList<WalletListContent> listBean) {
			this.listBean = listBean;
		}
	}

	/**
	 * 一条收支记录。Two records are equal when their recordId is, which the list uses to skip a
	 * record it already holds.
	 */
	public static class WalletListContent extends BaseBean {
		private static final long serialVersionUID = 2283614452786601049L;
		private String recordId;// 记录ID
		private String direct;// in 收入，out 支出
		private String type;// 类型名称
		private String money;// 金额
		private String dealtime;// 时间 yyyy-MM-dd HH:mm

		public String getRecordId() {
			return CheckUtil.isEmpty(recordId) ? "" : recordId;
		}

		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}

		public String getDirect() {
			return CheckUtil.isEmpty(direct) ? "" : direct;
		}

		public void setDirect(String direct) {
			this.direct = direct;
		}

		public String getType() {
			return CheckUtil.isEmpty(type) ? "" : type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMoney() {
			return CheckUtil.isEmpty(money) ? "" : money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getDealtime() {
			// Never null; an empty time goes through the adapter's formatting and comes out as "".
			return CheckUtil.isEmpty(dealtime) ? "" : dealtime;
		}

		public void setDealtime(String dealtime) {
			this.dealtime = dealtime;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof WalletListContent)) return false;
			// getRecordId never returns null, so this never throws, and records with no id are all
			// equal to each other.
			return getRecordId().equals(((WalletListContent) o).getRecordId());
		}

		@Override
		public int hashCode() {
			// Uses the same id as equals, so equal records hash alike.
			return getRecordId().hashCode();
		}
	}
}
