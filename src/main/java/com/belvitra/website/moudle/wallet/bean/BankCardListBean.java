/*
 * Parses the card-list response in two steps: the base response keeps data as a string, and
 * getData turns it into BankCardListData once and caches it. Cards compare by brokerBankId, so
 * list operations such as contains or remove treat two cards with the same id as one.
 */
package com.belvitra.website.moudle.wallet.bean;

import com.belvitra.website.moudle.base.BaseBean;
import com.belvitra.website.moudle.base.BaseResponse;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;

import java.util.ArrayList;

/**
 * 我的银行卡列表（bank/getCreditCardList.do）
 */
public class BankCardListBean extends BaseResponse {

	private static final long serialVersionUID = -3390529146262950843L;

	/**
	 * Cache for the parsed data, which stays null until data is non-empty.
	 */
	private BankCardListData mData = null;

	/**
	 * Parses data on first use and keeps the result. Returns null while data is empty.
	 */
	public BankCardListData getData() {
		// When data is empty nothing is cached, so a later call tries again, but once data is
		// parsed, later changes to data are not seen.
		if (mData == null && !CheckUtil.isEmpty(this.data)) {
			mData = CommonUtil.strToBean(this.data, BankCardListData.class);
		}
		return mData;
	}

	public static class BankCardListData extends BaseBean {
		private static final long serialVersionUID = 5517318850474406011L;
		private ArrayList<BankCardListMode> listBean;

		/**
		 * Never null: a missing list reads as an empty one.
		 */
		public ArrayList<BankCardListMode> getListBean() {
			// The empty list is new on each call and is not stored, so items added to it are lost.
			return listBean == null ? new ArrayList<BankCardListMode>() : listBean;
		}

		public void setListBean(ArrayList<BankCardListMode> listBean) {
			this.listBean = listBean;
		}
	}

	/**
	 * 一张银行卡。Two cards are equal when their brokerBankId is.
	 */
	public static class BankCardListMode extends BaseBean {
		private static final long serialVersionUID = 1302870717383462370L;
		private String owerName;// 持卡人
		private String bankName;// 银行名称
		private String cardNo;// 卡号
		private String brokerBankId;// 银行卡ID
		private String bankUrl;// 银行图标
		private String isDefaut;// on 默认卡

		public String getOwerName() {
			return CheckUtil.isEmpty(owerName) ? "" : owerName;
		}

		public void setOwerName(String owerName) {
			this.owerName = owerName;
		}

		public String getBankName() {
			return CheckUtil.isEmpty(bankName) ? "" : bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardNo() {
			// Never null, which the card adapter relies on when it reads the length for masking.
			return CheckUtil.isEmpty(cardNo) ? "" : cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getBrokerBankId() {
			return CheckUtil.isEmpty(brokerBankId) ? "" : brokerBankId;
		}

		public void setBrokerBankId(String brokerBankId) {
			this.brokerBankId = brokerBankId;
		}

		public String getBankUrl() {
			return CheckUtil.isEmpty(bankUrl) ? "" : bankUrl;
		}

		public void setBankUrl(String bankUrl) {
			this.bankUrl = bankUrl;
		}

		public String getIsDefaut() {
			return CheckUtil.isEmpty(isDefaut) ? "" : isDefaut;
		}

		public void setIsDefaut(String isDefaut) {
			this.isDefaut = isDefaut;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof BankCardListMode)) return false;
			// getBrokerBankId never returns null, so this cannot throw, and two cards that both
			// lack an id are equal.
			return getBrokerBankId().equals(((BankCardListMode) o).getBrokerBankId());
		}

		@Override
		public int hashCode() {
			// Hashes the same id that equals compares, which keeps the two consistent for
			// hash-based sets and maps.
			return getBrokerBankId().hashCode();
		}
	}
}
