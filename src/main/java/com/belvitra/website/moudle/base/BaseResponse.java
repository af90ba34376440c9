/*
 * Holds the common fields of a server reply. Callers check isOk, show getDetail to the user and
 * parse the data text into the bean they expect themselves, as the purchase screens do with
 * CommonUtil.
 */
package com.belvitra.website.moudle.base;

import com.belvitra.website.tools.CheckUtil;

/**
 * Common response envelope: status ("1" is ok), detail, the raw text of data, and numeric paging
 * values.
 */
public class BaseResponse extends BaseBean {

	private static final long serialVersionUID = -7602212471453451878L;

	private String status;

	private String detail;

	/**
	 * The "data" field as text (an object or array arrives as its JSON text).
	 */
	public String data;

	private int totalPage;

	public int totalSize;

	public BaseResponse() {
	}

	/**
	 * Only a status of exactly "1" counts as success.
	 */
	public boolean isOk() {
		// Any other status counts as failure, including null, "0" and " 1" with its space.
		return !CheckUtil.isEmpty(status) && "1".equals(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Never null; a missing detail becomes "".
	 */
	public String getDetail() {
		return CheckUtil.isEmpty(detail) ? "" : detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	@Override
	public String toString() {
		// Includes the whole data text, so logging a reply can produce a long line.
		return "BaseResponse [status=" + status + ", detail=" + detail + ", data=" + data
				+ ", totalPage=" + totalPage + ", totalSize=" + totalSize + "]";
	}
}
